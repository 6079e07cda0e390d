/*
 * Sealed result type; Success wraps a value of covariant type T.
 */
package app.remote

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
}
