// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the token is a per-install id given
// through a real Task; the service is a plain Service; a message is read from a Bundle as FCM delivers it
// (data keys, and "gcm.notification.title"/"gcm.notification.body").
package com.google.firebase.messaging

import android.app.ActivityThread
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() {
            val prefs = ActivityThread.currentApplication().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
            val id = prefs.getString("fid", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("fid", it).apply() }
            return Tasks.forResult(id)
        }

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance() = instance
    }
}

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
    open fun onMessageReceived(message: RemoteMessage) {}
    open fun onMessageSent(msgId: String) {}
    open fun onNewToken(token: String) {}
}

class RemoteMessage(private val bundle: Bundle) {
    val data: Map<String, String>
        get() = bundle.keySet().filterNot { it.startsWith("gcm.") || it.startsWith("google.") }
            .associateWith { bundle.getString(it).orEmpty() }

    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith("gcm.notification.") }) Notification(bundle) else null

    class Notification internal constructor(bundle: Bundle) {
        val title: String? = bundle.getString("gcm.notification.title")
        val body: String? = bundle.getString("gcm.notification.body")
    }
}
