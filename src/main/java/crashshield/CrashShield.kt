package crashshield

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/** Once an object (here a class) has thrown, its checks are skipped for the rest of the run. */
object CrashShield {
    private val crashing = ConcurrentHashMap.newKeySet<Any>()

    @JvmStatic
    fun isObjectCrashing(o: Any): Boolean = crashing.contains(o)

    @JvmStatic
    fun handleThrowable(t: Throwable, o: Any) {
        crashing.add(o)
        Log.w("CrashShield", "disabled after a throwable: $o", t)
    }
}
