/*
 * Turns each delete submission into exactly one DeleteResult, suspending on the model's delete use
 * case only for Do values.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.api.ResultV2
import xyz.be.core.ui.chat.model.DeleteStateSubmit

class DeleteResultMapCollector(
    private val collector: FlowCollector<DeleteResult>,
    private val model: PresetMessageModel,
) : FlowCollector<DeleteStateSubmit> {
    override suspend fun emit(value: DeleteStateSubmit) {
        val result: DeleteResult
        when (value) {
            // None maps straight to Loading without calling the use case.
            DeleteStateSubmit.None -> result = DeleteResult.Loading
            is DeleteStateSubmit.Do -> {
                val v = model.deleteUseCase.delete(value.data)
                when (v) {
                    is ResultV2.Error -> {
                        // A missing exception or message becomes an empty string, so this Error
                        // never carries null.
                        result = DeleteResult.Error(v.exception?.message.orEmpty())
                    }

                    is ResultV2.Success -> {
                        result = DeleteResult.Success()
                    }
                }
            }
        }
        // One emit per upstream value keeps results in submission order.
        collector.emit(result)
    }
}
