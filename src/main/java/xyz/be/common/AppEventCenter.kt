/*
 * Keeps a synchronized, insertion-ordered set of event listeners and delivers events to them on
 * the main dispatcher. publish runs on a list of listeners, giving each one its own coroutine.
 */
package xyz.be.common

import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import xyz.be.utils.Logger

/**
 * 统一消息/回调事件的中心
 */
object AppEventCenter {

    val listeners: MutableSet<EventListener<*>> =
        Collections.synchronizedSet(LinkedHashSet())

    /**
     * Created on first use, so AppDispatchers must be initialized before the first publish;
     * SupervisorJob keeps one failed coroutine from cancelling the rest.
     */
    private val mainScope by lazy { CoroutineScope(AppDispatchers.mainDispatcher + SupervisorJob()) }

    /**
     * 注册事件
     */
    fun register(listener: EventListener<*>) {
        listeners.add(listener)
    }

    /**
     * 注销事件
     */
    fun unregister(listener: EventListener<*>) {
        listeners.remove(listener)
    }

    /**
     * 发送事件
     */
    fun List<EventListener<*>>.publish(data: Any?) {
        forEach {
            mainScope.launch {
                // A listener's exception is logged and dropped here, so it never reaches the
                // publisher or the other listeners.
                try {
                    it.onEvent(data)
                } catch (e: Exception) {
                    Logger.error("AppEventCenter", "Failed to publish event", e)
                }
            }
        }
    }

}
