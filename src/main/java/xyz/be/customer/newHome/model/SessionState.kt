/*
 * Marks whether a home section is still loading or has completed.
 */
package xyz.be.customer.newHome.model

enum class SessionState {
    LOADING, COMPLETED
}
