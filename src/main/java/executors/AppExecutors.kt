/*
 * A single process-wide instance supplies an executor that posts each Runnable to the main looper,
 * so tasks run later on the main thread, never inline.
 */
package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class AppExecutors private constructor() {
    private val mainThread: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }

    fun mainThread() = mainThread

    companion object {
        private val instance = AppExecutors()
        @JvmStatic fun instance() = instance
    }
}
