package executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors private constructor() {
    private val background: Executor = Executors.newSingleThreadExecutor()

    fun background() = background

    companion object {
        private val instance = AppExecutors()
        @JvmStatic fun instance() = instance
    }
}
