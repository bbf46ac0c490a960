/*
 * Renders the welcome screen for daily-commute plans from the welcome state that PlansViewModel
 * exposes. WelcomeScreen collects that state and stacks three parts: a header, a middle section
 * that grows to fill the space, and a full-width button fixed at the bottom. The middle section
 * shows a 16:9 image, then InformationContainer, which turns the title and description list into a
 * centred heading and one InformationItem row per description. Both the header action and the
 * bottom button call onCreateNewPlan, so either one starts plan creation.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.data.models.dailycommute.DescriptionWelcome
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun WelcomeScreen(
    modifier: Modifier = Modifier,
    viewModel: PlansViewModel,
    onCreateNewPlan: () -> Unit,
    navigateUp: () -> Unit
) {
    // The state is collected only while the lifecycle is at least STARTED, and each new emission
    // triggers recomposition. The delegate reads its current value, so the fields below stay in
    // step with the view model.
    val welcomeState by viewModel.welcomeState.collectAsStateWithLifecycle()

    // The button state is rebuilt on every recomposition. The label is resolved through
    // stringResource, so it follows the current locale.
    val buttonCtaPlans = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.PRIMARY,
        widthType = ButtonWidthType.FULL,
        state = ButtonState.DEFAULT,
        size = ButtonSize.MEDIUM,
        label = stringResource(id = R.string.button_create_plan_now),
    )

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ){
        HeaderSection(
            modifier = Modifier.fillMaxWidth(),
            titleRes = R.string.plans_title,
            subtitleRes = R.string.create_plan_action,
            navigateUp = navigateUp,
            onClick = onCreateNewPlan,
        )
        // weight(1f) works here because this sits inside the outer Column. It gives this section
        // all the height left over after the header and the button box, which keeps the button
        // pinned to the bottom edge.
        Column(modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,){
            // The trailing empty lambda is passed as the image's second argument, so the image has
            // no click behaviour here.
            BeImage(
                ImageUiState(
                    type = ImageType.RATIO_16_9,
                    widthType = ImageWidthType.FLEX,
                    width = 100.dp,
                    imageUrl = welcomeState.image,
                ),
                {},
            )
            Spacer(modifier = Modifier.height(BeSpacing.sectionGap))
            InformationContainer(
                modifier = Modifier.padding(horizontal = BeSpacing.edgePadding),
                title = welcomeState.title,
                descriptions = welcomeState.descriptions,
            )

        }
        // The test tag lets UI tests find the button container. The shadow comes before the
        // padding, so it outlines the whole bar rather than only the padded inner area.
        Box(
            modifier = Modifier
                .testTag("btn_create_plan")
                .fillMaxWidth()
                .shadow(0.5.dp)
                .padding(horizontal = BeSpacing.edgePadding, vertical = BeSpacing.itemGap),
            contentAlignment = Alignment.TopStart,
        ) {
            BeButton(
                uiState = buttonCtaPlans,
                onClick = onCreateNewPlan,
            )
        }
    }
}
@Composable
private fun InformationContainer(
    modifier: Modifier = Modifier,
    title : String,
    descriptions : List<DescriptionWelcome>
){
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top

    ) {
        // The title is centred across the full width, while the description rows below are
        // start-aligned.
        Text(
            text = title,
            modifier =Modifier.fillMaxWidth(),
            color = BeColorUsage.textColor,
            textAlign = TextAlign.Center,
            style = BeTypography.titleStyle
        )
        // A null marker or message becomes an empty string, so a row is still drawn for every
        // entry. For example, three descriptions give three rows, each with edgePadding of space
        // above it.
        descriptions.forEach { description ->
            InformationItem(
                modifier = Modifier.padding(top = BeSpacing.edgePadding),
                imageUrl = description.marker ?: "",
                text = description.message ?: ""
            )
        }
    }
}

@Composable
private fun InformationItem(
    modifier: Modifier,
    imageUrl : String,
    text : String
){
    Row(modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
        ) {
        // The marker is a square image with a fixed width of 30dp, so icons line up across rows
        // whatever their source size.
        BeImage(
            ImageUiState(
                type = ImageType.RATIO_1_1,
                widthType = ImageWidthType.FIX,
                width = 30.dp,
                imageUrl = imageUrl
            ),
            {},
        )
        Spacer(modifier = Modifier.width(BeSpacing.itemGap))

        // Messages longer than two lines are cut off at maxLines = 2.
        Text(
            text = text,
            color = BeColorUsage.textColor,
            style = BeTypography.bodyStyle,
            maxLines = 2
        )
    }
}
