/*
 * Shows the app's modal dialogs through static helpers that share three static slots: dialog,
 * progressDialog and updateDialog. Opening a new dialog of one kind first dismisses whatever that
 * kind's slot holds. Message, two-button, view and alert dialogs first pass their text through
 * checkConnectionError. That check may show the connection-lost dialog instead and tell the caller
 * to stop; otherwise the caller builds a DialogConfig and hands it to BuilderDialog. Button clicks
 * reach caller listeners through small private dispatch helpers that skip null listeners, and most
 * public methods catch every exception, so a failed show leaves no dialog and reports nothing
 * back.
 */
package xyz.be.customer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import xyz.be.customer.R;
import xyz.be.customer.home.models.VersionData;
import xyz.be.customer.v3.utils.FontUtil;
import xyz.be.customer.widgets.BuilderDialog;
import xyz.be.customer.widgets.DialogCallback;
import xyz.be.customer.widgets.DialogConfig;
import xyz.be.customer.widgets.TextConfig;

/**
 * Abstract with only static members, so it is never instantiated and all state lives in the static
 * fields below.
 */
public abstract class DialogPopup {
    /**
     * Shared slot for the latest message, two-button, view, stored alert or connection-lost
     * dialog; dismissCurrentDialog closes what it holds before the next such dialog is built.
     */
    public static Dialog dialog;
    /**
     * Held until dismissProgressDialog nulls it; isProgressShowing reads it to decide whether a
     * new overlay must first replace an old one.
     */
    public static ProgressDialog progressDialog;
    /**
     * Kept apart from dialog, so dismissCurrentDialog never closes an update prompt; it is
     * replaced by each showUpdateDialog and cleared by both update button handlers.
     */
    private static Dialog updateDialog;

    /**
     * Replaces any showing progress dialog with a new non-cancelable loading overlay on a
     * transparent background; nothing is shown for a finishing Activity, and any failure is
     * swallowed without a trace.
     */
    public static void showLoadingDialog(Context context) {
        try {
            if (isProgressShowing()) {
                dismissProgressDialog();
            }

            // A context that is not an Activity skips the finishing check and still tries to show
            // the overlay.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }

            progressDialog = new ProgressDialog(context, R.style.TransportFullScreenDialogTheme);
            progressDialog.getWindow().getDecorView().setBackgroundColor(
                    ContextCompat.getColor(context, R.color.transparent));
            // show() runs before setContentView, so the loading layout is installed on the window
            // that show() has already created.
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.dialog_loading);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the version prompt from versionData. Update always leads to the store, while the
     * decline button is added only when isForce is false, so a forced update offers no other way
     * out. A null versionData throws inside the try, and no dialog appears.
     */
    public static void showUpdateDialog(Context context, VersionData versionData, DialogCallback callback) {
        try {
            // Any earlier update prompt is dismissed and forgotten before the new one is built, so
            // only one can be open.
            if (updateDialog != null) {
                if (updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateDialog = null;
            }

            DialogConfig config = new DialogConfig(false)
                    .setGravity(Gravity.START)
                    .setContent(new TextConfig(versionData.message))
                    .setOrientation(LinearLayout.HORIZONTAL)
                    .setPositiveText(context.getString(R.string.update))
                    .setPositiveCallback(v -> openStoreForUpdate(versionData, context, v));

            if (!versionData.isForce) {
                config.setNegativeText(context.getString(R.string.nope))
                        .setNegativeCallback(v -> dismissUpdateWithCallback(callback, v));
            }

            // Stored so openStoreForUpdate and dismissUpdateWithCallback can close this exact
            // prompt later.
            updateDialog = new BuilderDialog(context, config);
            updateDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows a dismissible message with no heading unless checkConnectionError reroutes it. Because
     * null is passed as the retry listener, the rerouted dialog's button calls no caller code.
     */
    public static void showMessageDialog(Activity activity, String message) {
        try {
            if (checkConnectionError(activity, message, null, false)) {
                // The previous tracked dialog is closed only after the message is known to be
                // ordinary; on reroute, showButtonsDialogWithFlag does the closing itself.
                dismissCurrentDialog();
                dialog = BuilderDialog.Companion.createMessageDialog(activity, true, "", message);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showTwoButtonDialogWithCancel with a null cancel listener.
     */
    public static void showTwoButtonDialog(Activity activity, String heading, String message, String positiveButtonText,
            String negativeButtonText,
            View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener, boolean isSingleLine,
            boolean showHeading) {
        showTwoButtonDialogWithCancel(activity, heading, message, positiveButtonText, negativeButtonText,
                positiveClickListener, negativeClickListener, isSingleLine, showHeading, null);
    }

    /**
     * Two-button dialog where empty button texts fall back to the cancel and ok strings. A
     * lost-connection message is rerouted to the retry dialog, whose button runs
     * positiveClickListener.
     */
    public static void showTwoButtonDialogWithCancel(Activity activity, String heading, String message,
            String positiveButtonText,
            String negativeButtonText, View.OnClickListener positiveClickListener,
            View.OnClickListener negativeClickListener, boolean isSingleLine, boolean showHeading,
            DialogInterface.OnCancelListener cancelListener) {
        try {
            if (checkConnectionError(activity, message, positiveClickListener, isSingleLine)) {
                dismissCurrentDialog();

                DialogConfig config = new DialogConfig(isSingleLine)
                        .setGravity(Gravity.START)
                        .setContent(new TextConfig(message))
                        .setOrientation(LinearLayout.HORIZONTAL)
                        .setNegativeText(
                                TextUtils.isEmpty(negativeButtonText) ? activity.getString(R.string.cancel)
                                        : negativeButtonText)
                        .setPositiveText(
                                TextUtils.isEmpty(positiveButtonText) ? activity.getString(R.string.ok)
                                        : positiveButtonText)
                        .setNegativeCallback(v -> dispatchCancelClick(negativeClickListener, v))
                        .setPositiveCallback(v -> dispatchOkClick(positiveClickListener, v));

                // The title appears only when requested and non-empty, so showHeading true with an
                // empty heading still gives no title.
                if (showHeading && !TextUtils.isEmpty(heading)) {
                    config.setTopTitle(new TextConfig(heading));
                }

                dialog = new BuilderDialog(activity, config);
                // cancelListener may be null, which is what showTwoButtonDialog passes.
                dialog.setOnCancelListener(cancelListener);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button dialog that adds extraView to the message content. Unlike the two-button form,
     * any non-empty heading is shown without a separate flag.
     */
    public static void showDialogWithView(Activity activity, String heading, String message, View extraView,
            String positiveButtonText,
            View.OnClickListener positiveClickListener, boolean isSingleLine) {
        try {
            if (checkConnectionError(activity, message, positiveClickListener, isSingleLine)) {
                dismissCurrentDialog();

                DialogConfig config = new DialogConfig(isSingleLine)
                        .setGravity(Gravity.START)
                        .setContent(new TextConfig(message))
                        .setCustomView(extraView)
                        .setOrientation(LinearLayout.HORIZONTAL)
                        .setPositiveText(
                                TextUtils.isEmpty(positiveButtonText) ? activity.getString(R.string.ok)
                                        : positiveButtonText)
                        .setPositiveCallback(v -> dispatchClick(positiveClickListener, v));

                if (!TextUtils.isEmpty(heading)) {
                    config.setTopTitle(new TextConfig(heading));
                }

                dialog = new BuilderDialog(activity, config);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alert with the default button label; showHeading ends up false, so heading is never
     * displayed through this path.
     */
    public static void showAlertDialog(Activity activity, String heading, String message, View.OnClickListener listener) {
        showAlertDialogWithButton(activity, heading, message, "", listener, false);
    }

    /**
     * Passes false for both showHeading and cancelOnTouchOutside.
     */
    public static void showAlertDialogWithButton(Activity activity, String heading, String message,
            String neutralButtonText,
            View.OnClickListener listener, boolean isSingleLine) {
        showAlertDialogFull(activity, heading, message, neutralButtonText, listener, isSingleLine, false, false);
    }

    /**
     * One-button alert whose only button is configured as the negative one and labelled
     * neutralButtonText or the ok string. DialogConfig receives cancelOnTouchOutside here, where
     * other builders pass isSingleLine. Here isSingleLine instead decides whether the alert is
     * recorded in the shared slot.
     */
    public static void showAlertDialogFull(Activity activity, String heading, String message, String neutralButtonText,
            View.OnClickListener listener, boolean isSingleLine, boolean showHeading, boolean cancelOnTouchOutside) {
        try {
            if (checkConnectionError(activity, message, listener, false)) {
                dismissCurrentDialog();

                // Only an exactly empty heading is replaced with the alert string; a null heading
                // stays null.
                if ("".equalsIgnoreCase(heading)) {
                    heading = activity.getResources().getString(R.string.alert);
                }

                DialogConfig config = new DialogConfig(cancelOnTouchOutside)
                        .setContent(new TextConfig(message))
                        .setGravity(Gravity.START)
                        .setNegativeText(
                                TextUtils.isEmpty(neutralButtonText) ? activity.getString(R.string.ok)
                                        : neutralButtonText)
                        .setNegativeCallback(v -> dispatchNeutralClick(listener, v));

                if (showHeading) {
                    config.setTopTitle(new TextConfig(heading));
                }

                BuilderDialog builderDialog = new BuilderDialog(activity, config);
                // With isSingleLine true the alert is not stored, so a later dismissCurrentDialog
                // cannot close it, and the slot keeps the dialog already dismissed above.
                if (!isSingleLine) {
                    dialog = builderDialog;
                }
                builderDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner that closes itself after 5000 ms and runs no click action.
     */
    public static void showTimedBanner(Activity activity, String message) {
        showBannerDialog(activity, message, null, 5000L);
    }

    /**
     * Shows a translucent banner that closes on a tap on R.id.rv, on a touch outside, or after
     * time milliseconds, whichever comes first. The local variable shadows the static dialog
     * field, so the banner never enters the shared slot, and later dialog calls cannot dismiss it.
     */
    public static void showBannerDialog(Activity activity, String message, View.OnClickListener listener, long time) {
        try {
            // Closes the tracked dialog even though the banner itself is not tracked.
            dismissCurrentDialog();

            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
            dialog.setContentView(R.layout.dialog_banner);
            dialog.getWindow().getDecorView().setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.dialogBackgroundOverlayColor));

            LinearLayout relative = (LinearLayout) dialog.findViewById(R.id.rv);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView textViewBanner = (TextView) dialog.findViewById(R.id.textViewBanner);
            textViewBanner.setTypeface(FontUtil.getTypeface(FontUtil.FontType.MEDIUM));
            textViewBanner.setText(message);
            // The banner is dismissed before listener runs, so the listener always sees it already
            // closed.
            relative.setOnClickListener(v -> dismissAndClick(dialog, listener, v));

            dialog.show();
            // The Handler binds to the calling thread's Looper, so this method needs a thread with
            // one, normally the main thread; otherwise the constructor throws and the catch below
            // prints it. The delayed dismiss runs even if a tap already closed the banner.
            new Handler().postDelayed(() -> dismissSafely(dialog), time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection-lost dialog with isSingleLine false.
     */
    public static void showButtonsDialog(Activity activity, Utils.AlertCallBackWithButtonsInterface listener) {
        showButtonsDialogWithFlag(activity, listener, false);
    }

    /**
     * Replaces the tracked dialog with BuilderDialog's connection-lost dialog and forwards each
     * click to listener when it is non-null. checkConnectionError calls this, so a reroute also
     * runs dismissCurrentDialog.
     */
    public static void showButtonsDialogWithFlag(Activity activity, Utils.AlertCallBackWithButtonsInterface listener,
            boolean isSingleLine) {
        try {
            dismissCurrentDialog();
            dialog = BuilderDialog.Companion.createNoInternetDialog(activity, isSingleLine,
                    v -> notifyAlertCallback(listener, v));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is tracked or it is already hidden, and swallows dismiss
     * failures. The field is not cleared, so it keeps referencing the closed dialog.
     */
    public static void dismissCurrentDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Forwards a button click to the caller's listener and does nothing for null; the cancel, ok
     * and neutral variants below do exactly the same.
     */
    private static void dispatchClick(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private static void dispatchCancelClick(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private static void dispatchOkClick(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private static void dispatchNeutralClick(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Dismisses before notifying; targetDialog must be non-null.
     */
    private static void dismissAndClick(Dialog targetDialog, View.OnClickListener listener, View view) {
        targetDialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Used by the banner timer, which can fire after the banner or its Activity is gone; any
     * exception is only printed.
     */
    private static void dismissSafely(Dialog targetDialog) {
        try {
            targetDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapts a connection-lost button click to the caller's AlertCallBackWithButtonsInterface,
     * skipping null.
     */
    private static void notifyAlertCallback(Utils.AlertCallBackWithButtonsInterface listener, View view) {
        if (listener != null) {
            listener.onButtonClick(view);
        }
    }

    /**
     * Closes and forgets the update prompt, then opens versionData.url, or the app's default store
     * page when url is empty. The intent is restricted to the store app package, so the page never
     * opens in another handler.
     */
    private static void openStoreForUpdate(VersionData versionData, Context context, View view) {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        updateDialog = null;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = versionData.url;
        intent.setData(Uri.parse(
                TextUtils.isEmpty(url) ? "https://play.google.com/store/apps/details?id=xyz.be.customer" : url));
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the caller's callback before the prompt is dismissed, so the callback still sees it
     * open; the slot is then cleared so the next showUpdateDialog starts fresh.
     */
    private static void dismissUpdateWithCallback(DialogCallback callback, View view) {
        if (callback != null) {
            callback.onClick(view);
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        updateDialog = null;
    }

    /**
     * Dismisses and forgets the loading overlay; calling it with none open does nothing.
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the connection-lost dialog instead when the message reports a lost connection
    private static boolean checkConnectionError(Activity activity, String message, View.OnClickListener retryListener,
            boolean isSingleLine) {
        // Each check looks for a connection-lost string inside message, for example an error text
        // that ends with the connection_lost_desc string. A match shows the retry dialog, whose
        // button forwards to retryListener, and returns false so the caller skips its own dialog.
        // A null message throws here, and the callers' catch blocks print it.
        if (message.contains(activity.getString(R.string.connection_lost_desc))) {
            showButtonsDialogWithFlag(activity, new Utils.AlertCallBackWithButtonsInterface() {
                @Override
                public void onButtonClick(View v) {
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            }, isSingleLine);
            return false;
        }
        if (message.contains(activity.getString(R.string.connection_lost_please_try_again))) {
            showButtonsDialogWithFlag(activity, new Utils.AlertCallBackWithButtonsInterface() {
                @Override
                public void onButtonClick(View v) {
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            }, isSingleLine);
            return false;
        }
        if (message.contains(activity.getString(R.string.connection_lost_please_try_again))) {
            showButtonsDialogWithFlag(activity, new Utils.AlertCallBackWithButtonsInterface() {
                @Override
                public void onButtonClick(View v) {
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            }, isSingleLine);
            return false;
        }
        // True means the message is ordinary, and the caller should build its own dialog.
        return true;
    }

    /**
     * Returns false when no overlay exists or the check itself throws.
     */
    public static boolean isProgressShowing() {
        try {
            if (progressDialog == null) {
                return false;
            }
            return progressDialog.isShowing();
        } catch (Exception e) {
            return false;
        }
    }
}
