/*
 * Shows a full-screen, swipeable image tutorial and closes itself once the user finishes or
 * dismisses it. onCreate inflates a view-binding layout, makes the status bar transparent, and
 * hosts Compose content that asks the view model to load tutorials and renders the list of image
 * strings it emits. TutorialScreen owns the pager state and connects it to HeaderSection's close
 * action and ButtonContainer's back and continue callbacks, so the buttons move the same pager the
 * user swipes. The first display and every user action send a "screen_view" or "select" event
 * through BeAppTracking with screen_name "intro_screen".
 */
package xyz.be.customer.home.fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityBenowIntroBinding
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

@OptIn(ExperimentalPagerApi::class)
class BeNowIntroductionActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before setContentView; because it is lateinit, reading it before that
     * assignment throws.
     */
    private lateinit var binding: ActivityBenowIntroBinding
    /**
     * Koin resolves this lazily on first access, which happens inside the composition's
     * LaunchedEffect and state collection.
     */
    private val viewModel: BeNowViewModel by viewModel()

    private fun setTransparentStatusBar() {
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why TutorialScreen
        // pads the header by the status bar inset. LIGHT_STATUS_BAR switches the status icons to a
        // dark tint so they stay visible over the white background.
        val flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = flags
    }

    @Composable
    fun ButtonContainer(
        modifier: Modifier,
        showBack: Boolean, // 是否显示 Back 按钮
        onContinueClick: () -> Unit,
        onBackClick: () -> Unit,
        showGotIt: Boolean = false // 是否显示 Got it 按钮
    ) {
        // The label switches to "got it" on the last page, but the button keeps the continue
        // callback, which TutorialScreen turns into finishing the activity on that page.
        val continueState = ButtonUiState(
            category = ButtonCategory.LABEL,
            type = ButtonType.PRIMARY,
            widthType = ButtonWidthType.FULL,
            state = ButtonState.DEFAULT,
            size = ButtonSize.MEDIUM,
            label = if (showGotIt) getString(R.string.btn_got_it_intro)
            else stringResource(R.string.btn_continue_intro)
        )
        val backState = ButtonUiState(
            category = ButtonCategory.LABEL,
            type = ButtonType.SECONDARY,
            widthType = ButtonWidthType.FULL,
            state = ButtonState.DEFAULT,
            size = ButtonSize.MEDIUM,
            label = getString(R.string.btn_back_intro)
        )

        Row(
            modifier = modifier
                .testTag("btn_create_new_plan")
                .padding(start = BeSpacing.medium, end = BeSpacing.medium, bottom = BeSpacing.large),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both button boxes take weight 1f, so with Back shown they split the row equally
            // around the 8 dp gap; without Back, the continue button spans the whole row.
            if (showBack) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    BeButton(uiState = backState,onClick = onBackClick)
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                BeButton(uiState = continueState,onClick = onContinueClick)
            }
        }
    }

    @Composable
    fun HeaderSection(
        modifier: Modifier,
        @StringRes title: Int,
        navigateUp: () -> Unit
    ) {
        Row(
            modifier = modifier
                .background(BeColorScheme.backgroundColor)
                .padding(horizontal = BeSpacing.large, vertical = BeSpacing.large),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The only action here is the navigateUp callback supplied by the caller; the icon
            // itself carries no content description.
            IconButton(
                onClick = navigateUp
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(BeSpacing.small))
            // Weight 1f gives the title all the width left after the icon and spacer, so a long
            // title wraps instead of pushing the icon off screen.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(title),
                    color = BeColorUsage.textColor,
                    style = BeTypography.titleStyle
                )
            }
        }
    }

    @Composable
    fun TutorialScreen(modifier: Modifier,images: List<String>) {
        // The pager state is remembered here and shared by the pager, the indicator and both
        // button callbacks, so swipes and button taps always agree on the current page.
        val pagerState = rememberPagerState(initialPage = 0)
        val coroutineScope = rememberCoroutineScope()
        val screenHeight = LocalConfiguration.current.screenHeightDp
        // This is integer arithmetic in dp: a 780 dp tall screen gives 520, and an 800 dp screen
        // gives 533 after truncation.
        val imageHeight = screenHeight * 2 / 3
        // Converts the status bar's pixel inset to dp for the header's top padding, which is
        // needed because the window draws behind the status bar.
        val statusBarHeight = with(LocalDensity.current) {
            WindowInsets.statusBars.getTop(this).toDp()
        }

        Column (
            modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Closing finishes the activity and then logs back_button; finish only schedules the
            // close, so the tracking call still runs.
            HeaderSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarHeight),
                title = R.string.be_now,
                navigateUp = {
                    finish()
                    BeAppTracking.trackEvent(
                        "select",
                        hashMapOf("screen_name" to "intro_screen", "component_id" to "back_button")
                    )
                }
            )

            // The page count follows the list size, so a list that changes after loading resizes
            // the pager; with an empty list no page is shown.
            HorizontalPager(
                count = images.size,
                state = pagerState,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
            ) { page ->
                AsyncImage(
                    model = images[page],
                    contentDescription = "Image $page",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(imageHeight.dp), // 使用动态计算的高度
                    contentScale = ContentScale.Crop
                )
            }
            // Weight 1f lets this box absorb the vertical space left under the image, which pins
            // the divider and buttons to the bottom and places the dots at the bottom of that gap.
            Box (
                modifier = Modifier
                    .weight(1f)
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp)
            ) {
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    activeColor = colorResource(R.color.be_sty_color_primary_yellow500),
                    inactiveColor = Color.LightGray
                )
            }


            BeDivider(DividerUiState())

            // showGotIt compares against size - 1, which is -1 for an empty list, so it stays
            // false. A tap on continue in that case goes straight to the else branch, logs got_it
            // and finishes.
            ButtonContainer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                showBack = pagerState.currentPage != 0,
                onContinueClick = {
                    val currentPage = pagerState.currentPage
                    if (currentPage < images.size - 1) {
                        // animateScrollToPage suspends, so it runs in the remembered scope, and
                        // the tracking call below fires without waiting for the animation. The
                        // page index is captured at tap time, so a tap on page 1 of 3 scrolls to
                        // page 2.
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(currentPage + 1)
                        }
                        BeAppTracking.trackEvent(
                            "select",
                            hashMapOf("screen_name" to "intro_screen", "component_id" to "next_intro")
                        )
                    } else {
                        // On the last page, for example page 2 of 3, the event is logged before
                        // finish is called.
                        BeAppTracking.trackEvent(
                            "select",
                            hashMapOf("screen_name" to "intro_screen", "component_id" to "got_it")
                        )
                        finish()
                    }
                },
                onBackClick = {
                    val currentPage = pagerState.currentPage
                    if (currentPage > 0) {
                        // The button only exists off page 0, yet this check still prevents a
                        // scroll to page -1 if the callback is ever invoked on page 0.
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(currentPage - 1)
                        }
                        BeAppTracking.trackEvent(
                            "select",
                            hashMapOf("screen_name" to "intro_screen", "component_id" to "return_intro")
                        )
                    }
                },
                showGotIt = pagerState.currentPage == images.size - 1
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBenowIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTransparentStatusBar()

        // 设置 ComposeView 的内容
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // The content set here is disposed when the view tree's lifecycle is destroyed, following
        // the strategy chosen just above.
        binding.composeView.setContent {

            // Keyed on Unit, so loading and the screen_view event run once when this content
            // enters composition, not on the recompositions triggered by new tutorials.
            LaunchedEffect(Unit) {
                viewModel.getBeNowTutorials()
                BeAppTracking.trackEvent("screen_view", hashMapOf("screen_name" to "intro_screen"))
            }

            // Collection runs only while the lifecycle is at least STARTED, and each new list
            // recomposes TutorialScreen and the pager.
            val tutorials by viewModel.getTutorials().collectAsStateWithLifecycle()

            // The white background sits under the transparent status bar, matching the dark status
            // icons set in setTransparentStatusBar.
            TutorialScreen(
                Modifier
                    .fillMaxSize()
                    .background(Color.White)
                ,tutorials
            )
        }
    }
}
