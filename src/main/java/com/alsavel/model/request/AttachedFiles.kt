/*
 * Declares an empty class with no properties or behaviour.
 */
package com.alsavel.model.request

class AttachedFiles
