/*
 * The text styles of the design system, set in the Be Vietnam Pro 2022 family. The base styles
 * below carry size, weight and line height; the role names after them (bodyStyle, titleStyle,
 * badgeLabelStyle, ...) each point at one base style, so screens name the role they draw.
 */
package xyz.be.new_core_ui.foundation.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import xyz.be.new_core_ui.R

/**
 * Every style is built once, when the object is first used, and each role name holds the same
 * TextStyle instance as its base. Editing a base style therefore changes every role that points at
 * it.
 */
object BeTypography {

    /**
     * Each style below asks for a weight from W400 to W700, and each of those weights has its own
     * font file here. W800 and W900 are listed but used by no style in this object.
     */
    val fontFamily = FontFamily(
        Font(R.font.be_vietnam_pro_2022_regular, FontWeight.W400),
        Font(R.font.be_vietnam_pro_2022_medium, FontWeight.W500),
        Font(R.font.be_vietnam_pro_2022_semi_bold, FontWeight.W600),
        Font(R.font.be_vietnam_pro_2022_bold, FontWeight.W700),
        Font(R.font.be_vietnam_pro_2022_extra_bold, FontWeight.W800),
        Font(R.font.be_vietnam_pro_2022_black, FontWeight.W900)
    )

    /**
     * Size and line height are both given in sp, so both follow the user's font scale. For
     * example, style(14, FontWeight.W400, 20) gives 14sp text on 20sp lines.
     */
    private fun style(size: Int, weight: FontWeight, lineHeight: Int) = TextStyle(
        fontFamily = fontFamily,
        fontSize = size.sp,
        fontWeight = weight,
        lineHeight = lineHeight.sp
    )

    /**
     * 20sp bold on 28sp lines, the largest style in the scale.
     */
    val headline = style(20, FontWeight.W700, 28)
    val titleLarge = style(18, FontWeight.W700, 26)
    val title = style(16, FontWeight.W700, 24)
    /**
     * Same size and line height as title; only the weight drops from W700 to W600.
     */
    val titleMedium = style(16, FontWeight.W600, 24)
    val titleSmall = style(14, FontWeight.W700, 20)
    val subtitle = style(14, FontWeight.W600, 20)
    val bodyLarge = style(16, FontWeight.W400, 24)
    val body = style(14, FontWeight.W400, 20)
    val bodyStrong = style(14, FontWeight.W600, 20)
    /**
     * BeChip draws its label in this style.
     */
    val bodySmall = style(12, FontWeight.W400, 18)
    val labelLarge = style(14, FontWeight.W500, 20)
    val labelMedium = style(12, FontWeight.W600, 16)
    val label = style(12, FontWeight.W500, 16)
    val labelSmall = style(10, FontWeight.W600, 14)
    /**
     * Same size and weight as bodySmall; only the line height differs, 16sp here against 18sp
     * there.
     */
    val caption = style(12, FontWeight.W400, 16)
    val captionBold = style(12, FontWeight.W600, 16)
    val overline = style(10, FontWeight.W500, 14)
    val buttonLarge = style(16, FontWeight.W600, 24)
    val buttonMedium = style(14, FontWeight.W600, 20)
    val buttonSmall = style(12, FontWeight.W600, 16)
    val link = style(14, FontWeight.W500, 20)
    val inputStyle = style(16, FontWeight.W400, 24)

    // Form field labels: regular and bold weights of the label size.
    val regular = style(14, FontWeight.W400, 20)
    /**
     * Built separately, with the same size, weight and line height as bodyStrong; regular likewise
     * matches body.
     */
    val bold = style(14, FontWeight.W600, 20)

    // Role names
    val actionLabel = buttonSmall
    /**
     * Kotlin initializes object properties in declaration order. These aliases must stay below the
     * base styles they name, because an alias placed above its base would be read before that base
     * is set.
     */
    val actionStyle = buttonSmall
    val actionText = buttonSmall
    val activeLabelStyle = labelMedium
    val alertTextStyle = bodySmall
    val badgeLabelStyle = labelSmall
    val badgeStyle = labelSmall
    val badgeText = labelSmall
    val badgeTextStyle = labelSmall
    val badgeTinyLabelStyle = overline
    val balanceStyle = title
    val bannerStyle = subtitle
    val body2 = bodySmall
    val bodyBold = bodyStrong
    val bodyEmphasis = bodyStrong
    val bodyMedium = body
    val bodyRegular = body
    val bodyStyle = body
    val bodyText = body
    val bodyTextStyle = body
    val boldTextStyle = bodyStrong
    val button = buttonMedium
    val buttonLabel = buttonMedium
    val buttonLabelStyle = buttonMedium
    val buttonStyle = buttonMedium
    val buttonTextStyle = buttonMedium
    val captionMedium = captionBold
    val captionSmall = overline
    val captionStyle = caption
    val chipLabel = label
    val chipStyle = label
    val contentStyle = body
    val countDownDigitStyle = labelLarge
    val countDownSeparatorStyle = labelLarge
    val counterStyle = caption
    /**
     * default12Medium and default14Medium point at the 12sp and 14sp W500 styles, label and
     * labelLarge.
     */
    val default12Medium = label
    val default14Medium = labelLarge
    val default14Normal = body
    val default16Medium = bodyLarge
    val descriptionSpan = bodySmall
    val descriptionStyle = bodySmall
    val descriptionTypography = bodySmall
    val discountLabelStyle = label
    val emphasis = bodyStrong
    val emphasisStyle = bodyStrong
    val emphasizedBody = bodyStrong
    val emptyState = body
    val errorCaption = caption
    val fareText = titleSmall
    val footnoteStyle = caption
    val groupTitleTextStyle = subtitle
    val header = titleLarge
    val headerTextStyle = title
    val headerTitle = title
    val heading = headline
    val headingStyle = headline
    val helperTextStyle = caption
    val highlightStyle = bodyStrong
    val info = caption
    val infoTextStyle = caption
    val itemTitle = subtitle
    val itemTitleStyle = subtitle
    /**
     * labelSmall is already W600, so this alias adds no weight of its own.
     */
    val labelSmallBold = labelSmall
    val labelStyle = label
    val labelText = label
    val labelTextStyle = label
    val linkStyle = link
    val messageStyle = body
    val milestoneLabel = labelSmall
    val minAmountStyle = caption
    val nameStyle = subtitle
    val noteStyle = caption
    val noteTextStyle = caption
    val optimizedDistanceStyle = labelLarge
    val optionTextStyle = body
    val originDistanceStyle = caption
    val originPriceStyle = caption
    val pageTitle = titleLarge
    val paragraph = body
    val plainStyle = body
    val plainTextStyle = body
    val priceHighlight = titleSmall
    val priceStyle = titleSmall
    val primaryTextStyle = body
    val priorityStyle = label
    val progressCount = titleSmall
    val progressTotal = caption
    val restaurantNameStyle = subtitle
    val roundValueTextStyle = labelLarge
    val searchHint = body
    val secondaryTextStyle = bodySmall
    val sectionTitle = title
    val selectedLabelStyle = labelMedium
    /**
     * The same 12sp W400 style as caption.
     */
    val small = caption
    val snackBarTextStyle = bodySmall
    val statLabel = caption
    val statValue = titleSmall
    val stepLabelStyle = label
    val stepNumberStyle = labelSmall
    val stepStyle = label
    val subLabelStyle = caption
    val subscribeStyle = buttonSmall
    val subscriptionPriceText = titleSmall
    val subscriptionTitleText = subtitle
    val subtextStyle = caption
    val subtitleStyle = subtitle
    val tabLabel = label
    val tabLabelSelected = labelMedium
    val tabNameStyle = label
    val tabTitle = label
    val tagText = labelSmall
    val textStyle = body
    val titleStyle = title
    val titleTextStyle = title
    val titleTypography = title
    val toolbarTitle = title
    val tooltipTextStyle = bodySmall
    val waitingTimeTextStyle = caption
    /**
     * 18sp W700 on 26sp lines, the same style as titleLarge.
     */
    val h5 = titleLarge
}
