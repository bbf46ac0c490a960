/*
 * Creates a fresh array of nulls with one slot per flow, to hold each flow's latest value.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow

public class CombineValuesFactory(flows: Array<out Flow<*>>) : Function0<Array<Any?>> {
  private val arr: Array<out Flow<*>> = flows

  override fun invoke(): Array<Any?> = arrayOfNulls<Any?>(arr.size)
}
