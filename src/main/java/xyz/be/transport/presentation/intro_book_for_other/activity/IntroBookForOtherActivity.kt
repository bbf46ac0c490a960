/*
 * Draws a full-screen loading overlay: a box that fills its parent, consumes taps and centers a 40
 * dp progress spinner in the app's progress color, so the screen beneath it stays blocked while it
 * is shown.
 */
package xyz.be.transport.presentation.intro_book_for_other.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.AppNavigator
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.location.lastLocation
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.intro_book_for_other.ui.HeaderSection
import xyz.be.transport.presentation.intro_book_for_other.ui.IntroBookForOtherItem
import xyz.be.transport.presentation.intro_book_for_other.uistate.IntroBookForOtherUiState
import xyz.be.transport.presentation.intro_book_for_other.viewmodel.IntroBookForOtherViewModel

@Composable
private fun LoadingView() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Swallows clicks without a ripple while loading
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {  }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Equal width and height keep the indicator round, and strokeWidth sets the ring to 4 dp
        // thick.
        CircularProgressIndicator(
            modifier = Modifier
                .width(40.dp)
                .height(40.dp),
            color = BeColorScheme.progressColor,
            strokeWidth = 4.dp
        )
    }
}

/*
 * Shows an introduction to booking a ride for someone else, then either reports back to a fare
 * screen or opens the pick-up and drop-off search. onCreate reads the is_from_fare flag, turns the
 * intro preference off, builds the Compose screen and starts observing the view model. Outside the
 * fare flow, the main button asks the view model to handle the booking with the last known
 * location. The view model's request emission then triggers navigation and closes this screen. The
 * same flag picks the result code and the exit animation in finish.
 */
class IntroBookForOtherActivity : AppCompatActivity() {

    private val viewModel by viewModel<IntroBookForOtherViewModel>()
    private val sharedPref: CommonSharedPref by inject()
    private val navigator: AppNavigator by inject()
    private val locationProvider: AppLocationProvider by inject()
    /**
     * Set only in onCreate; it stays false when the extra is absent, so a plain launch takes the
     * standalone flow.
     */
    private var isFromFare = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isFromFare = intent.getBooleanExtra("is_from_fare", false)
        // The preference is cleared as soon as the screen opens, whether the user later confirms
        // or backs out.
        sharedPref.setShowOtherBookIntro(false)
        initComposeViews()
        observeViewModel()
    }

    private fun initComposeViews() {
        setContent {
            // Collection runs only while the activity is at least started; the loading overlay
            // below follows this state.
            val state: State<IntroBookForOtherUiState> = viewModel.state.collectAsStateWithLifecycle()

            // The Box layers three things in drawing order: the scrollable content, then the
            // bottom button bar over it, then the loading view over both.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
            ) {
                Column(modifier = Modifier) {
                    // Bottom padding leaves room for the button bar overlaid at the bottom
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .background(BeColorUsage.backgroundColor)
                                .verticalScroll(rememberScrollState()).padding(bottom = 76.dp),
                    ) {
                        HeaderSection(onCloseClick = { cancelAndFinish() })
                        Text(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(start = 40.dp, top = 24.dp, end = 40.dp),
                            color = BeColorUsage.textColor,
                            textAlign = TextAlign.Center,
                            style = BeTypography.bodyTextStyle,
                            text = getString(R.string.intro_book_for_other_description),
                        )
                        Spacer(Modifier.height(16.dp))
                        IntroBookForOtherItem(
                            iconRes = R.drawable.be_ics_picon_foodopening_times24,
                            title = getString(R.string.intro_book_for_other_title_1),
                            description = getString(R.string.intro_book_for_other_subtitle_1),
                        )
                        Spacer(Modifier.height(12.dp))
                        IntroBookForOtherItem(
                            iconRes = R.drawable.be_ics_picon_map_map24,
                            title = getString(R.string.intro_book_for_other_title_2),
                            description = getString(R.string.intro_book_for_other_subtitle_2),
                        )
                        Spacer(Modifier.height(12.dp))
                        IntroBookForOtherItem(
                            iconRes = R.drawable.be_ics_picon_userinterface_insurance24,
                            title = getString(R.string.intro_book_for_other_title_3),
                            description = getString(R.string.intro_book_for_other_subtitle_3),
                        )

                    }
                }
                // The button bar is declared after the content, so it is drawn on top of it; its
                // background keeps scrolled text from showing through.
                Column(
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .background(BeColorUsage.backgroundColor),
                ) {
                    // A 1dp divider line separates the button bar from the content scrolling
                    // behind it.
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(BeColorScheme.dividerColor),
                    )
                    Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                        BeButton(
                            uiState =
                                ButtonUiState(
                                    type = ButtonType.PRIMARY,
                                    widthType = ButtonWidthType.FULL,
                                    label = getString(R.string.book_a_ride_now),
                                    enableDebounceClick = true,
                                ),
                            onClick = { confirmSelection() },
                        )
                    }
                }

                // The loading view is drawn last, so while isLoading is true it covers both the
                // content and the button.
                if (state.value.isLoading) {
                    LoadingView()
                }
            }
        }
    }

    /**
     * Emissions are delivered only while the activity's lifecycle is active, because the activity
     * is passed as the owner.
     */
    private fun observeViewModel() = with(viewModel) {
        request.observe(this@IntroBookForOtherActivity) {
            // Ask for the pick-up point first when it has not been chosen yet
            val focusMode = if (it.getPickUpSearchResult() == null) FocusMode.PICK_UP else FocusMode.DROP_OFF
            navigator.toPickUpDropOffSearch(
                this@IntroBookForOtherActivity,
                it,
                focusMode.name,
                "NONE"
            )
            // Closing here keeps the intro out of the back stack once the search screen is open.
            finish()
        }

    }

    /**
     * In the fare flow, confirming only returns RESULT_OK to the caller. Otherwise, the view model
     * is asked to build the booking request, which the observer above acts on.
     */
    private fun confirmSelection() {
        if (isFromFare) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // lastLocation can be null; in that case 0.0 is sent for both latitude and longitude.
            val location = locationProvider.lastLocation
            viewModel.handleBookForOther(
                location?.latitude ?: 0.0, location?.longitude ?: 0.0
            )
        }
    }

    private fun cancelAndFinish() {
        // Only the fare flow sets an explicit result; a standalone launch just closes.
        if (isFromFare) setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Every close path goes through this override, including the one in the observer. In the fare
     * flow it plays bottom_down, which mirrors the bottom_in enter animation used by start.
     */
    override fun finish() {
        super.finish()
        if (isFromFare) overridePendingTransition(0, R.anim.bottom_down)
    }

    companion object {

        /**
         * A null requestCode uses startActivity, so the caller gets no result. For example,
         * start(a, 5, true) calls startActivityForResult with code 5 and plays bottom_in. A null
         * isFromFare fails the == true check and gets the side-slide animations.
         */
        fun start(activity: Activity, requestCode: Int?, isFromFare: Boolean?) {
            val intent =
                Intent(activity, IntroBookForOtherActivity::class.java).apply {
                    putExtra("is_from_fare", isFromFare)
                }
            requestCode?.let { activity.startActivityForResult(intent, it) }
                ?: activity.startActivity(intent)
            if (isFromFare == true) activity.overridePendingTransition(R.anim.bottom_in, 0)
            else activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

}
