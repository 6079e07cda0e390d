package app.fetch

/** Stands in for Coil's sealed coil.fetch.FetchResult, which classes outside Coil cannot extend. */
sealed class FetchResult
