/*
 * Posts favourite contacts one at a time from a FIFO queue and publishes how many more may be
 * added. submit only converts a DeliveryRequest into a FavPostItem and enqueues it. Nothing is
 * sent until postNext is called, which polls the head and launches post in the background. Each
 * successful save calls postNext again, so one call drains the queue in order, while any other
 * result ends the chain until postNext is called again. checkValidToAdd runs separately and writes
 * the computed count into the state flow that getStateFlow exposes.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.manager

import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Queue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import xyz.be.core.api.ResultV2
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.util.doubleOrZero
import xyz.be.customer.platform.concurrency.launchInBackgroundScope
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toFavItems
import xyz.be.model.DeliveryRequest
import xyz.be.model.Result
import xyz.be.model.remote.request.BaseRequest
import xyz.be.model.remote.request.savedcontact.SaveContactRequest

class BePostFavManager(
    private val apiServiceRepository: ApiServiceRepository,
    private val scope: AppCoroutineScope,
    private val sharedPref: DeliverySharedPref,
) : PostFavManager {
    /**
     * Starts as Loading until the first checkValidToAdd completes, and collectors see only the
     * latest value.
     */
    private val state: MutableStateFlow<FavLimitCountState> = MutableStateFlow(FavLimitCountState.Loading)
    private val queue: Queue<FavPostItem> = ConcurrentLinkedQueue()

    private fun post(item: FavPostItem): Job =
        scope.launchInBackgroundScope {
            // The address name gets the shortened text and the address the full one, while
            // addressId and isChecked are never sent.
            val result = apiServiceRepository.saveContactDetails(
                hideErrorDialog = false,
                request = SaveContactRequest(
                    null,
                    name = item.name,
                    phoneNo = item.phoneNo,
                    addressName = shortenAddress(item.address),
                    address = item.address,
                    latitude = item.latitude,
                    longitude = item.longitude,
                    address_info = item.addressInfo,
                    place_id = item.placeId,
                    source = item.source,
                    baseRequest = BaseRequest()
                )
            )

            // The item was already polled, so a non-success result drops it and stops draining the
            // rest.
            when (result) {
                is Result.Success<*> -> {
                    postNext()
                }

                else -> {}
            }
        }

    override fun submit(data: DeliveryRequest, isChecked: Boolean, canCheck: Boolean) {
        val item = FavPostItem(
            addressId = data.id.ifEmpty { "d:${0}" },
            name = data.name.orEmpty(),
            phoneNo = data.phoneNo.orEmpty(),
            address = data.address,
            addressInfo = data.floor.orEmpty(),
            latitude = data.latitude.doubleOrZero(),
            longitude = data.longitude.doubleOrZero(),
            addressName = data.addressName.orEmpty(),
            placeId = data.placeId.orEmpty(),
            source = data.source.orEmpty(),
            isChecked = isChecked,
        )
        enqueue(item)
    }

    fun enqueue(data: FavPostItem) {
        queue.offer(data)
    }

    override fun postNext() {
        // An empty queue returns without posting, and no Job is returned for the caller to await.
        val next = queue.poll() ?: return
        post(next)
    }

    override fun checkValidToAdd(latLng: LatLng): Job =
        scope.launchInBackgroundScope {
            val result = apiServiceRepository.calculateFare(latLng.latitude, latLng.longitude)
            // An error resets the state to Loading, so observers cannot tell a failed check from
            // one still running.
            state.value = when (result) {
                is ResultV2.Error -> {
                    FavLimitCountState.Loading
                }

                is ResultV2.Success -> {
                    val list = result.data.toFavItems()
                    // Example: a saved-contact limit of 10 and 3 mapped items give Success(7), while
                    // 12 items give Success(-2).
                    val count = sharedPref.savedContactLimit - list.size
                    FavLimitCountState.Success(count)
                }
            }
        }

    /**
     * Exposes the mutable flow through the read-only Flow type.
     */
    override fun getStateFlow(): Flow<FavLimitCountState> = state
}
