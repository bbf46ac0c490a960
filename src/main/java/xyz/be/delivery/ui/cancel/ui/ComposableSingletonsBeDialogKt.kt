/*
 * Keeps one shared composable lambda instance, built once under a fixed integer key, which draws
 * no content and can be reused.
 */
package xyz.be.delivery.ui.cancel.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Extracted lambda from the BeDialog composable.
 */
object ComposableSingletonsBeDialogKt {

    /**
     * The false argument marks this lambda instance as untracked.
     */
    val `lambda-1` =
        composableLambdaInstance(-832793469, false) { it: Composer, a: Int ->
            // Empty content; only skips when nothing changed
            if (a and 0xb == 0b10 && it.skipping)
                it.skipToGroupEnd()
        }
}
