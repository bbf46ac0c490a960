/*
 * Builds the saved-address rows for the search screen: every saved address in its original order,
 * then optional HOME, WORK and ADD_NEW shortcuts, then a trailing More row. The list is empty when
 * the stop state hides saved addresses or the saved state is not Success.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchSavedState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SaveAddressUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SavedAddressType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRuleV2
import xyz.be.model.user.Place
import xyz.be.utils.CriteriaCollector

//PerformSavedAddress
internal fun savedAddressList(
    fromPlace: Place?, toPlace: Place?,
    savedAddress: LocationSearchSavedState,
    stopState: StopInputState,
    screenRule: ScreenRuleV2
) = mutableListOf<SaveAddressUI>().apply {
    //SkipIf SavedAddressInSearch is disable
    if (stopState is StopInputState.Search && !stopState.screenRule.showSavedAddress) {
        return@apply
    }
    //If IsEmptySave
    if (savedAddress !is LocationSearchSavedState.Success) {
        return@apply
    }
    addAll(
        savedAddress.data
            .mapIndexed { index, saveAddressModel ->
                SaveAddressUI.Success(saveAddressModel, index)
            }
    )

    val isFromNullOrEmpty = fromPlace?.address.isNullOrEmpty()
    // Checks only the rows added just above, so a HOME shortcut is never offered when a HOME
    // address is already saved.
    val hasHomeInSaved = any { it.type == SavedAddressType.HOME }
    // For example, with an empty from address, only WORK saved and the rule on, the HOME shortcut
    // is added.
    val isShowHomeAndWork = CriteriaCollector.factory.create()
        .and(isFromNullOrEmpty)
        .and(!(hasHomeInSaved))
        .and(screenRule.showSavedAddressInSearch)
        .result

    val isToNullOrEmpty = toPlace?.address.isNullOrEmpty()
    val hasWorkInSaved = any { it.type == SavedAddressType.WORK }
    // Mirrors the HOME check but uses the destination address and WORK type; in the example above
    // WORK is already saved, so no WORK shortcut is added.
    val isShowWork = CriteriaCollector.factory.create()
        .and(isToNullOrEmpty)
        .and(!(hasWorkInSaved))
        .and(screenRule.showSavedAddressInSearch)
        .result

    if (isShowHomeAndWork) {
        add(SaveAddressUI.AddNew(type = SavedAddressType.HOME))
    }
    if (isShowWork) {
        add(SaveAddressUI.AddNew(SavedAddressType.WORK))
    }
    // This reads the passed screenRule, not the stop state's rule, so the two can differ.
    if (screenRule.showSavedAddressInSearch) {
        add(SaveAddressUI.AddNew(SavedAddressType.ADD_NEW))
    }
    // More is appended whenever the list was not skipped, even if no shortcuts were added.
    add(SaveAddressUI.More(type = SavedAddressType.MORE))

}
