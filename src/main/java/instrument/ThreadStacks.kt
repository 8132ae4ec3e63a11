/*
 * Renders a thread's stack one frame per line and reports whether it is BLOCKED.
 */
package instrument

object ThreadStacks {
    @JvmStatic
    fun dump(thread: Thread): String = thread.stackTrace.joinToString("\n")

    @JvmStatic
    fun isBlocked(thread: Thread): Boolean = thread.state == Thread.State.BLOCKED
}
