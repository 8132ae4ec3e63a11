package instrument

import android.util.Log

/** The app has no report endpoint, so an ANR report goes to the log. */
class AnrReporter private constructor(private val shortMsg: String?, private val stack: String) {
    fun send() {
        Log.e("AnrReporter", "ANR: $shortMsg\n$stack")
    }

    object Builder {
        @JvmStatic
        fun create(shortMsg: String?, stack: String) = AnrReporter(shortMsg, stack)
    }
}
