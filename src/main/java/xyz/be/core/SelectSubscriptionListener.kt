/*
 * Specializes EventListener to SubscriptionInfo, whose two ids may be null.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface SelectSubscriptionListener : EventListener<SubscriptionInfo>
