/*
 * Drives the app's push service the way Android would and checks what comes out. A notification
 * message becomes a notification on the default channel whose tap opens the order's web page, and
 * a data-only message posts nothing. A new token goes through a WorkManager job and reaches the
 * server at the next sign-in. The service class is found by asking the package manager which
 * service handles the MESSAGING_EVENT intent, so the tests follow whatever the manifest declares.
 * WorkManager runs on a synchronous executor set up before each test, so queued work has already
 * run when its state is read.
 */
package com.alsavel.ncedc.fcm

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.alsavel.eehc.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppTest

/** Push: messages and token refreshes reach the messaging service the manifest declares. */
class FirebaseMessagingServiceTest : AppTest() {

    /**
     * Installs a test WorkManager whose SynchronousExecutor runs each job on the calling thread,
     * so the worker queued by onNewToken has finished before getWorkInfosByTag is read.
     */
    @Before
    fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    /** The service declared for com.google.firebase.MESSAGING_EVENT, created as the system creates it. */
    private fun messagingService(): FirebaseMessagingService {
        val filter = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        // single() fails the test if the manifest declares no service, or more than one, for this
        // action.
        val name = context.packageManager.queryIntentServices(filter, 0).single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<out Service>
        // Robolectric builds the service with the same intent and runs onCreate, as the system
        // does before delivering a message; the cast fails if the declared class does not extend
        // FirebaseMessagingService.
        return Robolectric.buildService(cls, filter).create().get() as FirebaseMessagingService
    }

    /**
     * RemoteMessage reads its fields from a Bundle, so each pair becomes one string extra; the
     * "gcm.n." keys carry the notification part and the other keys are data.
     */
    private fun push(vararg extras: Pair<String, String>) =
        RemoteMessage(Bundle().apply { extras.forEach { (k, v) -> putString(k, v) } })

    /**
     * Every notification posted so far, read through Robolectric's shadow of NotificationManager.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun pushBecomesNotificationThatOpensTheOrder() {
        // The gcm.n keys make this a notification message with a title and a body, while slug and
        // orderId are data the service uses to build the link.
        messagingService().onMessageReceived(push("gcm.n.e" to "1", "gcm.n.title" to "تحديث الطلب",
            "gcm.n.body" to "تمت مراجعة طلبك", "slug" to "new-connection", "orderId" to "1001"))

        val n = notifications.single()
        val channelId = context.getString(R.string.default_notification_channel_id)
        assertEquals(channelId, n.channelId)
        assertNotNull(context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(channelId))
        assertEquals("تحديث الطلب", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("تمت مراجعة طلبك", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The tap target must start an activity and be immutable, and its saved intent views the
        // order page built from the data: slug new-connection and orderId 1001 give
        // .../services/new-connection/entries/1001.
        val pending = shadowOf(n.contentIntent)
        assertTrue(pending.isActivity && pending.flags and PendingIntent.FLAG_IMMUTABLE != 0)
        assertEquals(Intent.ACTION_VIEW, pending.savedIntent.action)
        assertEquals(Uri.parse("https://eservices.portal.example/services/new-connection/entries/1001"), pending.savedIntent.data)
    }

    @Test
    fun dataOnlyPushShowsNothing() {
        // Without any gcm.n keys the message is data only, so no notification may appear.
        messagingService().onMessageReceived(push("slug" to "new-connection", "orderId" to "1001"))
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun newTokenQueuesWorkerAndIsSentOnNextLogin() {
        messagingService().onNewToken("fcm-token-42")

        // The work is looked up with the worker's class name as its tag, so it is found only if
        // the service tags the request that way.
        val work = WorkManager.getInstance(context).getWorkInfosByTag(FCMWorker::class.java.name).get()
        assertEquals(WorkInfo.State.SUCCEEDED, work.single().state)

        // The sign-in activity is opened by class name, because it lives in another module's
        // package.
        ActivityScenario.launch<Activity>(Intent().setClassName(context, "com.alsavel.auth.AuthenticationActivity"))
        // Waits until both text fields, phone and password, are composed.
        compose.waitUntil(15_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size >= 2 }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("01012345678")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Passw0rd1")
        compose.onNode(hasText("تسجيل الدخول") and hasClickAction()).performClick()
        // The token is sent only with the login, so after the wait the user's token list on the
        // backend must hold exactly the token given to onNewToken.
        compose.waitUntil(15_000) { backend.deviceTokens("01012345678").isNotEmpty() }
        assertEquals(listOf("fcm-token-42"), backend.deviceTokens("01012345678"))
    }
}
