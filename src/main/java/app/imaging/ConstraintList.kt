/*
 * Holds image constraints in the order they were added; getConstraints returns the live mutable
 * list itself, so callers can change it directly.
 */
package app.imaging

class ConstraintList {
    private val constraints = mutableListOf<ImageConstraint>()

    fun getConstraints(): MutableList<ImageConstraint> {
        return constraints
    }

    fun addConstraint(constraint: ImageConstraint) {
        constraints.add(constraint)
    }

}
