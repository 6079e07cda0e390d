package app.platform

import app.random.AbstractRandom
import app.random.ThreadLocalRandomImpl

/** Stands in for the Kotlin stdlib internal PlatformImplementations: the platform's default random. */
object Platforms {
    val implementations = Implementations()

    class Implementations {
        fun defaultRandom(): AbstractRandom = ThreadLocalRandomImpl()
    }
}
