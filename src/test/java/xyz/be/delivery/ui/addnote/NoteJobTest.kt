package xyz.be.delivery.ui.addnote

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.DeliveryMain
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.BookingJobTest
import xyz.be.delivery.ui.main.DeliveryScreen
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/**
 * The note of a booking (AddNoteFragment, opened from the booking screen's note row) against the
 * backend stand-in: a note, a package photo and an insurance package of the fare go with the order.
 */
@RunWith(RobolectricTestRunner::class)
class NoteJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theNotePhotoAndInsurancePackageGoWithTheOrder() {
        val activity = DeliveryScreen.open(screens)
        val booking = activity.getViewModel<PadBookingModel>()
        DeliveryScreen.nav(activity).navigate(R.id.mainFragment, bundleOf("pick_up" to BookingJobTest.BEN_THANH,
            "drop_off" to BookingJobTest.TERMINAL.copy(commodityClassification = BookingJobTest.GOODS)))
        val main = await { DeliveryJobs.currentScreen(activity) as? MainFragment }
        await { booking.fareBuilder.getInsuranceVehicleSetting() }

        // The booking's note row, tapped where it is drawn, opens the note; the photo limit is the server's (the
        // delivery settings that the delivery screen loaded when it started).
        TransportJobs.tapDrawn(main.binding!!.bookLayout.layoutMoreInformationSub.root)
        val note = await { DeliveryJobs.currentScreen(activity) as? AddNoteFragment }
        note.requireView().findViewById<EditText>(R.id.edtInput).setText("Fragile, call first")
        // The photo list's add tile opens the camera, which hands back the photo it took: two photos.
        val photos = note.requireView().findViewById<RecyclerView>(R.id.list_package_photos)
        for (taken in 1..2) {
            val tile = await { photos.findViewHolderForAdapterPosition(taken - 1)?.itemView }
            TransportJobs.tapDrawn(tile)
            val camera = shadowOf(activity).nextStartedActivityForResult.intent
            val photo = File(activity.filesDir, "parcel$taken.jpg")
            photo.outputStream().use {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            await { photos.adapter?.itemCount?.takeIf { it == taken + 1 } }
        }
        // The fare's insurance packages: the larger one.
        await { runCatching { compose.onNodeWithText("Premium").performClick() }.getOrNull() }
        TransportJobs.tapDrawn(note.requireView().findViewById(R.id.btnDone))

        await { DeliveryJobs.currentScreen(activity) as? MainFragment }
        await { booking.bookingStateLiveData.value?.first?.takeIf { it != BookingState.ADD_INFO } }
        val booked = DeliveryJobs.currentScreen(activity) as MainFragment
        TransportJobs.tapDrawn(booked.binding!!.bookLayout.btnPlaceOrder)
        val order = await { DeliveryMain.of(backend.server).ordersOf(DeliveryScreen.TOKEN).lastOrNull() }
        assertEquals(listOf("Fragile, call first", 12), listOf(order.note, order.insurancePackage))
        assertTrue(order.photo.isNotEmpty())
    }
}
