/*
 * Holds the app's fixed palette as one shared singleton of Compose colors. Each value is a
 * 0xAARRGGBB literal whose leading FF makes it fully opaque.
 */
package xyz.be.core.ui.core.ui

import androidx.compose.ui.graphics.Color

object BeColor {
    /**
     * Private entries can be read only inside this object, so other code can use only the public
     * colors.
     */
    private val colorNavy = Color(0xFF00003B)
    /**
     * colorTeal is the default text color: both font helpers in BeTypography stamp it onto every
     * style.
     */
    val colorTeal = Color(0xFF081F42)
    /**
     * colorWhite is the default background of BeDialogHeader.
     */
    val colorWhite = Color(0xFFFFFFFF)
    val colorAmber = Color(0xFFFFC40C)

    val colorSlate = Color(0xFF1A6CEA)
    private val colorCharcoal = Color(0xFF26AA53)
    private val colorOrange = Color(0xFFFF7C00)
    val colorDarkRed = Color(0xFFAD0000)
    private val colorPlum = Color(0xFF880490)
    val colorGray = Color(0xFF4120A2)
    val colorIndigo = Color(0xFF2D415E)
    val colorSteel = Color(0xFF5E6D84)

    val colorStone = Color(0xFF909AAA)
    val colorPeach = Color(0xFFC1C7D0)
    val colorRose = Color(0xFFE1E3E8)
    val colorBlush = Color(0xFFF2F5F7)
    private val colorSkyBlue = Color(0xFF3A7AFF)
    private val colorLightBlue = Color(0xFF5F9DFF)
    val colorPink = Color(0xFFCAE4FF)
    private val colorLavender = Color(0xFFECF5FF)

    private val colorMist = Color(0xFFDFF6DE)
    private val colorCream = Color(0xFFFFAD00)
    private val colorButter = Color(0xFFFFDF42)
    private val colorLinen = Color(0xFFFFF8D7)
    private val colorSage = Color(0xFFD70000)
    private val colorPeachLight = Color(0xFFFEA6A6)
    val colorRoseLight = Color(0xFFFBE2E2)
    private val colorAshLight = Color(0xFFEAE3FE)
    private val colorBlushLight = Color(0xFFFDDAFF)
}
