/*
 * Holds a read-only map from parameter names to entries that pair a value with an optional cache
 * key. Changes go through Builder, which copies the map when it is created and copies it again on
 * build. Because of these copies, a built instance never shares a mutable map with a builder.
 * Equality and hashing depend only on that map.
 */
package app.request

import java.util.LinkedHashMap

/**
 * An immutable map of parameter entries.
 *
 * Note: To modify this instance, use [newBuilder].
 */
class Parameters private constructor(
    private val map: Map<String, Entry>,
) : Iterable<Pair<String, Parameters.Entry>> {

    constructor() : this(emptyMap())

    /**
     * Returns each parameter's cache key.
     * If a parameter's cache key is null, it is skipped.
     */
    fun getCacheKeys(): Map<String, String> {
        // With no parameters this returns an empty map without allocating. Otherwise a
        // LinkedHashMap keeps the parameters' iteration order.
        return if (isEmpty()) {
            emptyMap()
        } else {
            LinkedHashMap<String, String>().apply {
                map.forEach { (key, entry) ->
                    val cacheKey = entry.cacheKey
                    if (cacheKey != null) {
                        put(key, cacheKey)
                    }
                }
            }
        }
    }

    fun newBuilder() = Builder(this)

    override fun iterator(): Iterator<Pair<String, Entry>> {
        // Entries are copied into a list of pairs, so the iterator cannot change the map.
        return map.map { (k, e) -> k to e }.iterator()
    }

    override fun equals(other: Any?) = this === other || other is Parameters && map == other.map

    override fun hashCode() = map.hashCode()

    fun isEmpty() = map.isEmpty()

    override fun toString() = "Parameters(map=$map)"

    data class Entry(val value: Any?, val cacheKey: String?)

    class Builder {

        private val map: MutableMap<String, Entry>

        constructor(parameters: Parameters) {
            this.map = parameters.map.toMutableMap()
        }

        fun build() = Parameters(map.toMap())
    }

    companion object {

        /**
         * One empty instance can be shared because Parameters exposes no way to change its map.
         */
        @JvmField val EMPTY = Parameters()
    }
}
