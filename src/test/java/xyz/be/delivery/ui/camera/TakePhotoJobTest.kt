package xyz.be.delivery.ui.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.hardware.Camera
import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import xyz.be.customer.R
import xyz.be.transport.TransportJobs.await

/**
 * Taking a single photo (DeliveryTakePhotoActivity) on a device with one back camera: Robolectric's
 * camera stands in for the device.
 */
@RunWith(RobolectricTestRunner::class)
class TakePhotoJobTest {

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aPhotoIsTakenReviewedAndReturned() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(DeliveryTakePhotoActivity::class.java)
            .also { screens += it }.setup().get()

        // The app ignores taps in the first 900 ms of the clock (SafeClickListener); a device has been up longer.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        screen.findViewById<View>(R.id.btnTakePicture).performClick()
        await { screen.findViewById<View>(R.id.viewCamera).takeIf { it.visibility == View.GONE } }
        val done = screen.findViewById<View>(R.id.btnDone)
        assertEquals(View.VISIBLE, done.visibility)

        done.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val photo = File(shadowOf(screen).resultIntent.data!!.path!!)
        assertEquals(app.getDir("beDriver", 0), photo.parentFile)
        assertTrue(photo.exists())
    }
}
