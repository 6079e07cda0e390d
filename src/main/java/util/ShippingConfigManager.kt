/*
 * Sizes an in-memory image cache. The first two functions return fixed fractions, chosen by
 * whether the device is low-RAM or by the SDK level. getMemoryCacheSize turns such a fraction of
 * the app's heap class into bytes.
 */
package util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build.VERSION.SDK_INT

/** Stands in for Coil's internal coil.util.Utils: default memory-cache sizing. */
object ShippingConfigManager {
    fun getAvailableMemoryPercent(context: Context): Double =
        if ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice) 0.15 else 0.2

    fun getMemoryCachePercent(): Double = if (SDK_INT >= 24) 0.0 else 0.5

    fun getMemoryCacheSize(context: Context, percent: Double): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val largeHeap = context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0
        // Apps that set android:largeHeap get the larger class, in megabytes.
        val megabytes = if (largeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
        // For example, percent 0.2 with a 256 MB class gives 0.2 × 256 × 1024 × 1024 = 53,687,091
        // bytes after truncation.
        return (percent * megabytes * 1024 * 1024).toLong()
    }
}
