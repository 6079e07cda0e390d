/*
 * Keeps a single shared in-app update and in-app review helper built on Play Core, with its
 * managers and review info held in the object across activities. checkForUpdate creates the update
 * manager on first use and fetches update info asynchronously. It starts the immediate flow only
 * when a developer-triggered update is already in progress. showInAppReview creates a review
 * manager and starts a new review-info request on every call. It launches the review flow only if
 * a ReviewInfo was stored by an earlier request that has already succeeded.
 */
package com.alsavel.ncedc.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import logging.Logger

object InAppReviewAndUpdate : LifecycleObserver {
    /**
     * Request code passed to startUpdateFlowForResult; the activity receives the update flow's
     * result under this code.
     */
    private const val RC_REQUEST = 2255

    private lateinit var appUpdateManager: AppUpdateManager

    private lateinit var manager: ReviewManager

    /**
     * Set only when a review-info request succeeds; it stays null until then and is never cleared
     * here.
     */
    private var reviewInfo: ReviewInfo? = null

    fun checkForUpdate(activity: FragmentActivity) {
        // The isInitialized check lets callers invoke this repeatedly while creating the manager
        // only once; calling initAppUpdateManager directly replaces it.
        if (!InAppReviewAndUpdate::appUpdateManager.isInitialized) {
            initAppUpdateManager(activity)
        }

        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            startUpdateIfAvailable(activity, it)
        }
    }

    private fun startUpdateIfAvailable(activity: FragmentActivity, info: AppUpdateInfo) {
        // Only an update that was already started is resumed; a plain UPDATE_AVAILABLE result does
        // not launch any flow.
        if (info.updateAvailability()
            == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        ) {
            appUpdateManager.startUpdateFlowForResult(
            info,
            AppUpdateType.IMMEDIATE,
            activity,
            RC_REQUEST
        )
        }
    }

    private fun initReviewManager(context: FragmentActivity) {
        manager = ReviewManagerFactory.create(context)
        // The request runs asynchronously, so reviewInfo is not yet set when this method returns.
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request: Task<ReviewInfo?> ->
            onReviewRequestComplete(request)
        }
    }

    private fun onReviewRequestComplete(request: Task<ReviewInfo?>) {
        if (request.isSuccessful) {
            // We got the ReviewInfo object
            reviewInfo = request.result
            Logger.log("initReviews Success")

        } else {
            Logger.log("initReviews Error")
            // There was some problem, continue regardless of the result.
        }
    }

    fun showInAppReview(context: FragmentActivity) {
        initReviewManager(context)
        // The request started just above completes later, so this check sees the result of an
        // earlier call. On the very first call reviewInfo is still null and nothing is launched.
        if (reviewInfo != null) {
            val flow: Task<Void> = manager.launchReviewFlow(context, reviewInfo!!)
            flow.addOnFailureListener { onReviewLaunchFailure(it) }
            flow.addOnCompleteListener { task: Task<Void> -> onReviewFlowComplete(task) }

        }

    }

    private fun onReviewLaunchFailure(it: Exception) {

    }

    private fun onReviewFlowComplete(task1: Task<Void>) {

    }

    fun initAppUpdateManager(activity: FragmentActivity) {
        appUpdateManager = AppUpdateManagerFactory.create(activity)
    }

    /**
     * These hooks fire only once the object is added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun connectListener() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun disconnectListener() {
    }

}
