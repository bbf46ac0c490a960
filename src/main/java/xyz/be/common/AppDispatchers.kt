/*
 * Holds one process-wide pair of coroutine dispatchers, IO and Main, behind companion getters.
 * initialize() must run before either getter is read, since reading ioDispatcher or mainDispatcher
 * earlier throws while INSTANCE is still unset.
 */
package xyz.be.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * 全局统一调度器，统一线程池或协程调度器上下文
 *
 * - 在进程启动时初始化一次
 */
class AppDispatchers(
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) {

    companion object {

        /**
         * io线程池-并发大小
         */
        private val ioPoolSize = Runtime.getRuntime().availableProcessors() * 2

        private lateinit var INSTANCE: AppDispatchers

        /**
         * 初始化全局统一调度器，进程级别仅初始化一次
         */
        fun initialize() {
            // Repeat calls keep the first instance, so every call after the first does nothing.
            if (!::INSTANCE.isInitialized) {
                INSTANCE = AppDispatchers(
                    Dispatchers.IO,
                    Dispatchers.Main
                )
            }
        }

        val mainDispatcher: CoroutineDispatcher
            get() = INSTANCE.mainDispatcher

        val ioDispatcher: CoroutineDispatcher
            get() = INSTANCE.ioDispatcher

    }

}
