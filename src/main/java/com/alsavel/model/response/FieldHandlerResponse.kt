package com.alsavel.model.response

import com.alsavel.model.OptionItem

/**
 * Answer of POST /api/{slug}/fieldHandler: the options computed for a lazily loaded field.
 */
typealias FieldHandlerResponse = List<OptionItem>
