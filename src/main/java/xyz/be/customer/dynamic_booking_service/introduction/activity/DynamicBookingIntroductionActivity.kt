/*
 * Shows the dynamic-booking introduction as a Compose screen backed by a Koin-injected view model.
 * onCreate styles the window, sets the content, then asks the view model for intro text and banner
 * config. Close and back set RESULT_OK unless the current service group is in the
 * ignored-introduction list. Continue opens the service group without setting a result. Every exit
 * plays the reverse slide.
 */
package xyz.be.customer.dynamic_booking_service.introduction.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.dynamic_booking_service.introduction.ui.DynamicBookingIntroductionScreen
import xyz.be.customer.dynamic_booking_service.introduction.viewmodel.DynamicBookingIntroductionViewModel
import xyz.be.customer.newHome.extension.getIgnoredIntroductionIds

class DynamicBookingIntroductionActivity : AppCompatActivity() {

    /**
     * Resolved lazily by Koin, so the same view model instance backs the Compose content and the
     * calls made in onCreate.
     */
    private val viewModel by viewModel<DynamicBookingIntroductionViewModel>()

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, DynamicBookingIntroductionActivity::class.java)
            // The caller receives this screen's result in onActivityResult under request code
            // 1100.
            activity.startActivityForResult(intent, 1100)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        initViews()
        initExtras()

        bindViewModel()

        loadIntroduction()
    }


    private fun loadIntroduction() {
        viewModel.getBannersConfig()
    }


    private fun initExtras() {

    }

    private fun bindViewModel() {
        viewModel.updateIntroText(this)
    }

    private fun initViews() {
        setContent {
            DynamicBookingIntroductionScreen(
                viewModel = viewModel,
                onBackClick = { finishWithResult() },
                onGotItClick = { proceedAndFinish() }
            )
        }
    }

    private fun proceedAndFinish() {
        // No result is set on this path, so the caller sees the default RESULT_CANCELED.
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        viewModel.openServiceGroup(serviceGroupId)
        finish()
    }

    private fun setupWindow() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun finishWithResult() {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        // Report success only for service groups that do not skip the introduction
        if (getIgnoredIntroductionIds().contains(serviceGroupId).not()) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * Overriding finish makes the close, continue and back exits all play the left-to-right slide,
     * mirroring the start transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onBackPressed() {
        // Back follows the same result rule as the close button.
        finishWithResult()
        super.onBackPressed()
    }
}
