package app.random

import java.util.Random

/** Stands in for the Kotlin stdlib internal AbstractPlatformRandom: an [AbstractRandom] over a java.util.Random. */
abstract class RandomImplBase : AbstractRandom() {
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()

    override fun nextIntBounded(bound: Int): Int = random.nextInt(bound)
}
