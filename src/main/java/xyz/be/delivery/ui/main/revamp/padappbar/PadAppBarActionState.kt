/*
 * Holds the whole pad app bar configuration as one immutable value: screen, leading icon, titles,
 * flags for each action button, background colour and bottom-bar visibility. The defaults give the
 * new-home screen, a back icon, empty titles and opaque white stored as an ARGB Int.
 */
package xyz.be.delivery.ui.main.revamp.padappbar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

data class PadAppBarActionState(
    val screenState: PadAppBarScreenState = PadAppBarScreenState.PAD_NEW_HOME,
    val iconState: BackIconState = BackIconState.BACK,
    val title: CharSequence = "",
    val subTitle: CharSequence = "",
    val subtitleVisible: Boolean = false,
    val done: Boolean = false,
    val activity: Boolean = false,
    val createForm: Boolean = false,
    val openMap: Boolean = false,
    val deleteForm: Boolean = false,
    val deleteFav: Boolean = false,
    val createFormDisable: Boolean = false,
    val share: Boolean = false,
    val backgroundColor: Int = Color.White.toArgb(),
    val fromTab: Boolean = false,
    val hideBottomBar: Boolean = false
)
