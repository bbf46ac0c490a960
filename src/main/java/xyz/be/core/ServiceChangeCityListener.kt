package xyz.be.core

import xyz.be.common.EventListener

/**
 * Typed event interfaces using EventListener<T>
 */
interface ServiceChangeCityListener : EventListener<CityInfo>
