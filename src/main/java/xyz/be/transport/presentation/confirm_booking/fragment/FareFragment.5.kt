/*
 * Turns a failed ride request into a modal dialog on the fare screen. The booking view model's
 * requestRideError supplies a flag, a title and a message, and the flag picks the dialog layout,
 * the button labels and what each button does next. Most button handlers dismiss the dialog first,
 * then call fragment callbacks or setters on the confirm-booking view model. Several of them set a
 * state flag, such as overlap confirmation or promotion removal, before calling onRequestInvoked,
 * so the re-sent request already carries it. Flags that no branch lists fall through to a
 * payment-error check and then to a generic one-button dialog. Many branches also make a tracking
 * call right after the dialog is shown.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.fragment.app.Fragment
import com.google.android.gms.maps.OnMapReadyCallback
import xyz.be.core.ui.payment.isPaymentErrorFlagged
import xyz.be.customer.R
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Fragment that also implements OnMapReadyCallback. The error handling below reads the booking and
 * confirm-booking view models through their getter methods rather than through stored fields.
 */
class FareFragment : Fragment(), OnMapReadyCallback {

    // Shows a dialog for the pending ride request error and wires its buttons to the fragment's actions.
    private fun handleRequestRideError() {
        // The current error is read once. When the value is null, the whole method does nothing,
        // so calling it with no pending error shows no dialog.
        getBookingViewModel().requestRideError.value?.let { error ->
            val myContext = getContext() ?: return
            // Resolved up front but used only by the final fallback branch, where it replaces an
            // empty server message.
            val unknownError = myContext.getString(R.string.common_error_message)

            // Branches are tested top to bottom and the first match wins, so if two flag constants
            // ever share a value, the earlier branch handles it. A flag matched here never reaches
            // the payment-error check in the else branch.
            when (error.flag) {
                // The server text is shown with a single OK that dismisses the dialog and calls
                // onSubscriptionRefreshed. Nothing is re-requested directly from this branch.
                ApiResponseFlags.FARE_MIGHT_BE_UPDATED.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onSubscriptionRefreshed()
                        }
                    )

                    // Tracking runs as soon as the dialog is shown, not when OK is pressed, so it
                    // records views rather than confirmations.
                    trackFareUpdatedPopup()
                }

                // The only branch that supplies custom content: UserInDebtDialogContent(error,
                // myContext) builds the body instead of a plain subtitle. The icon, its tint and
                // its background come from the shared warning colour helpers.
                ApiResponseFlags.USER_IN_DEBT.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                category = DialogCategory.TEXT_ICON,
                                type = DialogType.TITLE_2_ACTION_VERTICAL,
                                contentType = DialogContentType.CUSTOM,
                                title = myContext.getString(R.string.status_payment_failed),
                                primaryAction = myContext.getString(R.string.go_to_payment_btn),
                                secondaryAction = myContext.getString(R.string.pay_later_btn),
                                icon = R.drawable.be_ics_picon_userinterface_warning24,
                                iconTint = BeColorUsage.iconWarning(),
                                iconBgColor = BeColorScheme.warningBackground(),
                            )
                        )
                        .setContent { UserInDebtDialogContent(error, myContext) }
                        .setOnPrimaryButtonClick { dialog ->
                            openDebtPayment(error, myContext)
                            // Here the debt payment is opened before the dialog is dismissed, the
                            // reverse of the other branches. The pay-later button only dismisses
                            // and leaves the booking state as it was.
                            dialog.dismissAllowingStateLoss()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                        }
                    )
                }

                // A rejected scheduled time gets one OK button, which sets the schedule time to
                // 0.0 and then runs the same refresh as the fare-change case.
                ApiResponseFlags.SCHEDULED_INVALID_TIME.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // Called before onSubscriptionRefreshed so that the refresh already
                            // sees the schedule time set to 0.0 instead of the value the server
                            // rejected.
                            getConfirmBookingViewModel().setScheduleTime(0.0)
                            onSubscriptionRefreshed()
                        }
                    )
                }

                // Same OK handling as the invalid-time case, but with a fixed title string above
                // the server message and a tracking call once the dialog is shown.
                ApiResponseFlags.SCHEDULED_MAXIMUM_BOOKING.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_ACTION,
                                title = myContext.getString(R.string.cannot_schedule_this_trip),
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            getConfirmBookingViewModel().setScheduleTime(0.0)
                            onSubscriptionRefreshed()
                        }
                    )

                    trackCannotScheduleView()
                }

                // The overlap can be overridden. Continue marks it as confirmed and re-sends the
                // request, while back hands control to onScheduleOverlapBack after dismissing.
                ApiResponseFlags.SCHEDULED_OVERLAPPING.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.schedule_overlap_continue),
                                secondaryAction = myContext.getString(R.string.schedule_overlap_back),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // The confirmation flag is set first so that it is already in place
                            // when onRequestInvoked re-sends the request on the next line.
                            getConfirmBookingViewModel().setScheduleOverlapConfirmed(true)
                            onRequestInvoked()
                            // Fare details are refreshed only after the request is re-invoked; the
                            // service-overlap branch below skips this step.
                            onFareDetailsRefreshed()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onScheduleOverlapBack()
                        }
                    )
                }

                // Mirrors the schedule-overlap dialog, but it sets the service-overlap flag
                // instead, skips the fare-details refresh, and its back button only dismisses.
                ApiResponseFlags.SERVICE_OVERLAP_WARNING.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.schedule_overlap_continue),
                                secondaryAction = myContext.getString(R.string.schedule_overlap_back),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            getConfirmBookingViewModel().setServiceOverlapConfirmed(true)
                            onRequestInvoked()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                        }
                    )
                }

                // Uses the server's own title and message with horizontally laid-out buttons. The
                // positive choice calls onIntroScreenRequested(false) and then
                // onScheduleSuggested; the negative choice goes to onScheduleDismissed.
                ApiResponseFlags.SUGGEST_BOOK_FOR_OTHER.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_2_ACTION_VERTICAL,
                                title = error.title,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.multi_booking_book_for_other_label_positive),
                                secondaryAction = myContext.getString(R.string.multi_booking_book_for_other_label_negative),
                                isHorizontalAction = true,
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onIntroScreenRequested(false)
                            onScheduleSuggested()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onScheduleDismissed()
                        }
                    )
                    // Logged when the suggestion is shown, whichever of the two buttons the user
                    // presses afterwards.
                    trackMultipleSuggestBookForOthersView()
                }

                // One button only, and it continues through forwardConfirmDriver instead of
                // re-sending the request. The view is tracked right after showing.
                ApiResponseFlags.CAN_NOT_USE_MULTIPLE_BOOKING.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_ACTION,
                                title = error.title,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.multi_booking_cannot_book_action),
                                isHorizontalAction = true,
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            forwardConfirmDriver()
                        }
                    )
                    trackMaxBookingReached()
                }

                // Same single-button layout as the previous case but without horizontal actions;
                // OK hands control to onCannotBookForOtherConfirmed.
                ApiResponseFlags.CAN_NOT_BOOK_FOR_OTHER.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_ACTION,
                                title = error.title,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.multi_booking_cannot_book_action),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onCannotBookForOtherConfirmed()
                        }
                    )
                    trackMultipleCannotBookView()
                }

                // The layout depends on whether a title came back. For example, a title of ""
                // gives SUBTITLE_ACTION with only the message, while a non-empty title gives
                // TITLE_ACTION. The single button always opens the payment-method picker.
                ApiResponseFlags.SHOW_MESSAGE.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = if (error.title.isNotEmpty()) DialogType.TITLE_ACTION else DialogType.SUBTITLE_ACTION,
                                title = error.title,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.button_try_other_payment_method),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            showPaymentMethods()
                        })

                    // Tracked as soon as the dialog is shown, regardless of whether the user then
                    // picks another method.
                    trackDeclinePaymentMethod()
                }

                // A plain OK dialog; everything that follows is left to
                // onFareCalculationErrorConfirmed.
                ApiResponseFlags.BE_FAR_CANT_CALCULATE_FARE_CUSTOM.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onFareCalculationErrorConfirmed()
                        })
                }

                // Offers to book without the coupon, using the same string for the title and the
                // primary button. Back calls onSubscriptionRefreshed first and then
                // onInvalidCouponBack.
                ApiResponseFlags.INVALID_COUPON.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_2_ACTION_VERTICAL,
                                title = myContext.getString(R.string.booking_without_promotion),
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.booking_without_promotion),
                                secondaryAction = myContext.getString(R.string.back),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // Promotion removal is flagged before onRequestInvoked so the re-sent
                            // request goes out without the coupon. refreshPromotionState runs only
                            // after the request has been started.
                            getConfirmBookingViewModel().setRemovePromotion(true)
                            onRequestInvoked()

                            refreshPromotionState()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onSubscriptionRefreshed()
                            onInvalidCouponBack()
                        }
                    )
                }

                // Works like the coupon case but for a subscription: proceeding clears the
                // subscription before re-sending, and back only calls onSubscriptionRefreshed.
                ApiResponseFlags.INVALID_SUBSCRIPTION.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_2_ACTION_VERTICAL,
                                title = myContext.getString(R.string.booking_without_subscription),
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.booking_without_promotion),
                                secondaryAction = myContext.getString(R.string.back),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // Both arguments are null, so the request re-sent on the next line has
                            // no subscription attached.
                            getConfirmBookingViewModel().setSubscription(null, null)
                            onRequestInvoked()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onSubscriptionRefreshed()
                        }
                    )
                }

                // Six tipping flags from ResponseFlags, a different constant set from
                // ApiResponseFlags, share one dialog that shows the server message.
                ResponseFlags.TIPPING_DISABLED.flag,
                ResponseFlags.TIPPING_INVALID_PAYMENT_METHOD.flag,
                ResponseFlags.TIPPING_INVALID_VEHICLE_TYPE.flag,
                ResponseFlags.TIPPING_INVALID_PAID_BY.flag,
                ResponseFlags.TIPPING_INVALID_AMOUNT.flag,
                ResponseFlags.TIPPING_INVALID_CITY_OR_USER.flag -> {
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // Only the tip state changes here; unlike the overlap and promotion
                            // cases, no request is re-sent.
                            getConfirmBookingViewModel().clearTip()
                        }
                    )
                }

                // Payment account not linked: offers to link it
                817 -> {
                    // The presence of a title picks between the two vertical two-button layouts,
                    // the same rule the payment branches use. Link calls onLinkAccountClicked, and
                    // cancel only dismisses.
                    showDialog(BeDialog.newInstance()
                        .setUiState(
                            DialogUiState(
                                type = if (error.title.isNotEmpty()) DialogType.TITLE_2_ACTION_VERTICAL else DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                title = error.title,
                                subtitle = error.message,
                                primaryAction = myContext.getString(R.string.dialog_cake_btn_link),
                                secondaryAction = myContext.getString(R.string.just_cancel),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onLinkAccountClicked()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                        }
                    )
                }

                else -> when {
                    // Reached only when none of the explicit flags above matched.
                    // isPaymentErrorFlagged decides whether the flag gets a payment dialog or the
                    // generic one. The 817 case above is handled before this check ever runs.
                    isPaymentErrorFlagged(error.flag) -> {
                        // Inside the payment group, 808 and 800 to 802 get their own layouts, and
                        // every other payment-flagged value falls to a single try-other-method
                        // dialog.
                        when (error.flag) {
                            // Informational payment error with a single confirm button
                            808 -> {
                                // Only a confirm button is offered; pressing it dismisses the
                                // dialog and changes no booking state.
                                showDialog(BeDialog.newInstance()
                                    .setUiState(
                                        DialogUiState(
                                            type = if (error.title.isNotEmpty()) DialogType.TITLE_2_ACTION_VERTICAL else DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                            title = error.title,
                                            subtitle = error.message,
                                            primaryAction = myContext.getString(R.string.ok_string),
                                            isCancelable = false,
                                        )
                                    )
                                    .setOnPrimaryButtonClick { dialog ->
                                        dialog.dismissAllowingStateLoss()
                                    })

                                // Every payment branch passes the raw flag to
                                // trackChargeFailedDialogView, so the specific code is recorded
                                // along with the view.
                                trackChargeFailedDialogView(error.flag)
                            }

                            // Payment errors that offer another method or a retry
                            800, 801, 802 -> {
                                showDialog(BeDialog.newInstance()
                                    .setUiState(
                                        DialogUiState(
                                            type = if (error.title.isNotEmpty()) DialogType.TITLE_2_ACTION_VERTICAL else DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                            title = error.title,
                                            subtitle = error.message,
                                            primaryAction = myContext.getString(R.string.button_try_other_payment_method),
                                            secondaryAction = myContext.getString(R.string.try_again),
                                            isCancelable = false,
                                        )
                                    )
                                    .setOnPrimaryButtonClick { dialog ->
                                        dialog.dismissAllowingStateLoss()
                                        // Opens the picker and then notifies
                                        // onOtherPaymentMethodClicked. The SHOW_MESSAGE branch
                                        // opens the same picker without this notification.
                                        showPaymentMethods()
                                        onOtherPaymentMethodClicked()
                                    }
                                    .setOnSecondaryButtonClick { dialog ->
                                        dialog.dismissAllowingStateLoss()
                                        // Retry dismisses the dialog and calls
                                        // onPaymentRetryClicked; no view-model state is changed
                                        // here first.
                                        onPaymentRetryClicked()
                                    }
                                )

                                trackChargeFailedDialogView(error.flag)
                            }

                            else -> {
                                // Any other payment-flagged error ignores the title and shows only
                                // the message, with a single try-other-method button.
                                showDialog(BeDialog.newInstance()
                                    .setUiState(
                                        DialogUiState(
                                            type = DialogType.SUBTITLE_ACTION,
                                            subtitle = error.message,
                                            primaryAction = myContext.getString(R.string.button_try_other_payment_method),
                                            isCancelable = false,
                                        )
                                    )
                                    .setOnPrimaryButtonClick { dialog ->
                                        dialog.dismissAllowingStateLoss()
                                        showPaymentMethods()
                                        onOtherPaymentMethodClicked()
                                    })

                                trackChargeFailedDialogView(error.flag)
                            }
                        }
                    }

                    else -> {
                        // Final fallback for flags that are neither listed nor payment-flagged.
                        // Only here is an empty message replaced: a message of "" shows the
                        // common_error_message text, while a non-empty message is shown as is. OK
                        // only dismisses.
                        showDialog(BeDialog.newInstance()
                            .setUiState(
                                DialogUiState(
                                    type = DialogType.SUBTITLE_ACTION,
                                    subtitle = error.message.ifEmpty { unknownError },
                                    primaryAction = myContext.getString(R.string.ok_string),
                                    isCancelable = false,
                                )
                            )
                            .setOnPrimaryButtonClick { dialog -> dialog.dismissAllowingStateLoss() }
                        )
                    }
                }
            }
        }
    }
}
