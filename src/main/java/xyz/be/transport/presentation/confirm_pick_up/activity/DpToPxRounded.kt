package xyz.be.transport.presentation.confirm_pick_up.activity

import android.content.Context
import xyz.be.new_core_ui.common.dpToPxRounded

// The two-argument form ConfirmPickUpActivity uses for its lazily sized views.
internal fun dpToPxRounded(context: Context, size: Int): Int = context.dpToPxRounded(size)
