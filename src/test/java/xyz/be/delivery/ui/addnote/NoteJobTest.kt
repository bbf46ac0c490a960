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

        // The server's photo limit (upload_image_info.image_limit of the config, 5), as the app's start stores it.
        booking.deliverySharedPref.mapImageLimit = 5
        main.binding!!.bookLayout.layoutMoreInformationSub.root.performClick()
        val note = await { DeliveryJobs.currentScreen(activity) as? AddNoteFragment }
        note.requireView().findViewById<EditText>(R.id.edtInput).setText("Fragile, call first")
        // The photo list's add tile opens the camera, which hands back the photo it took.
        val photos = note.requireView().findViewById<RecyclerView>(R.id.list_package_photos)
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        photos.layout(0, 0, 1080, 300)
        photos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        val photo = File(activity.filesDir, "parcel.jpg")
        photo.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        await { photos.adapter?.itemCount?.takeIf { it == 2 } }
        // The fare's insurance packages: the larger one.
        await { runCatching { compose.onNodeWithText("Premium").performClick() }.getOrNull() }
        note.requireView().findViewById<View>(R.id.btnDone).performClick()

        await { DeliveryJobs.currentScreen(activity) as? MainFragment }
        await { booking.bookingStateLiveData.value?.first?.takeIf { it != BookingState.ADD_INFO } }
        (DeliveryJobs.currentScreen(activity) as MainFragment).binding!!.bookLayout.btnPlaceOrder.performClick()
        val order = await { DeliveryMain.of(backend.server).ordersOf(DeliveryScreen.TOKEN).lastOrNull() }
        assertEquals(listOf("Fragile, call first", 12), listOf(order.note, order.insurancePackage))
        assertTrue(order.photo.isNotEmpty())
    }
}
