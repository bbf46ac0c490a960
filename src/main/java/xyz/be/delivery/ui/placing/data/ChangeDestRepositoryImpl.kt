/*
 * Keeps the change-destination stop data for a booking flow. storeStopData writes one stop entry
 * and one screen init record through UserRepository, both keyed to the CHANGE_DEST screen token,
 * and returns the saved ids. Reads come from the repository's session for that token and are
 * mapped off the main thread to domain entities, with labels resolved by SavedAddressLabel.
 * getCombinedData pairs that list with a timestamp flag. Both refresh and storeStopData move the
 * timestamp forward, so either call makes the combined flow emit again.
 */
package xyz.be.delivery.ui.placing.data

import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import xyz.be.core.data.repository.UserRepository
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.token.toTokenCode
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.domain.entity.LocationSearchDataEntity as DomainLocationSearchDataEntity
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.model.user.location.StopInitModelEntity

@Named("ChangeDestRepositoryImpl")
class ChangeDestRepositoryImpl constructor(
  private val userRepository: UserRepository,
  private val savedAddressLabel: SavedAddressLabel
) : PadBookingRepository {



  /**
   * Internal trigger for refresh events, holding the time of the last refresh.
   */
  private val lastUpdatedFlow = MutableStateFlow(System.currentTimeMillis())

  /**
   * Raw source list of persisted stop entries, mapped to domain models.
   */
  private val stopResultsFlow =
    userRepository.observeSession(sessionId = ScreenToken.CHANGE_DEST.value.toString())
      .map { ls ->
        ls.map { localLocationData ->
          localLocationData.toDomainEntity(
            convertLabel = savedAddressLabel::normalizeLabel
          )
        }
      }
      .flowOn(Dispatchers.Default)

  /**
   * Combined flow emitting a flag indicating if any item is not newer than the last refresh,
   * paired with the full list of stop data.
   */
  private val stopDataFlow: Flow<Pair<Boolean, List<DomainLocationSearchDataEntity>>> = combine(
    lastUpdatedFlow,
    stopResultsFlow
  ) { lastUpdated, stopList ->
    // Emit true if any item in the list is not newer than the lastUpdated timestamp
    val hasUpdate = stopList.any { it.timestamp <= lastUpdated }
    // combine emits again when either source emits. For example, with lastUpdated 1000 and items
    // stamped 900 and 1100, the flag is true because 900 <= 1000.
    hasUpdate to stopList
  }

  override suspend fun refresh() {
    // Record the refresh by storing the current time
    lastUpdatedFlow.emit(System.currentTimeMillis())
  }

  override suspend fun storeStopData(
    stop: DeliveryRequest,
    stopNumber: Int,
    stopCount: Int,
    pickLat: Double,
    pickLng: Double
  ): List<Long> {
    // The entry and the init record below both take their token values from this one constant, so
    // reads from observeSession see them under the same screen token.
    val deliveryToken = ScreenToken.CHANGE_DEST
    // An earlier change left its rows under the same fixed ids, so they go first.
    clearCache()
    val currentTime = System.currentTimeMillis()

    // The same currentTime becomes the new entry's timestamp. That stored item then has timestamp
    // equal to lastUpdated, so the flag for it comes out true.
    lastUpdatedFlow.emit(currentTime)

    val entity = LocationSearchDataEntity(
      deliveryToken.toTokenCode(2),
      deliveryToken.value.toString(),
      name =  stop.name ?: "",
      phoneNo =  stop.phoneNo ?: "",
      addressLabel = stop.addressLabel ?: "",
      addressName = shortenAddress(stop.address),
      address = stop.address,
      floor =  stop.floor ?: "",
      latitude = stop.latitude,
      longitude = stop.longitude,
      source = stop.source.toString(),
      stopNumber = stopNumber,
      isPickUp = stop.isSender,
      provider = "",
      placeId = stop.placeId ?: "",
      timestamp = currentTime
    )

    val destinationScreenTypeEntity = StopInitModelEntity(
      id = deliveryToken.toTokenCode(1),
      type = ScreenType.CHANGE_DEST.value.toString(),
      stopNumber = stopNumber,
      sessionId = deliveryToken.value.toString(),
      showFav = true,
      showSavedAddress = true,
      pickLat = pickLat,
      pickLng = pickLng,
      stopCount = stopCount
    )

    // The init model is saved before the stop entry, and its id is kept apart so it can go at the
    // end of the returned list.
    val restId: Long = userRepository.saveStopInitModel(destinationScreenTypeEntity)

    val rowIds: List<Long> = userRepository.saveData(listOf(entity))

    // The list holds the ids from saveData first and the init-model id last. With one entity it
    // would read, for example, [entityId, restId].
    return rowIds + restId
  }

  /**
   * Each caller gets the same cold flow, so every collector starts its own collection of the
   * session and refresh sources.
   */
  override suspend fun clearCache() {
    // loadSession and getSessionData delete the session's init records and stop entries.
    userRepository.loadSession(ScreenToken.CHANGE_DEST.value.toString())
    userRepository.getSessionData(ScreenToken.CHANGE_DEST.value.toString())
  }

  override fun getCombinedData(): Flow<Pair<Boolean, List<DomainLocationSearchDataEntity>>> = stopDataFlow
}
