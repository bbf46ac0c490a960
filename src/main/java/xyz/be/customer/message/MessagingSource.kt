/*
 * Names the channel a message arrived by, FCM push or SSE.
 */
package xyz.be.customer.message

enum class MessagingSource {
    FCM, SSE
}
