/*
 * Holds a fetched byte source together with its MIME type, which may be null, and where the data
 * came from. It is returned as a FetchResult and compares by value.
 */
package app.fetch

import coil.decode.DataSource
import okio.BufferedSource

class SourceResult(
    val source: BufferedSource,
    val mimeType: String?,
    val dataSource: DataSource
) : FetchResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceResult) return false

        if (source != other.source) return false
        if (mimeType != other.mimeType) return false
        // The dataSource is compared by reference (!==), not with equals.
        if (dataSource !== other.dataSource) return false

        return true
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        // A null mimeType adds 0 to the hash.
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }

    override fun toString(): String {
        return "SourceResult(source=$source, mimeType=$mimeType, dataSource=$dataSource)"
    }

}
