/*
 * Formats dates, date-times and prices in the default locale. storeFcmToken keeps the FCM token in
 * "prefs" and, when TokenManager reports a session, sends it through the authenticated API.
 * Notifier posts notifications on one shared channel. All formatters except instance are created
 * per call; instance is shared, and java.text formats are not thread-safe.
 */
package utils

import android.app.PendingIntent
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.api.ApiClient
import app.api.ApiService
import com.fenravex.dzads.R
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.DateFormat
import java.text.Format
import java.text.NumberFormat
import java.util.Currency
import java.util.Date

/**
 * Dates and prices as shown to the user, notifications, and the FCM token.
 */
object DateFormatter {
    /** The birth date format of the profile screen. */
    @JvmField val instance: Format = DateFormat.getDateInstance(DateFormat.MEDIUM)

    /**
     * Exposes the Notifier object as a field so Java code can reach it through DateFormatter.
     */
    @JvmField val notifier = Notifier

    @JvmStatic
    fun formatDate(time: Long?): String? = time?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(it)) }

    @JvmStatic
    fun formatDateTime(time: Long): String = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(time))

    @JvmStatic
    fun formatPrice(currencyCode: String, price: Float): String =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(currencyCode) }.format(price)

    /** Keeps the token, and sends it to the server while a session is stored. */
    @JvmStatic
    fun storeFcmToken(context: Context, token: String) {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // The token is stored whether or not anyone is signed in; only the upload depends on the
        // session.
        prefs.edit().putString("fcm_token", token).apply()
        val session = TokenManager.getInstance(prefs)
        if (!session.isLoggedIn) return
        // The send is fire-and-forget: a success body is ignored, and a failure is only logged,
        // with no retry.
        ApiClient.createServiceWithAuth(ApiService::class.java, session).sendToken(token).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {}
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Log.w("DateFormatter", "sendToken failed", t)
            }
        })
    }

    object Notifier {
        private const val CHANNEL = "dzads"

        /** Posts a notification under id, creating its channel first. */
        fun show(context: Context, title: String?, body: String?, icon: Int, id: Int, intent: PendingIntent?) {
            val manager = NotificationManagerCompat.from(context)
            // The channel is created on every call; creating one that already exists keeps the
            // user's settings for it.
            manager.createNotificationChannel(NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.app_name)).build())
            // Posting again with the same id replaces that notification, and auto-cancel removes
            // it when tapped.
            manager.notify(id, NotificationCompat.Builder(context, CHANNEL).setSmallIcon(icon).setContentTitle(title)
                .setContentText(body).setContentIntent(intent).setAutoCancel(true).build())
        }
    }
}
