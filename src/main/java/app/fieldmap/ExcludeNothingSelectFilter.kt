/*
 * A schema filter written as a lambda that returns false for every schema.
 */
package app.fieldmap

import com.alsavel.model.Schema

internal val ExcludeNothingSelectFilter: (Schema) -> Boolean = { false }
