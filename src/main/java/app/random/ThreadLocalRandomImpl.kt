/*
 * Supplies RandomImplBase with a separate java.util.Random for each thread.
 */
package app.random

import java.util.Random

class ThreadLocalRandomImpl
    : RandomImplBase() {
    private val implStorage: ImplStorage = ImplStorage()

    override val random: Random
        get() = implStorage.get()

    // Keeps one java.util.Random per thread.
    private class ImplStorage : ThreadLocal<Random>() {
        // Runs on a thread's first get.
        override fun initialValue(): Random = Random()
    }
}
