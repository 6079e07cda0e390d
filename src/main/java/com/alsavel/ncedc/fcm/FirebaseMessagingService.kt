/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification payload becomes a
 * system notification whose tap opens a web URL built from the "slug" and "orderId" data fields,
 * while messages without one are only logged. A new registration token is cached through
 * PrefStoreImpl, and then a one-time FCMWorker job is enqueued.
 */
package com.alsavel.ncedc.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import app.settings.PrefStoreImpl
import com.alsavel.eehc.R
import com.google.gson.Gson
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import logging.Logger

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

	private fun scheduleFcmWorker() {
		// A one-time request with no constraints, so WorkManager runs it as soon as it can.
		val t: WorkRequest = OneTimeWorkRequest.Builder(FCMWorker::class.java).build()
			WorkManager.getInstance(this).beginWith(t as OneTimeWorkRequest).enqueue()
	}

	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		Logger.log("pushNotifi    : $remoteMessage")
		Logger.log("From: ${remoteMessage.from}")

		// Data-only messages skip the notification entirely.
		if (remoteMessage.notification != null) {
			showNotification(remoteMessage)
		}

		// Check if message contains a notification payload.
		remoteMessage.notification?.let {
			Logger.log("Message Notification Body: ${it.body}")
			Logger.log("Message Notification Body: $it")
		}
	}

	/**
	 * Called if the FCM registration token is updated.
	 */

	override fun onNewToken(token: String) {
		Logger.log("Refreshed token")

		sendRegistrationToken(token)

		scheduleFcmWorker()
	}

	private fun showNotification(message: RemoteMessage?) {

		val title = message?.notification?.title
		val messageBody = message?.notification?.body
		// Missing data keys become empty strings, giving empty segments in the URL path.
		val slug = message?.data?.get("slug").orEmpty()
		val orderId = message?.data?.get("orderId").orEmpty()

		val uri = Uri.parse("https://eservices.portal.example/services/$slug/entries/$orderId")

		// CLEAR_TOP reuses a matching activity already on the task instead of stacking another
		// copy on top of it.
		val intent = Intent(Intent.ACTION_VIEW, uri).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
		// FLAG_ONE_SHOT lets this pending intent fire only once; API 31+ requires FLAG_IMMUTABLE
		// or FLAG_MUTABLE.
		val pendingIntent: PendingIntent? = PendingIntent.getActivity(
			this, 0, intent,
			PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
		)
		// The same id is used for the builder and the channel below, so the notification is posted
		// to the channel created here.
		val channelId = getString(R.string.default_notification_channel_id)
		val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
		val notificationBuilder =
			NotificationCompat.Builder(this, channelId).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
				.setContentText(messageBody)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent)

		val notificationManager =
			getSystemService(NOTIFICATION_SERVICE) as NotificationManager

		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists keeps its current user-visible settings, so
			// repeating this for every message does not reset them.
			val channel = NotificationChannel(
					channelId,
					"Channel human readable title",
					NotificationManager.IMPORTANCE_DEFAULT
			)
			notificationManager.createNotificationChannel(channel)
		}

		// Because the id is always 0, each new notification replaces the one currently shown.
		notificationManager.notify(0, notificationBuilder.build())
	}

	/**
	 * Keeps the token where login reads it, so the next login sends it to the server. Runs on
	 * the messaging service's worker thread.
	 */
	private fun sendRegistrationToken(token: String?) {
		Logger.log("sendRegistrationTokenToServer()")
		// runBlocking holds the calling thread until the token has been written.
		runBlocking { PrefStoreImpl(Gson(), applicationContext).cacheFcmToken(token) }
	}
}
