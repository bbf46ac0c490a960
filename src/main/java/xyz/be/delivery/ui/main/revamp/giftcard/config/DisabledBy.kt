/*
 * Sealed marker for the reasons a service is disabled; its implementations share this package.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

sealed interface DisabledBy
