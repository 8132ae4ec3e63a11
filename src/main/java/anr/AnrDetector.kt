/*
 * Polls the activity manager every 500 ms on one background thread once start() is called, and
 * reports a not-responding state for this app's uid through AnrReporter with a dump of the main
 * thread's stack. Each method first asks CrashShield whether this object is flagged and returns at
 * once if so, and passes the Throwables it catches to CrashShield.handleThrowable. lastStack stops
 * an identical stack from being reported on consecutive polls.
 */
package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process

import com.facebook.FacebookSdk

import instrument.AnrReporter
import instrument.ThreadStacks

import crashshield.CrashShield

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Detects Application Not Responding (ANR) events by monitoring the system's activity manager.
 * It periodically checks for processes in an error state and dumps the stack trace of the main thread.
 */
object AnrDetector {
    /**
     * A single thread runs the scheduled checks one after another.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    /**
     * Stack text of the last sent report, compared against each new dump.
     */
    private var lastStack = ""
    /**
     * This app's uid, used to skip error states that belong to other processes.
     */
    private val uid = Process.myUid()

    private val task = Runnable {
        checkAnrState()
    }

    /**
     * Gets the ActivityManager through the context held by FacebookSdk; plain Exceptions are
     * dropped silently, while other Throwables go to CrashShield.
     */
    @JvmStatic
    private fun checkAnrState() {
        if (CrashShield.isObjectCrashing(AnrDetector::class.java)) return
        try {
            val am = FacebookSdk.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            reportAnr(am)
        } catch (ignored: Exception) {
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AnrDetector::class.java)
        }
    }

    /**
     * A null manager or a null error-state list ends the check without a report. Only
     * NOT_RESPONDING entries with this app's uid trigger a fresh dump of the main thread.
     */
    @JvmStatic
    fun reportAnr(am: ActivityManager?) {
        if (CrashShield.isObjectCrashing(AnrDetector::class.java)) return
        try {
            val processes = am?.processesInErrorState ?: return
            for (process in processes) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                    process.uid == uid
                ) {
                    val mainThread = Looper.getMainLooper().thread
                    val stack = ThreadStacks.dump(mainThread)

                    // Check if the stack has changed and if the thread is actually blocked
                    val shouldReport = (stack != lastStack && ThreadStacks.isBlocked(mainThread))
                    if (shouldReport) {
                        // Stored before sending, so the next poll compares against this stack.
                        lastStack = stack
                        AnrReporter.Builder.create(process.shortMsg, stack).send()
                    }
                }
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AnrDetector::class.java)
        }
    }

    /**
     * The first check runs at once, then one runs every 500 ms, measured between start times.
     */
    @JvmStatic
    fun start() {
        if (CrashShield.isObjectCrashing(AnrDetector::class.java)) return
        try {
            // Run the check periodically
            scheduler.scheduleAtFixedRate(task, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AnrDetector::class.java)
        }
    }
}
