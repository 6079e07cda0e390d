/*
 * Immutable settings for how a Java type is used. Each with-method returns a changed copy and
 * leaves the receiver unchanged.
 */
package app.javatype

data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<TypeParameterDescriptor>? = null
) {
    fun withFlexibility(flexibility: JavaTypeFlexibility): JavaTypeAttributes =
        copy(flexibility = flexibility)

    /**
     * A null set becomes a one-element set; otherwise the parameter is added to a new set, so a
     * repeat leaves the set unchanged.
     */
    fun withTypeParameter(typeParameter: TypeParameterDescriptor): JavaTypeAttributes =
        copy(
            visitedTypeParameters = if (visitedTypeParameters != null) visitedTypeParameters + typeParameter
            else setOf(typeParameter)
        )
}
