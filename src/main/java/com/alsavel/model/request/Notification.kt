/*
 * Memberless type; Gson writes an instance as an empty JSON object.
 */
package com.alsavel.model.request

class Notification
