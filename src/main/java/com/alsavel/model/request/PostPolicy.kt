/*
 * Upload descriptor whose only optional value is file, defaulting to null.
 */
package com.alsavel.model.request

data class PostPolicy(
    val activityId: String,
    val field: String,
    val file: File? = null,
    val fileName: String,
    val fileType: String,
    val model: String
)
