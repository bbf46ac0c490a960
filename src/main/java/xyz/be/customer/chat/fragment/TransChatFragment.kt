/*
 * Drives the transport-service chat screen through the ChatFragment hooks. On first load it
 * fetches either a live engagement, using the device's last known location, or a booking by id
 * when the service is scheduled. Live engagement data arrives through handleData, and bookings
 * arrive through the view model's booking LiveData observed from onViewCreated. Both paths set the
 * chat partner as a driver and refresh the title. An engagement outside the active statuses leaves
 * the chat by navigating to the transport tag.
 */
package xyz.be.customer.chat.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.android.inject
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType
import xyz.be.customer.chat.models.UserChat
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.v3.utils.ifAllNonNull4
import xyz.be.model.BookingSchedule
import xyz.be.model.type.EngagementStatus
import xyz.be.utils.extype.BeLocation

class TransChatFragment : ChatFragment() {

    // ---------------------------------------------------------------------------
    // DI
    // ---------------------------------------------------------------------------

    private val locationProvider: AppLocationProvider by inject()

    // ---------------------------------------------------------------------------
    // ChatFragment overrides
    // ---------------------------------------------------------------------------

    override val serviceKey: Int get() = PresetMessageServiceType.trans.key

    override fun onTitleClicked(act: FragmentActivity) {
        // No action for transport chat
    }

    override fun onFirstLoad() {
        // Scheduled services load a booking instead of a live engagement, so only the non-schedule
        // branch needs a location.
        if (serviceEnum != ServiceEnum.SCHEDULE) {
            // Fall back to (0, 0) when no location is known yet
            val location = locationProvider.getLastLocation() ?: BeLocation(0.0, 0.0)
            newChatViewModel.getCurrentUserStatus(location, engagementId)
        } else {
            // When bookingId is null, nothing is fetched on first load.
            bookingId?.let { id ->
                newChatViewModel.getBookingSchedule(id)
            }
        }
    }

    /**
     * Input that is not RideData is ignored.
     */
    override fun handleData(data: Any) {
        if (data is RideData) {
            // Only accepted, arrived and started engagements keep the user in the chat, and any
            // other status sends them away through dispatchTag.
            when (data.status) {
                EngagementStatus.ACCEPTED,
                EngagementStatus.ARRIVED,
                EngagementStatus.STARTED -> {
                    val driver = data.getDriverInfo()
                    // The partner comes from the driver's id, name, image and phone, combined by
                    // ifAllNonNull4, and is always marked as a driver.
                    partnerChat = ifAllNonNull4(
                            driver?.userId,
                            driver?.userName,
                            driver?.userImage,
                            driver?.phoneNo
                        ) { userId, userName, userImage, phoneNo ->
                            UserChat(
                                userId = userId,
                                userName = userName,
                                userImage = userImage,
                                phoneNo = phoneNo,
                                isSender = false
                            )
                        }
                    // Free calling follows the ride's own flag, and the title is refreshed only
                    // after the partner has been set.
                    freeCallEnabled = data.freeCallAvailable
                    refreshPartnerInfo()
                }
                else -> {
                    dispatchTag("transport")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts after super so that viewLifecycleOwner is available, and booking
        // results then flow to handleBooking.
        observeViewModel()
    }

    // ---------------------------------------------------------------------------
    // Booking dispatch
    // ---------------------------------------------------------------------------


    private fun handleBooking(result: BookingSchedule.Booking) {
        setUserDataSchedule(result)
    }

    /**
     * A scheduled booking supplies only a driver name and phone for the partner.
     */
    private fun setUserDataSchedule(data: BookingSchedule.Booking) {
        partnerChat = ifAllNonNull4(
                "",
                data.driverName,
                "",
                data.driverPhone
            ) { _userId, userName, userImage, phoneNo ->
                UserChat(
                    userId = _userId,
                    userName = userName,
                    userImage = userImage,
                    phoneNo = phoneNo,
                    isSender = false
                )
            }
        refreshPartnerInfo()
    }

    // ---------------------------------------------------------------------------
    // ViewModel observation
    // ---------------------------------------------------------------------------

    private fun observeViewModel() {
        with(newChatViewModel) {
            // The observer is tied to the view lifecycle, so updates stop when the fragment's view
            // is destroyed.
            getBookingSchedule().observe(viewLifecycleOwner) { booking ->
                handleBooking(booking!!)
            }
        }
    }
}
