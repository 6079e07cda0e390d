package bitmap

import coil.bitmap.BitmapPool

/** Stands in for Coil's internal EmptyBitmapPool: a [BitmapPool] that keeps nothing. */
class NoOpBitmapPool : BitmapPool by BitmapPool(0)
