package xyz.be.core

import xyz.be.common.EventListener

// Typed rating events
interface FetchRatingEventListener : EventListener<RatingInfo>
