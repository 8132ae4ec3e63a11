/*
 * Robolectric test for AnrDetector.reportAnr, with ActivityManager.getProcessesInErrorState
 * replaced by a per-thread list. A watcher thread takes a lock and waits until the test thread
 * blocks on it. It then sets error states and counts AnrReporter log lines after each call. The
 * test expects no report for another uid's ANR or for its own crash, and exactly one for two calls
 * seeing its own ANR.
 */
package anr;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import crashshield.CrashShield;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnrDetectorTest.ErrorStates.class)
public class AnrDetectorTest {
    @Implements(ActivityManager.class)
    public static class ErrorStates {
        /** Per thread, so the watch that App starts sees no error state and cannot race the test's own checks. */
        static final ThreadLocal<List<ProcessErrorStateInfo>> list = new ThreadLocal<>();

        @Implementation
        protected List<ProcessErrorStateInfo> getProcessesInErrorState() {
            // A thread that never set the list gets null.
            return list.get();
        }
    }

    /**
     * Builds a minimal error entry with the given condition and uid and a fixed short message.
     */
    private static ProcessErrorStateInfo entry(int condition, int uid) {
        ProcessErrorStateInfo info = new ProcessErrorStateInfo();
        info.condition = condition;
        info.uid = uid;
        info.shortMsg = "Input dispatching timed out";
        return info;
    }

    private static int reports() {
        // Each report is one log line under the AnrReporter tag, so the line count is the report
        // count.
        return ShadowLog.getLogsForTag("AnrReporter").size();
    }

    /** The watch that App starts runs in every test; a throwable it met there must not switch this one off. */
    @Before
    public void clearCrashShield() throws Exception {
        // If the field name no longer matches, setup fails with NoSuchFieldException.
        java.lang.reflect.Field crashing = CrashShield.class.getDeclaredField("crashing");
        crashing.setAccessible(true);
        ((java.util.Set<?>) crashing.get(CrashShield.INSTANCE)).clear();
    }

    @Test
    public void reportsThisAppsAnrOnceWhileTheMainThreadIsBlocked() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        int uid = Process.myUid();
        // The watcher writes the counts and the test reads them after join, which makes the writes
        // visible.
        int[] counts = new int[2];
        Object lock = new Object();
        Thread main = Thread.currentThread();
        CountDownLatch held = new CountDownLatch(1);
        // The watcher holds the lock, signals through held, then spins until the test thread is
        // BLOCKED entering the same lock. This makes reportAnr run while the main thread is
        // blocked.
        Thread watcher = new Thread(() -> {
            synchronized (lock) {
                held.countDown();
                while (main.getState() != Thread.State.BLOCKED) Thread.onSpinWait();
                // Case one: the own uid only crashed and another uid is not responding, so
                // counts[0] must stay 0.
                ErrorStates.list.set(Arrays.asList(entry(ProcessErrorStateInfo.CRASHED, uid),
                        entry(ProcessErrorStateInfo.NOT_RESPONDING, uid + 1)));
                AnrDetector.reportAnr(am);
                counts[0] = reports();
                // Case two: the own uid is not responding; two calls in a row must give just one
                // report.
                ErrorStates.list.set(Arrays.asList(entry(ProcessErrorStateInfo.NOT_RESPONDING, uid)));
                AnrDetector.reportAnr(am);
                AnrDetector.reportAnr(am);
                counts[1] = reports();
            }
        });
        watcher.start();
        held.await();
        // The test thread blocks here until the watcher finishes and releases the lock, then join
        // waits for it to end.
        synchronized (lock) {
            watcher.join();
        }
        assertEquals(0, counts[0]);
        assertEquals(1, counts[1]);
    }
}
