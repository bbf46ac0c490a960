package xyz.be.delivery.ui.verify.ekyc

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.provider.MediaStore
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.transport.TransportJobs.await
import xyz.be.delivery.ui.verify.ekyc.mainflow.CameraFragment
import xyz.be.delivery.ui.verify.ekyc.mainflow.EKYCActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs

/**
 * eKYC (EKYCActivity, as the notes and KYC screens open it) against the backend stand-in: the
 * document choice, the instructions, the camera permission, the two ID photos and the face video
 * (the device's camera stands in: each capture screen gets the file the camera would have saved),
 * the automatic verification and its status.
 */
@RunWith(RobolectricTestRunner::class)
class EkycJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun signIn() = DeliveryJobs.signIn()

    private fun EKYCActivity.current(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun EKYCActivity.destination(): Int? =
        (supportFragmentManager.findFragmentById(
            R.id.fragment_container
        ) as NavHostFragment).navController.currentDestination?.id

    /** What the camera saves for a capture step. */
    private fun captured(name: String): Uri = Uri.fromFile(File(app.filesDir, name).apply { writeBytes(ByteArray(16)) })

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun anIdCardAndAFaceVideoVerifyTheUser() {
        val screen = Robolectric.buildActivity(EKYCActivity::class.java).also { screens += it }.setup().get()

        // The documents come from the server; the ID card's row is tapped.
        val list = await {
            screen.findViewById<RecyclerView>(R.id.recycleView)?.takeIf { (it.adapter?.itemCount ?: 0) == 2 }
        }
        @Suppress("UNCHECKED_CAST") val rows = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        rows.createViewHolder(
            android.widget.FrameLayout(screen),
            rows.getItemViewType(0)
        ).also { rows.bindViewHolder(it, 0) }.itemView.performClick()
        await { screen.destination().takeIf { it == R.id.intro2_e_kyc_fragment } }
        TransportJobs.tapDrawn(screen.findViewById<View>(R.id.select_button))

        // The camera permission is asked for and granted.
        val asked = await { shadowOf(screen).lastRequestedPermission }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        await { screen.destination().takeIf { it == R.id.camera_fragment } }

        // Front and back of the card, then the face video; each is confirmed in the preview.
        listOf("front.jpg", "back.jpg").forEach { name ->
            (await { screen.current() as? CameraFragment }).onPhotoSaved(captured(name))
            await { screen.destination().takeIf { it == R.id.gallery_fragment } }
            TransportJobs.tapDrawn(await { screen.findViewById<View>(R.id.select_button)?.takeIf { it.isEnabled } })
        }
        await { screen.destination().takeIf { it == R.id.camera_video_fragment } }
        captured("face.mp4")
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        (await { screen.current() as? CameraFragment }).onVideoSaved(
            Uri.parse("content://media/external/video/media/face.mp4")
        )
        await { screen.destination().takeIf { it == R.id.gallery_fragment } }
        TransportJobs.tapDrawn(await { screen.findViewById<View>(R.id.select_button)?.takeIf { it.isEnabled } })

        // Verification polls the status every five seconds until the server has decided.
        await { screen.destination().takeIf { it == R.id.ekyc_verify_fragment } }
        val status = await {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            screen.destination().takeIf { it == R.id.ekyc_verify_status_fragment }
        }
        assertEquals(R.id.ekyc_verify_status_fragment, status)
    }
}

/** The device's media store, where the camera's recording lands: its DATA column gives the file. */
class MediaStoreStandIn : ContentProvider() {
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply {
            addRow(arrayOf(File(context!!.filesDir, uri.lastPathSegment!!).path))
        }
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
