/*
 * Applies a list response to the model's process and template flows. Only Result.Success is
 * handled; its data is cast to DeliFormListResponse. A process block with items is merged into an
 * existing success state or replaces any other state. An empty or absent block becomes an Empty
 * state. The template flow is written only when refreshTemplate is false.
 */
package xyz.be.delivery.ui.revampv2.form.list

import kotlinx.coroutines.flow.update
import xyz.be.data.remote.dto.DeliFormListResponse
import xyz.be.delivery.ui.revampv2.form.list.model.toFormTemplateBlock
import xyz.be.delivery.ui.revampv2.form.list.model.toProcessBlock
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState
import xyz.be.model.deliform.list.EmptyModelUI
import xyz.be.utils.Result

internal class UpdateResponseAction(
    private val result: Result<*>,
    private val model: DeliveryFormListModel,
    private val refreshTemplate: Boolean
) {
    suspend operator fun invoke() {
        when(result) {
            is Result.Success<*> -> {
                val deliveryFormGetListResponse: DeliFormListResponse =
                    result.data as DeliFormListResponse
                val data = deliveryFormGetListResponse.data
                val template = data?.form?.toFormTemplateBlock()
                val block = data?.detail?.toProcessBlock()
                // Missing data, a missing detail or a block that maps to null all fall through to
                // the last branch, which shows an Empty state with blank texts.
                when {
                    block != null -> {
                        when{
                            block.items.isNotEmpty() -> {
                                // The items are passed to the model first and then merged into
                                // processFlow below.
                                model.addProcessItems(block.items)
                                // update re-runs the lambda if processFlow changes at the same
                                // time, so the merge always starts from the latest state.
                                model.processFlow.update {
                                    // Any state that is not Success, such as Empty, is replaced by
                                    // the new block as it stands.
                                    when (it) {
                                        is DeliFormProcessState.Success -> {
                                            // Append new items, keeping the first item per detail id,
                                            // and hold the new page so the next load asks for the one after.
                                            val combinedList = it.data.items + block.items
                                            // Existing ids 1 and 2 plus new ids 2 and 3 give 1, 2
                                            // and 3. The old id-2 item stays because distinctBy
                                            // keeps the first occurrence.
                                            val uniqueList = combinedList.distinctBy { item -> item.deliveryFormDetailId }
                                            it.copy(
                                                data = it.data.copy(
                                                    items = uniqueList,
                                                    page = block.page
                                                )
                                            )
                                        }
                                        else -> DeliFormProcessState.Success(
                                            data = block
                                        )
                                    }
                                }
                            }
                            else -> {
                                // A block with no items shows its own empty model and discards any
                                // process items loaded before.
                                model.processFlow.value = DeliFormProcessState.Empty(
                                    data = block.emptyModelUI
                                )
                            }
                        }
                    }
                    else -> model.processFlow.emit(
                        DeliFormProcessState.Empty(
                            data = EmptyModelUI("", "", "")
                        )
                    )
                }

                when{
                    // When refreshTemplate is true, the template state is left as it is, whatever
                    // the response holds, and only the process list changes.
                    refreshTemplate -> Unit
                    // A null template, from missing data or form, falls to the last branch and
                    // shows an Empty state with blank texts.
                    template != null -> {
                        when{
                            template.items.isNotEmpty() -> {
                                // Template items replace the whole template state, unlike process
                                // items, which are merged with what is already shown.
                                model.templateFlow.emit(
                                    DeliFormTemplateState.Success(
                                        data = template
                                    )
                                )
                            }
                            else -> {
                                model.templateFlow.emit(
                                    DeliFormTemplateState.Empty(
                                        data = template.emptyModelUI
                                    )
                                )
                            }
                        }
                    }
                    else -> model.templateFlow.emit(
                        DeliFormTemplateState.Empty(
                            data = EmptyModelUI("", "", "")
                        )
                    )
                }
            }
            else -> Unit
        }
    }
}
