/*
 * A piece of the delivery form screen that draws itself when invoked: the error captions of the
 * name and phone fields and the sender image.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.runtime.Composable

interface DeliForm {
    @Composable
    operator fun invoke()
}
