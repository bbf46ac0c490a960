/*
 * Invoking it runs the model's form check through AddStopInfoModel.verifyFormFor.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class SubmitLabelLambda(
    private val model: AddStopInfoModel,
) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        AddStopInfoModel.verifyFormFor(model)
    }
}
