/*
 * Defines the raw colour palette as Compose Color values, each written as a 0xAARRGGBB literal
 * whose leading byte is alpha. Each hue is a numbered ramp running from step 1, the lightest, to
 * the highest step, the darkest: eleven steps per hue and twelve for gray. BeColorUsage names
 * semantic roles by pointing at these steps, so editing a value here recolours every role that is
 * mapped to it.
 */
package xyz.be.new_core_ui.foundation.color

import androidx.compose.ui.graphics.Color

/**
 * Being a Kotlin object, the palette is a single instance whose values are built on first access
 * and then shared for the whole process.
 */
object BeColorScheme {

    // Yellow
    val yellow1 = Color(0xFFFFFDEC)
    val yellow2 = Color(0xFFFFFBDC)
    val yellow3 = Color(0xFFFFF9CC)
    /**
     * Private steps can be read only inside this object, so BeColorUsage can map only the public
     * ones; a step must be made public before a usage token can point to it.
     */
    private val yellow4 = Color(0xFFFFF299)
    val yellow5 = Color(0xFFFFE966)
    val yellow6 = Color(0xFFFFE03F)
    /**
     * Step 7 is the yellow that BeColorUsage uses for primary, the outline accent, the accent icon
     * and the active indicator.
     */
    val yellow7 = Color(0xFFFFD200)
    val yellow8 = Color(0xFFDBB000)
    val yellow9 = Color(0xFFB79000)
    private val yellow10 = Color(0xFF937100)
    private val yellow11 = Color(0xFF7A5B00)

    // Blue
    val blue1 = Color(0xFFEEF8FF)
    val blue2 = Color(0xFFE2F3FF)
    val blue3 = Color(0xFFD0EAFD)
    private val blue4 = Color(0xFFA2D2FC)
    val blue5 = Color(0xFF73B3F7)
    private val blue6 = Color(0xFF5097EF)
    val blue7 = Color(0xFF1A6CE5)
    private val blue8 = Color(0xFF1353C4)
    private val blue9 = Color(0xFF0D3DA4)
    private val blue10 = Color(0xFF082B84)
    private val blue11 = Color(0xFF041E6D)

    // Gray
    val transparentWhite = Color(0x00FFFFFF)
    /**
     * Gray is the only ramp whose steps are all public, and the text, icon, outline and background
     * tokens draw from it.
     */
    val gray1 = Color(0xFFFAFAFA)
    val gray2 = Color(0xFFF2F3F4)
    val gray3 = Color(0xFFE6E8EA)
    val gray4 = Color(0xFFCFD2D4)
    val gray5 = Color(0xFFB7BBBF)
    val gray6 = Color(0xFF9FA5A9)
    val gray7 = Color(0xFF878E94)
    val gray8 = Color(0xFF6F787E)
    val gray9 = Color(0xFF576169)
    val gray10 = Color(0xFF3F4B53)
    val gray11 = Color(0xFF27343E)
    val gray12 = Color(0xFF0F1E29)

    // Green
    val green1 = Color(0xFFF4FFF3)
    val green2 = Color(0xFFE6FFE4)
    private val green3 = Color(0xFFD5FAD3)
    val green4 = Color(0xFFA9F6AD)
    private val green5 = Color(0xFF7AE589)
    private val green6 = Color(0xFF55CC71)
    val green7 = Color(0xFF26AA53)
    private val green8 = Color(0xFF1B924F)
    val green9 = Color(0xFF137A4A)
    private val green10 = Color(0xFF0C6243)
    private val green11 = Color(0xFF07513D)

    // Blue variant
    private val blueVariant1 = Color(0xFFEDF7FF)
    /**
     * Link text and the info icon take steps 7 and 8 of this ramp, not of the blue ramp above.
     */
    val blueVariant2 = Color(0xFFE0F1FF)
    val blueVariant3 = Color(0xFFD0E9FD)
    private val blueVariant4 = Color(0xFFA2D1FC)
    private val blueVariant5 = Color(0xFF74B2F8)
    private val blueVariant6 = Color(0xFF5096F2)
    val blueVariant7 = Color(0xFF1A6CEA)
    val blueVariant8 = Color(0xFF1353C9)
    private val blueVariant9 = Color(0xFF0D3DA8)
    private val blueVariant10 = Color(0xFF082B87)
    private val blueVariant11 = Color(0xFF041E70)

    // Orange
    val orange1 = Color(0xFFFFF7EE)
    val orange2 = Color(0xFFFFEFDD)
    val orange3 = Color(0xFFFFEAD2)
    val orange4 = Color(0xFFFFCEA6)
    private val orange5 = Color(0xFFFFAD7A)
    val orange6 = Color(0xFFFF8C59)
    val orange7 = Color(0xFFFF5722)
    private val orange8 = Color(0xFFDB3918)
    private val orange9 = Color(0xFFB72111)
    private val orange10 = Color(0xFF930E0A)
    private val orange11 = Color(0xFF7A060B)

    // Red
    val red1 = Color(0xFFFFF6F2)
    val red2 = Color(0xFFFFEDE4)
    val red3 = Color(0xFFFDDBCA)
    val red4 = Color(0xFFFBB096)
    private val red5 = Color(0xFFF37A61)
    private val red6 = Color(0xFFE74839)
    /**
     * Both the error text token and the error icon token resolve to this step.
     */
    val red7 = Color(0xFFD70000)
    private val red8 = Color(0xFFB80010)
    val red9 = Color(0xFF9A001A)
    private val red10 = Color(0xFF7C0020)
    private val red11 = Color(0xFF670023)

    // Pink
    val pink1 = Color(0xFFFFF0FB)
    private val pink2 = Color(0xFFFFE3F8)
    private val pink3 = Color(0xFFF9C8EC)
    private val pink4 = Color(0xFFF395E1)
    private val pink5 = Color(0xFFDD5CCF)
    private val pink6 = Color(0xFFBC33B8)
    val pink7 = Color(0xFF880490)
    private val pink8 = Color(0xFF6A027B)
    private val pink9 = Color(0xFF500267)
    private val pink10 = Color(0xFF3A0153)
    private val pink11 = Color(0xFF2A0045)

    // Sky
    val sky1 = Color(0xFFF5FBFF)
    val sky2 = Color(0xFFF0F9FF)
    val sky3 = Color(0xFFE0F2FE)
    private val sky4 = Color(0xFFB7E4FC)
    private val sky5 = Color(0xFF7CD4FD)
    private val sky6 = Color(0xFF36BFFA)
    val sky7 = Color(0xFF0CA4EB)
    val sky8 = Color(0xFF0185C7)
    private val sky9 = Color(0xFF0369A0)
    private val sky10 = Color(0xFF075985)
    private val sky11 = Color(0xFF0B4A6F)

    /**
     * Fully opaque white, used in BeColorUsage for the base background, the surface, and inverse
     * text and icons.
     */
    val white = Color(0xFFFFFFFF)
    val black = Color(0xFF000000)

    // Translucent white fading into a light gray
    val gradient = listOf(Color(0xCCFFFFFF), Color(0xFFEEF1F4))

    // Role names used by the screens; each points at one step of the ramps above.
    val accentBackground = yellow1
    val accentColor = yellow7
    val accentContent = yellow9
    val activeColor = yellow7
    val alertBackground = red1
    val alertIcon = red7
    val alertIconTint = red7
    val background = white
    val backgroundColor = white
    val backgroundContent = white
    val backgroundDivider = gray3
    val backgroundError = red1
    val backgroundHeader = white
    val backgroundHighlight = yellow1
    val backgroundIconContainer = gray2
    val backgroundInverse = gray12
    val backgroundInverted = gray12
    val backgroundPrimary = white
    val backgroundSecondary = gray2
    val backgroundServiceIcon = gray2
    val backgroundSuccess = green1
    val backgroundSurface = white
    val badge = red7
    val badgeBackground = gray2
    val badgeBorder = gray4
    val badgeBorderColor = gray4
    val badgeTextColor = gray12
    val bannerBackground = white
    val border = gray4
    val borderColor = gray4
    val borderDefault = gray4
    val borderError = red7
    val borderFocused = yellow7
    val borderSuccess = green7
    val bottomBarBackground = white
    val brandSecondary = blue7
    val cardBackground = white
    val cardBorder = gray4
    val chipBackground = gray2
    val circleBackground = gray2
    val completedBadgeBackground = green1
    val connectBackground = sky1
    val connectContent = sky7
    val containerBackground = white
    val contentColor = gray12
    val countDownBackgroundColor = red7
    val countDownTextColor = white
    val currentStepNumberColor = yellow7
    val danger = red7
    val dangerBackground = red1
    val dangerLight = red2
    val dashLine = gray3
    val dashedBorderColor = gray3
    val dashedDividerColor = gray3
    val decorationDot = gray5
    val defaultBorder = gray4
    val defaultIconBackground = gray2
    val defaultSurface = white
    val defaultTextColor = gray12
    val disabledBadgeColor = gray4
    val divider = gray3
    val dividerBackground = gray3
    val dividerColor = gray3
    val dividerInverse = gray10
    val dividerInverted = gray10
    val dividerOnSurface = gray3
    val error = red7
    val errorBackground = red1
    val errorIconColor = red7
    val extraInfoBackground = blue1
    val extraMagenBackground = pink1
    val extraMagenContent = pink7
    val extraSpecialBackground = pink1
    val extraSuccessBackground = green1
    val extraWarningBackground = orange1
    val fillColor = yellow7
    val focusedBorder = yellow7
    val footerBackground = white
    val generalBackground = gray2
    val gradientEnd = gradient[1]
    val gradientStart = gradient[0]
    val headerBackground = white
    val highlight = yellow5
    val highlightBackground = yellow1
    val highlightBadgeBackgroundColor = yellow7
    val highlightColor = yellow7
    val highlightPillBackgroundColor = yellow2
    val highlightPillInnerColor = yellow7
    val highlightSurface = yellow1
    val iconBackground = gray2
    val iconBackgroundColor = gray2
    val iconNeutral = gray8
    val iconPlaceholderColor = gray5
    val imagePlaceholderBackground = gray2
    val inProgressBackground = yellow1
    val inactiveBadgeColor = gray5
    val informBackgroundColor = blue1
    val invertActiveColor = white
    val invertInactiveColor = gray5
    val itemBackground = gray2
    val labelBackground = gray2
    val lineColor = gray3
    val loaderColor = yellow7
    val loadingColor = yellow7
    val loadingIndicator = yellow7
    val lockBadgeBackground = gray2
    val neutral = gray2
    val neutralBackground = gray2
    val neutralBorder = gray4
    val neutralLight = gray1
    val neutralMedium = gray4
    val noteBackground = yellow1
    val noticeBackground = orange1
    val onButtonPrimary = gray12
    val optionBackground = gray2
    val outline = gray3
    val outlineColor = gray3
    val placeholderBackground = gray2
    val placingSuccess = green7
    val pointBadgeBackground = yellow1
    val pointBadgeBorder = yellow6
    val pointBadgeForeground = yellow9
    val priceHighlight = orange7
    val primary = yellow7
    val primaryButtonText = gray12
    val primaryColor = yellow7
    val primaryStroke = yellow7
    val progressActive = yellow7
    val progressColor = yellow7
    val progressInactive = gray3
    val progressIndicator = yellow7
    val progressIndicatorColor = yellow7
    val progressTrack = gray3
    val progressTrackColor = gray3
    val promotionBadgeBackgroundColor = orange7
    val promotionColor = orange7
    val promotionPillBackgroundColor = orange2
    val promotionPillInnerColor = orange7
    val screenBackground = white
    val secondaryText = gray9
    val sectionBackground = gray2
    val sectionDividerColor = gray3
    val selectedBackground = yellow1
    val selectedBorder = yellow7
    val selectedChipBackground = yellow1
    val selectedChipBorder = yellow7
    val selectedColor = yellow7
    val separator = gray3
    val snackBarBackground = gray12
    val snackBarIconTint = white
    val stroke = gray4
    val subscriptionBackground = yellow1
    val success = green7
    val successBackground = green1
    val successIconColor = green7
    val successLight = green2
    val surface = white
    val surfaceColor = white
    val surfaceHighlight = yellow1
    val surfacePrimary = white
    val surfaceVariant = gray2
    val tabSelectedBackground = yellow1
    val tabSelectedBorder = yellow7
    val tagBackground = gray2
    val toggleTrackOffDisable = gray3
    val toggleTrackOffEnable = gray5
    val toggleTrackOnDisable = yellow4
    val toggleTrackOnEnable = yellow7
    val tooltipBackground = gray12
    val tooltipTextColor = white
    val unselectedIndicatorColor = gray4
    val voucherBadgeBackground = orange1
    val voucherBadgeBorder = orange4
    val voucherBadgeForeground = orange7
    val warning = orange7
    val warningBackground = orange1
    val warningBackgroundColor = orange1
    val warningIconColor = orange7
    val warningLight = orange2
}
