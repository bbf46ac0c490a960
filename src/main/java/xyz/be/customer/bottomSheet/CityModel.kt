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
import xyz.be.customer.utils.Utils

@StabilityInferred(parameters = 1)
class CityModel : BeDialogV2Model<Country>() {
    /**
     * Hides the header bar by copying the current uiConfigFlow state with that field changed.
     */
    fun configUI() = viewModelScope.launch(Dispatchers.IO) {
        uiConfigFlow.update { it.copy(hideLineHeaderBar = true) }
    }

    override fun onResultSelected(data: Country?) {

    }

    /**
     * Matches when the accent-stripped query appears, ignoring case, in either the accent-stripped
     * country name or the country code, so a query of "vn" matches a code containing "VN".
     */
    override fun matches(t: Country, s: String): Boolean {
        return Utils.stripAccents(t.countryName).contains(Utils.stripAccents(s), true) ||
                Utils.stripAccents(t.countryCode).contains(Utils.stripAccents(s), true)
    }
}
