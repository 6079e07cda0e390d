/*
 * Declares an empty class with no fields or behavior.
 */
package com.alsavel.model.request

class File
