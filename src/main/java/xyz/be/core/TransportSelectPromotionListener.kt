/*
 * Specializes EventListener to TransportSelectPromotionInfo, whose promotion list may be empty.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface TransportSelectPromotionListener : EventListener<TransportSelectPromotionInfo>
