/*
 * Shows a result screen after a seller club registration, built in Compose inside a fragment. The
 * fragment hosts a ComposeView whose content reads the view model's state flow. After the view
 * exists, the fragment passes its arguments to the view model. Only a success state fills the
 * screen with an avatar, title and description over a background image. A continue button in the
 * bottom bar pops the navigation back stack.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import xyz.be.customer.R
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Owns the view model and the navigation; the composable gets the view model and a continue
 * callback as parameters.
 */
class RegisterResultFragment : Fragment() {

    /**
     * Scoped to this fragment, so it survives view recreation while the fragment instance lives.
     */
    private val viewModel: RegisterResultViewModel by viewModels()

    @Composable
    fun RegisterResultScreen(
        viewModel: RegisterResultViewModel,
        onContinue: () -> Unit
    ) {
        // Collects only while the lifecycle is at least started, and recomposes whenever a new
        // state is emitted.
        val state by viewModel.state.collectAsStateWithLifecycle()
        val configuration = LocalConfiguration.current

        // The bottom bar sits outside the state check, so the continue button shows for every
        // state, including loading and anything other than success.
        Scaffold(bottomBar = {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                BeButton(
                    uiState = ButtonUiState(
                        label = stringResource(R.string.btn_register_result_continue),
                        size = ButtonSize.MEDIUM,
                        widthType = ButtonWidthType.FULL,

                        ),
                    onClick = { onContinue() })
            }
        }) { innerPadding ->
            val uiState = state

            // Only a success state draws the body; every other state leaves the content area
            // empty.
            if (uiState != xyz.be.delivery.ui.revampv2.seller.club.create.result.State.Loading && uiState is xyz.be.delivery.ui.revampv2.seller.club.create.result.State.Success) {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                ) {
                    // Drawn first in the box, so the column below is painted on top of this
                    // full-size background.
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painterResource(id = R.drawable.bg_create_seller_club_success),
                        contentDescription = "",
                    )
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        BeImage(
                            uiState = ImageUiState(
                                type = ImageType.RATIO_1_1,
                                widthType = ImageWidthType.FIX,
                                width = 0.4444f * configuration.screenWidthDp.dp,
                                resourceType = ImageResourceType.REMOTE,
                                imageUrl = uiState.data.registrationSuccessfulAvatar ?: ""
                            )
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        Text(
                            text = uiState.data.registrationSuccessfulTitle ?: "",
                            style = BeTypography.titleStyle
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = uiState.data.registrationSuccessfulDescription ?: "",
                            style = BeTypography.bodyStyle.copy(
                                color = BeColorUsage.secondaryTextColor
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the fragment's view lifecycle rather than the
            // fragment's, so a recreated view builds a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RegisterResultScreen(
                    viewModel = viewModel,
                    onContinue = {
                        navigateUp()
                    }
                )
            }
        }
    }

    /**
     * Runs after onCreateView, so the ComposeView is already collecting when the view model
     * receives the arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands over the fragment's arguments Bundle, which may be null, and the screen picks up
        // the result through the observed state.
        viewModel.showSuccess(arguments)
    }

    /**
     * Any exception from finding the controller or navigating up is caught and dropped, so a click
     * never crashes the screen.
     */
    private fun navigateUp() {
        try {
            findNavController().navigateUp()
        } catch (ex: Exception) {

        }
    }

}
