/*
 * A schema predicate that excludes no schema: invoke delegates to shouldExclude, which always
 * returns false.
 */
package app.fieldmap

import com.alsavel.model.Schema

internal object ExcludeNothingFilter : (Schema) -> Boolean {
    override fun invoke(schema: Schema): Boolean {
        return shouldExclude(schema)
    }
    fun shouldExclude(schema: Schema): Boolean {
        return false
    }
}
