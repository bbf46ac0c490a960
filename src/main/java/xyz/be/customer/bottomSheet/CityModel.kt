/*
 * Dialog model for picking a Country, with a search filter that ignores accents and case.
 */
package xyz.be.customer.bottomSheet

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.core.ui.widget.dialogv2.BeDialogV2Model
import xyz.be.customer.newHome.model.Country
import xyz.be.delivery.util.AccentRemover

@StabilityInferred(parameters = 1)
class CityModel : BeDialogV2Model<Country>() {
    /**
     * Hides the header and turns on outside-click handling by copying the current uiConfig state
     * with those two fields changed.
     */
    fun configUI() = viewModelScope.launch(Dispatchers.IO) {
        uiConfig.update { it.copy(isShowHeader = false, isDisplayOutSideClick = true) }
    }

    override fun onItemSelected(data: Country) {

    }

    /**
     * Matches when the accent-stripped query appears, ignoring case, in either the accent-stripped
     * country name or the country code, so a query of "vn" matches a code containing "VN".
     */
    override fun matchesSearch(t: Country, s: String): Boolean {
        return AccentRemover.removeAccents(t.countryName).contains(AccentRemover.removeAccents(s), true) ||
                AccentRemover.removeAccents(t.countryCode).contains(AccentRemover.removeAccents(s), true)
    }
}
