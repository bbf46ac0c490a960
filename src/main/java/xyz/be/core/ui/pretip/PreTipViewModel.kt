/*
 * Turns a pre-tip response into a PreTipConfig held in LiveData for observers. Tipping counts as
 * enabled only when preTipAvailable is exactly true. Suggestions become unselected models only
 * when tipping is enabled and the list is non-empty; otherwise the list is empty. A null response
 * leaves the current value unchanged.
 */
package xyz.be.core.ui.pretip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.model.PreTipConfig
import xyz.be.model.PreTipModel
import xyz.be.model.pretip.IPreTipDAO
import xyz.be.model.pretip.PreTipSuggestionDAO

class PreTipViewModel : ViewModel() {

    private val config = MutableLiveData<PreTipConfig>()

    private fun PreTipSuggestionDAO.toPreTipModel(): PreTipModel {
        return PreTipModel(amount, images, id, false)
    }

    fun getConfig(): MutableLiveData<PreTipConfig> {
        return config
    }

    fun updateFromResponse(preTipResponse: IPreTipDAO?) {

        preTipResponse?.let {

            val preTipEnable = preTipResponse.preTipAvailable == true
            val preTipSuggestion = preTipResponse.preTipSuggestion

            val preTipSuggestions = if (preTipEnable
                && !preTipSuggestion.isNullOrEmpty()
            ) {
                preTipSuggestion.map {
                    it.toPreTipModel()
                }
            } else {
                emptyList()
            }

            val preTipConfig = PreTipConfig(
                preTipAvailable = preTipEnable,
                disabledMessage = preTipResponse.disabledMessage,
                preTipSuggestion = preTipSuggestions
            )

            // LiveData's setValue has to be called on the main thread.
            config.value = preTipConfig

        }

    }

    fun updateDisabledMessage(preTipMessage: String) {
        val preTipConfig = config.value
        // If no config has been set yet, the value stays null; otherwise tipping is switched off
        // and the message is replaced.
        config.value = preTipConfig?.copy(disabledMessage = preTipMessage, preTipAvailable = false)
    }

}
