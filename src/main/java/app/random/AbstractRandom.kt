/*
 * Declares the random-number contract, plus a companion instance that forwards every call to the
 * implementation the platform supplies.
 */
package app.random

import app.platform.Platforms
import java.io.Serializable

abstract class AbstractRandom {
    abstract fun nextInt(): Int
    abstract fun nextIntBounded(bound: Int): Int

    /**
     * Shared instance that delegates to the platform's default implementation.
     */
    companion object DefaultRandom : AbstractRandom(), Serializable {
        /**
         * Resolved once, when the companion is initialized, and reused for every later call.
         */
        private val defaultImpl: AbstractRandom = Platforms.implementations.defaultRandom()

        override fun nextInt(): Int {
            return defaultImpl.nextInt()
        }

        override fun nextIntBounded(bound: Int): Int {
            return defaultImpl.nextIntBounded(bound)
        }
    }
}
