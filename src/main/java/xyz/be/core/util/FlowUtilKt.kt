/*
 * Combines six or seven flows by first joining them in groups of three into Triple flows, then
 * combining those groups and unpacking each triple into the transform. The library's combine rules
 * apply: nothing is emitted until every source has emitted once, and after that a new result comes
 * whenever any source emits.
 */
package xyz.be.core.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

fun <T1, T2, T3, T4, T5, T6, R> combine(
  flow: Flow<T1>,
  flow2: Flow<T2>,
  flow3: Flow<T3>,
  flow4: Flow<T4>,
  flow5: Flow<T5>,
  flow6: Flow<T6>,
  transform: suspend (T1, T2, T3, T4, T5, T6) -> R
): Flow<R> {
  val partialCombine1 = combine(
    flow, flow2, flow3, ::Triple
  )
  val partialCombine2 = combine(
    flow4, flow5, flow6, ::Triple
  )
  return kotlinx.coroutines.flow.combine(
    partialCombine1, partialCombine2
  ) { b, c ->
    transform(b.first, b.second, b.third, c.first, c.second, c.third)
  }
}

fun <T1, T2, T3, T4, T5, T6, T7, R> combine(
  flow: Flow<T1>,
  flow2: Flow<T2>,
  flow3: Flow<T3>,
  flow4: Flow<T4>,
  flow5: Flow<T5>,
  flow6: Flow<T6>,
  flow7: Flow<T7>,
  transform: suspend (T1, T2, T3, T4, T5, T6, T7) -> R
): Flow<R> {
  val partialCombine1 = combine(
    flow, flow2, flow3, ::Triple
  )
  val partialCombine2 = combine(
    flow4, flow5, flow6, ::Triple
  )
  // The seventh flow joins directly as the third source, with no triple.
  return kotlinx.coroutines.flow.combine(
    partialCombine1, partialCombine2, flow7
  ) { b, c, d ->
    transform(b.first, b.second, b.third, c.first, c.second, c.third, d)
  }
}
