package com.alsavel.model.response

import androidx.annotation.Keep

/**
 * Answer of /api/misc/appData; only config is kept (cached locally).
 */
@Keep
data class AppData(
    val config: Config = Config()
)
