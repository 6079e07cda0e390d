/*
 * The two activity kinds, written in lowercase so that Gson maps them by name.
 */
package com.alsavel.model

enum class ActivityType
{
    form,
    payment
}
