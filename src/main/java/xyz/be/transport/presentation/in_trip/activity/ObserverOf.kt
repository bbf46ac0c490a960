package xyz.be.transport.presentation.in_trip.activity

import androidx.lifecycle.Observer

/**
 * Adapts a plain lambda into a lifecycle Observer of Any?, forwarding each value it receives.
 */
private fun observerOf(block: (Any?) -> Unit): Observer<Any?> = Observer { value -> block(value) }
