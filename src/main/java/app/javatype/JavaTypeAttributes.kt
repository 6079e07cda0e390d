package app.javatype

import fa.r0_2
import pa.k

data class JavaTypeAttributes(
    val howThisTypeIsUsed: k,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<r0_2>? = null
) {
    fun withFlexibility(flexibility: JavaTypeFlexibility): JavaTypeAttributes =
        copy(flexibility = flexibility)

    /**
     * A null set counts as empty, so the first call yields a one-element set; repeats add nothing.
     */
    fun withTypeParameter(typeParameter: r0_2): JavaTypeAttributes =
        copy(
            visitedTypeParameters = if (visitedTypeParameters != null) visitedTypeParameters + typeParameter
            else setOf(typeParameter)
        )
}
