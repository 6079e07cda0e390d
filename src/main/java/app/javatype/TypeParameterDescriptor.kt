package app.javatype

/** Stands in for kotlin-reflect's internal TypeParameterDescriptor (kotlin-reflect is not on the class path). */
interface TypeParameterDescriptor
