package app.javatype

/** Stands in for kotlin-reflect's internal TypeUsage (kotlin-reflect is not on the class path). */
enum class TypeUsage { COMMON, SUPERTYPE }
