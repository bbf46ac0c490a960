/*
 * Suspends the calling coroutine for one second without blocking its thread; cancelling the
 * coroutine ends the wait early.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.delay

suspend fun pauseOneSecond() = delay(timeMillis = 1_000L)
