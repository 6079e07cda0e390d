package util

/** Stands in for Coil's internal ImageLoaderOptions (the image loader's flags); none are read here. */
class RequestOptions
