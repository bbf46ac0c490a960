/*
 * Callback registered with AppEventCenter; onEvent receives the published value as Any?.
 */
package xyz.be.common

interface EventListener<in T> {

    /**
     * 事件发生的回调
     * @param data 事件数据
     */
    fun onEvent(data: Any?)

}
