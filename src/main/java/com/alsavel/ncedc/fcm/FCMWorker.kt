package com.alsavel.ncedc.fcm

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.Logger

class FCMWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {
    /**
     * Only logs and always returns success, so WorkManager never retries it.
     */
    override fun doWork(): Result {
        // Indicate whether the work finished successfully with the Result
        Logger.log("Performing long running task in scheduled job")
        return Result.success()
    }
}
