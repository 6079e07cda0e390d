package app.javatype

/** Stands in for kotlin-reflect's internal JavaTypeFlexibility (kotlin-reflect is not on the class path). */
enum class JavaTypeFlexibility { INFLEXIBLE }
