/*
 * A two-button confirmation dialog with a title and a message: PaymentUtil's showBeErrorDialog
 * shows it (tag "BeDialog"; each button dismisses the dialog and then runs its handler).
 */
package xyz.be.core.ui.payment

import androidx.fragment.app.FragmentManager

fun showConfirmDialog(
    fragmentManager: FragmentManager,
    message: String,
    title: String,
    positiveText: String,
    negativeText: String,
    onPositive: () -> Unit,
    onNegative: () -> Unit
) = showBeErrorDialog(fragmentManager, message, title, positiveText, negativeText, onPositive, onNegative)
