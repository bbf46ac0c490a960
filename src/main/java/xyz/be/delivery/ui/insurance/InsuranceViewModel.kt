/*
 * Holds the state for choosing an insurance package. setPackageData seeds the raw list, the cancel
 * text and the default selection, and processedPackages derives display models from that list
 * while it is collected. The selection lives in a separate StateFlow, while one-shot UI requests
 * (show benefits, open a terms URL, confirm unselect) go out through SharedFlows, and most actions
 * also send a tracking event.
 */
package xyz.be.delivery.ui.insurance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.remote.response.textstyle.parseTextStyles
import xyz.be.core.tracking.trackEvent
import xyz.be.core.data.remote.response.textstyle.parseTextStyles
import xyz.be.core.ui.widget.bespannable.toStyleModels
import xyz.be.model.remote.response.InsurancePackage

class InsuranceViewModel : ViewModel() {

    // Source data
    private val _packages = MutableStateFlow<List<InsurancePackage>>(initialPackages())

    // Derived processing
    val processedPackages: StateFlow<List<ProcessedInsurancePackage>> = _packages
        .map { pkgs -> pkgs.map { buildProcessedPackage(it) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Stays empty until setPackageData runs, and while it is empty requestUnselect emits nothing.
     */
    private var cancelDescription: String = ""
    // Currently selected package id (null = none selected)
    private val _selectedId = MutableStateFlow<Int?>(null)
    val selectedIdState: StateFlow<Int?> = _selectedId.asStateFlow()

    // Events
    private val _benefitEvents = MutableSharedFlow<InsurancePackage>()
    /**
     * These flows have no replay or buffer, so emit suspends until every current collector takes
     * the value, and a value emitted with no collector is dropped.
     */
    val benefitEventsFlow = _benefitEvents.asSharedFlow()

    private val _tncEvents = MutableSharedFlow<String>()
    val tncEventsFlow = _tncEvents.asSharedFlow()

    private val _unselectEvents = MutableSharedFlow<String>()
    val unselectEventsFlow = _unselectEvents.asSharedFlow()


    private fun initialPackages(): List<InsurancePackage> = emptyList()

    private fun buildProcessedPackage(insurancePackage: InsurancePackage): ProcessedInsurancePackage {
        val formattedDescription = parseTextStyles(insurancePackage.description).toStyleModels()
        return ProcessedInsurancePackage(insurancePackage, formattedDescription)
    }

    /**
     * Clears the selection at once and tracks it; requestUnselect, by contrast, only emits the
     * cancel text and changes no state.
     */
    fun clearSelection() {
        _selectedId.value = null
        BeAppTracking.trackEvent(
            "select",
            mapOf(
                "screen_name" to "pad_option_added",
                "component_id" to "remove_insurance",
                "display_name" to "Bỏ chọn"
            )
        )
    }

    /**
     * Emits the wrapped raw package rather than the processed one, and tracking runs only after
     * emit returns.
     */
    fun openBenefit(pkg: ProcessedInsurancePackage): Job {
        return viewModelScope.launch {
            _benefitEvents.emit(pkg.original)
            BeAppTracking.trackEvent(
                "select",
                mapOf(
                    "screen_name" to "pad_option_added",
                    "component_id" to "view_insurance_benefit",
                    "display_name" to "Xem quyền lợi"
                )
            )
        }
    }

    fun openTnc(url: String?): Job {
        return viewModelScope.launch {
            // A null or empty URL emits nothing, but the tracking event is still sent.
            if (!url.isNullOrEmpty()) _tncEvents.emit(url)
            BeAppTracking.trackEvent(
                "select",
                mapOf(
                    "screen_name" to "insurance_benefit",
                    "component_id" to "view_insurance_detail",
                    "display_name" to "Xem chi tiết quyền lợi"
                )
            )
        }
    }

    fun requestUnselect(): Job {
        return viewModelScope.launch {
            if (cancelDescription.isNotEmpty()) {
                _unselectEvents.emit(cancelDescription)
            }
        }
    }

    /**
     * The id is stored as given and is not checked against the current package list.
     */
    fun selectInsuranceOption(id: Int) {
        _selectedId.value = id
        BeAppTracking.trackEvent(
            "select", mapOf(
                "screen_name" to "pad_option_added",
                "component_id" to "insurance_option_apply",
                "item_id" to id.toString(),
            )
        )
    }

    fun trackOptionInfo(name:String) {
        BeAppTracking.trackEvent(
            "select", mapOf(
                "screen_name" to "insurance_benefit",
                "component_id" to "insurance_option_info",
                "display_name" to name,
            )
        )
    }

    // Initialization passing raw package list
    fun setPackageData(cancelDescription: String, list: List<InsurancePackage>, defaultId: Int?) {
        this.cancelDescription = cancelDescription
        // StateFlow ignores an equal list, so parsing re-runs only for a changed list and only
        // while processedPackages is collected.
        _packages.value = list
        // Overwrites any earlier selection, and a null defaultId leaves nothing selected.
        _selectedId.value = defaultId
    }
}
