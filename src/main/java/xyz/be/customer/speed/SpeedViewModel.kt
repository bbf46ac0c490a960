/*
 * Holds the screen state for choosing one speed per vehicle group and saving that choice through
 * BeGeneralRepository. setSpeedInfo has to run first: it publishes the entity and records the
 * group ids, the save-for-next-trip flag and the currently selected items. submitSpeedConfig then
 * compares the new selection with that record. It either posts an empty ConfigSpeed result or
 * calls saveTripOptions on an IO coroutine. On success the cached entity is updated and posted
 * with the response; on an API error the title and message from the error JSON go to
 * errorLiveData.
 */
package xyz.be.customer.speed

import androidx.lifecycle.LiveData
import xyz.be.utils.Once
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.customer.newHome.model.SpeedItem
import xyz.be.data.remote.dto.SpeedConfigOption
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class SpeedViewModel(private val beGeneralRepository: BeGeneralRepository) : ViewModel() {
    private val speedInfoData = MutableLiveData<SpeedInfoEntity>()
    val speedInfoLiveData: LiveData<SpeedInfoEntity> get() = speedInfoData

    private val configSpeedData = MutableLiveData<Once<ConfigSpeed>>()
    val configSpeedLiveData: LiveData<Once<ConfigSpeed>> = configSpeedData

    private val errorData = MutableLiveData<Once<ErrorDataSpeed>>()
    val errorLiveData: LiveData<Once<ErrorDataSpeed>> = errorData

    /**
     * Each updateFromSpeedInfo call refills this with at most one bike item and one car item;
     * submitSpeedConfig compares against this list.
     */
    private val selectedItems = arrayListOf<SpeedItem>()

    /**
     * Empty when the matching group is absent from the last entity.
     */
    var firstGroupId: String = ""
        private set

    var secondGroupId: String = ""
        private set

    var saveConfigForNextTrip: Boolean = false
        private set

    /**
     * Lists match only with equal length and equal items at each position, so the same items in a
     * different order count as a change.
     */
    private fun isSameSpeedItems(list1: List<SpeedItem>, list2: List<SpeedItem>): Boolean {
        if (list1.size != list2.size) return false

        return list1.zip(list2).all { (item1, item2) ->
            item1.groupId == item2.groupId && item1 == item2
        }
    }

    private fun updateFromSpeedInfo(speedInfo: SpeedInfoEntity) {
        val bikeGroup = speedInfo.getBikeGroup()
        val carGroup = speedInfo.getCarGroup()

        // Only the first speed flagged isSelected in each group is taken; a group with none
        // selected adds nothing.
        val bikeSpeedItem = bikeGroup?.speeds?.firstOrNull { it.isSelected }?.toSpeedItem()
        val carSpeedItem = carGroup?.speeds?.firstOrNull { it.isSelected }?.toSpeedItem()

        selectedItems.clear()
        firstGroupId = bikeGroup?.groupIdd ?: ""
        secondGroupId = carGroup?.groupIdd ?: ""
        saveConfigForNextTrip = speedInfo.isSaveConfigForNextTrips()

        // The group id is copied onto the item before storing because isSameSpeedItems compares
        // groupId.
        bikeSpeedItem?.apply { groupId = bikeGroup?.groupIdd ?: "" }?.let(selectedItems::add)
        carSpeedItem?.apply { groupId = carGroup?.groupIdd ?: "" }?.let(selectedItems::add)
    }

    private fun updateConfigSpeedAPI(speedItems: List<SpeedItem>, saveConfigForNextTrip: Boolean){
        // If no submitted item is selected, an empty option list is sent; two items both with
        // selected = false give zero options.
        val items = speedItems.takeIf { list -> list.any { it.selected } } ?: emptyList()
        val speedConfigOptions = items.map { item -> SpeedConfigOption(item.groupId, item.value) }

        val saveFlag = if (saveConfigForNextTrip) 1 else 0

        launchIoInViewModel {
            when (val result = beGeneralRepository.saveTripOptions(speedConfigOptions, saveFlag)) {
                is Result.Success -> {
                    // The merge gets the full submitted list, not the filtered one, so an
                    // all-unselected submission still clears the speeds of matching groups.
                    val updatedGroups = speedInfoData.value?.groups?.let { mergeSpeedItemsIntoGroups(it, speedItems) }

                    // apply mutates the cached entity in place, so the object held by
                    // speedInfoLiveData changes without a new post; with no cached entity, data is
                    // null.
                    val data = speedInfoData.value?.apply {
                        groups = updatedGroups ?: emptyList()
                        saveConfigForNextTrips = saveFlag
                    }
                    configSpeedData.postEvent(
                        ConfigSpeed(result.data?.toString() ?: "", data)
                    )
                }
                is Result.Error -> {
                    (result.throwable as? BeApiErrorException)?.let { exception ->
                        val (title, message) = JSONObject(exception.rawJson?.takeIf { it.isNotBlank() } ?: "{}").let {
                            it.optString("title", "") to it.optString("message", "")
                        }
                        // Only BeApiErrorException failures reach errorLiveData, with absent title
                        // or message fields read as empty strings; other throwables post nothing.
                        errorData.postEvent(ErrorDataSpeed(title, message))
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Builds new group copies and leaves originalGroups untouched. An empty speedItems list
     * deselects every speed in every group. Otherwise each item rewrites the group with its
     * groupId, and items with no matching group are skipped.
     */
    private fun mergeSpeedItemsIntoGroups(originalGroups: List<GroupEntity>, speedItems: List<SpeedItem>): List<GroupEntity> {
        return speedItems.takeIf { it.isEmpty() }
            ?.let { originalGroups.map { group -> group.copy(speeds = group.speeds.map { speed -> speed.copy(isSelected = false) }) } }
            ?: originalGroups.toMutableList().apply {
                speedItems.forEach { speedItem ->
                    indexOfFirst { it.groupIdd == speedItem.groupId }
                        .takeIf { it != -1 }
                        ?.let { groupIndex ->
                            val group = this[groupIndex]
                            // The speed equal to item.value takes item.selected and all others are
                            // cleared; with speeds 30 (selected) and 50 and item {50, selected =
                            // true}, 30 becomes false and 50 true.
                            this[groupIndex] = group.copy(
                                speeds = group.speeds.map { speed ->
                                    if (speed.speed == speedItem.value) speed.copy(isSelected = speedItem.selected)
                                    else speed.copy(isSelected = false)
                                }
                            )
                        }
                }
            }
    }

    fun submitSpeedConfig(speedItems: List<SpeedItem>, saveConfigForNextTrip: Boolean) {
        val isSameListItems = isSameSpeedItems(selectedItems, speedItems)
        when {
            // A changed save flag always triggers a request, even when the selection is unchanged.
            saveConfigForNextTrip != this.saveConfigForNextTrip -> {
                updateConfigSpeedAPI(speedItems, saveConfigForNextTrip)
            }
            // Same selection and same flag need no request, so an empty message with null data is
            // posted directly.
            isSameListItems -> {
                configSpeedData.postEvent(ConfigSpeed("", null))
            }
            else -> {
                updateConfigSpeedAPI(speedItems, saveConfigForNextTrip)
            }
        }
    }

    /**
     * A null input is replaced with an empty entity with no groups and saveConfigForNextTrips = 0,
     * so observers still receive a value and both group ids reset to empty.
     */
    fun setSpeedInfo(speedInfo: SpeedInfoEntity?) {
        // SpeedInfoEntity nullable
        val safeSpeedInfo = speedInfo ?: SpeedInfoEntity(
            note = "",
            groups = emptyList(),
            blockTitle = "",
            textCheckboxSaveConfigNextTrips = "",
            saveConfigForNextTrips = 0
        )

        // postValue delivers later, while updateFromSpeedInfo sets the fields synchronously within
        // this call.
        speedInfoData.postValue(safeSpeedInfo)
        updateFromSpeedInfo(safeSpeedInfo)
    }
}
