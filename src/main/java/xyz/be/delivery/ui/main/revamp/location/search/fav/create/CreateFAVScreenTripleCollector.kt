/*
 * Because this is a stateless object, the same instance can collect any number of triple flows at
 * once without sharing data between them.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector

// Collector that ignores every emitted triple
object CreateFAVScreenTripleCollector : FlowCollector<Triple<*, *, *>> {
    override suspend fun emit(value: Triple<*, *, *>) {}
}
