/*
 * Supplies an abstract base for screens that run their work through a factory and show loading and
 * error dialogs for its API calls. A subclass supplies the factory, its listener and its view
 * hooks. initFactory creates or restores the factory from the fragment arguments, binds the
 * listener and attaches the factory to the view lifecycle. onPause and onResume reach the factory
 * only after it exists. As an ApiListener the fragment shows a shared loading dialog when a call
 * starts, hides it once no calls are running, and maps error codes to dialogs whose buttons reach
 * onRetry or onCancel only while the fragment is still added.
 */
package xyz.be.customer.newHome.base

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import xyz.be.core.ui.payment.isPaymentErrorFlagged
import xyz.be.core.ui.payment.showErrorDialog
import xyz.be.core.ui.payment.showErrorDialogByCode
import xyz.be.customer.R
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.home.dialogs.ErrorCouponDialog
import xyz.be.customer.home.dialogs.ErrorSubscriptionDialog
import xyz.be.customer.newHome.dialog.LoadingDialog
import xyz.be.customer.newHome.fragment.SearchFragment
import xyz.be.customer.newHome.model.ErrorData
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.NetworkUtils
import xyz.be.customer.utils.Utils
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback

/**
 * L is the listener type the factory takes, and F is bound to BaseFactory<L> so that setListener
 * accepts whatever getFactoryListener returns.
 */
abstract class BaseFragment<L : FactoryListener, F : BaseFactory<L>>(

) : Fragment(), ApiListener {
    /**
     * The factory exists only after initFactory assigns it, so every later use checks
     * isInitialized first.
     */
    protected lateinit var factory: F
    /**
     * Created on first use by getLoadingDialog and then reused, so showLoading and dismissLoading
     * always act on the same dialog instance.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Holds only the generic dialog from the fallback branch; the specific branches dismiss it if
     * it is showing, and the fallback returns early while it shows, so at most one generic dialog
     * is up at a time.
     */
    private var errorDialog: Dialog? = null


    /**
     * Called only from initFactory, with the host activity, when no factory has been assigned yet.
     */
    abstract fun createFactory(activity: ComponentActivity): F
    abstract fun getFactoryListener(): L

    /**
     * When this returns null, showLoading and dismissLoading do nothing to the loading dialog.
     */
    abstract fun getContentView(): View?
    abstract fun onFactoryBound()
    /**
     * Runs only on the first successful creation and always after onFactoryBound; onFactoryBound
     * also runs on every later initFactory call that reuses the factory.
     */
    abstract fun onFactoryAttached()
    /**
     * Both hooks receive the error code and the request tag of the dialog whose button was
     * pressed, through retryRequest and cancelRequest.
     */
    abstract fun onRetry(code: Int, tag: String)
    abstract fun onCancel(code: Int, tag: String)
    abstract fun releaseViews()

    fun isFactoryInitialized(): Boolean = ::factory.isInitialized

    open fun shouldHandleBack(): Boolean = false
    /**
     * releaseViews runs first, then the loading dialog is dismissed; dismissLoading still checks
     * getContentView, so it reflects what releaseViews left behind.
     */
    override fun onDestroyView() {
        releaseViews()
        dismissLoading()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // A pause that arrives before initFactory has assigned the factory is ignored rather than
        // throwing on the lateinit field.
        if (::factory.isInitialized) onFactoryPause()
    }

    open fun onFactoryPause() {}

    override fun onResume() {
        super.onResume()
        if (::factory.isInitialized) onFactoryResume()
    }

    open fun onFactoryResume() {}

    open fun showLoading() {
        // Does nothing while the fragment has no host activity; otherwise the first call builds
        // the dialog with the activity as its context.
        val host = activity
        if (host != null) {
            val dialog = getLoadingDialog(host)
            if (getContentView() != null) dialog.show()
        }
    }

    open fun dismissLoading() {
        val context = activity
        if (context != null) {
            val dialog = getLoadingDialog(context)
            // The isShowing check avoids dismissing a dialog that was never shown.
            if (dialog.isShowing && getContentView() != null) dialog.dismiss()
        }
    }

    private fun getLoadingDialog(context: Context): LoadingDialog {
        return loadingDialog ?: LoadingDialog(context).also { loadingDialog = it }
    }

    /**
     * Creates and restores the factory on first use or refreshes an existing one, then binds
     * the listener and the view lifecycle; leaves the screen when no factory is ready.
     */
    protected fun initFactory() {
        // Marks a first creation, where restoreState and both hooks have already run, so the reuse
        // branch below does not repeat them.
        var justCreated = false
        var isReady = ::factory.isInitialized

        // If restoreState returns false, the factory stays assigned but isReady stays false, so
        // the else branch calls finishOrGoBack(false) and the screen goes back instead of
        // finishing the task.
        if (!isReady && isAdded) {
            activity?.let { activity ->
                this.factory = createFactory(activity)
                if (factory.restoreState(arguments)) {
                    onFactoryBound()
                    onFactoryAttached()
                    isReady = true
                    justCreated = true
                }
            }
        }

        // A detached fragment stops here; viewLifecycleOwner below needs a view to exist.
        if (!isAdded) return

        if (isReady) {
            if (!justCreated) {
                // An existing factory is refreshed from the current arguments through
                // onRestoreState instead of being rebuilt.
                factory.onRestoreState(arguments)
                onFactoryBound()
            }

            // The listener and lifecycle are set on every ready call, both for a new factory and
            // for a reused one.
            factory.setListener(getFactoryListener())
            factory.attachLifecycle(lifecycle = viewLifecycleOwner.lifecycle)
        } else {
            finishOrGoBack(!isFactoryInitialized())
        }
    }

    /**
     * true finishes every activity in the task through finishAffinity; false only sends a back
     * press to the host.
     */
    open fun finishOrGoBack(isFinishActivity: Boolean) {
        if (isFinishActivity) activity?.let { ActivityCompat.finishAffinity(it) }
        else activity?.onBackPressed()
    }

    fun getHostActivity(): FragmentActivity? {
        val activity = this.activity
        // Returns null while detached, even if an activity reference is still present.
        return if (activity != null && isAdded) activity
        else null
    }

    override fun onLoadingChanged(
        isShowLoading: Boolean,
        tag: String
    ) {
        // Only the showing case is handled here; hiding is left to onSuccess and onExecutorError
        // once the running count reaches zero.
        if (isShowLoading) {
            showLoading()
        }
    }

    override fun onSuccess(
        executingNumber: Int,
        tag: String
    ) {
        // executingNumber counts the calls still running. For example, with two parallel calls the
        // first success reports 1 and the dialog stays, and the second reports 0 and dismisses it.
        if (executingNumber == 0) dismissLoading()
    }

    override fun onExecutorError(
        executingNumber: Int,
        isShowErrorDialog: Boolean,
        isRetry: Boolean,
        errorData: ErrorData,
        tag: String
    ) {
        if (executingNumber == 0) dismissLoading()

        activity?.let { activity ->
            if (!NetworkUtils.isNetworkAvailable()) {
                // Only for SearchFragment, app settings open 2500 ms later on the main thread,
                // whatever the user does in the dialog.
                if (this is SearchFragment) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        Utils.openAppSettings(activity)
                    }, 2500L)
                }

                DialogPopup.showButtonsDialog(activity, object :
                    Utils.AlertCallBackWithButtonsInterface {
                    override fun onButtonClick(view: View?) {
                        // The button retries pending requests only if the factory exists and the
                        // fragment is still added when it is clicked.
                        if (this@BaseFragment::factory.isInitialized && isAdded) {
                            factory.retryPending()
                        }
                    }
                })
                return
            }

            val code = errorData.code
            // Conditions are tested in order and the first match wins, so the explicit codes above
            // the payment check keep their own dialogs even if isPaymentErrorFlagged would also
            // accept them.
            when {
                code == ApiResponseFlags.BE_NOW_INVALID_ACTION_DURATION.flag ||
                        code == ApiResponseFlags.BE_FAR_CANT_CALCULATE_FARE_CUSTOM.flag -> {

                    // Each specific branch clears any leftover generic dialog first; the dialogs
                    // these branches show are not stored in errorDialog, so a later error does not
                    // see them.
                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    // Shown with an empty title; the lambda passed here calls retryRequest with
                    // this error's code and tag.
                    DialogPopup.showAlertDialog(
                        activity,
                        "",
                        errorData.message
                    ) { retryRequest(errorData.code, tag) }
                }

                // A single-button dialog: negativeText is null, so only the positive callback can
                // fire.
                code == ApiResponseFlags.OUT_OFF_SERVICE.flag -> {

                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    this.getDialogWithActionButton(
                        context = activity,
                        canBack = false,
                        title = "",
                        message = errorData.message,
                        positiveText = getString(R.string.nl_change_locality),
                        negativeText = null,
                        gravity = Gravity.START,
                        orientation = LinearLayout.HORIZONTAL,
                        positiveCallBack = { cancelRequest(errorData.code, tag) }
                    ).show()
                }

                code == ApiResponseFlags.FORCE_IN_CITY_TO_BE_FAR.flag -> {

                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    this.getDialogWithActionButton(
                        context = activity,
                        canBack = false,
                        title = "",
                        message = errorData.message,
                        positiveText = getString(R.string.be_far),
                        negativeText = getString(R.string.cancel),
                        gravity = Gravity.START,
                        orientation = LinearLayout.HORIZONTAL,
                        positiveCallBack = { cancelRequest(errorData.code, tag) },
                        negativeCallback = { retryRequest(errorData.code, tag) }
                    ).show()
                }

                code == ApiResponseFlags.BLOCK_MULTI_DES_LONG_TRIP.flag -> {
                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    this.getDialogWithActionButton(
                        context = activity,
                        canBack = false,
                        title = "",
                        message = errorData.message,
                        positiveText = getString(R.string.ok_string),
                        negativeText = null,
                        gravity = Gravity.START,
                        orientation = LinearLayout.HORIZONTAL,
                        positiveCallBack = { cancelRequest(errorData.code, tag) }
                    ).show()
                }

                code == ApiResponseFlags.INVALID_COUPON.flag -> {
                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    ErrorCouponDialog.show(
                        activity,
                        errorData.message,
                        null,
                        null,
                        object : ErrorCouponDialog.ErrorCouponDialogListener {
                            override fun onPrimaryAction() {
                                retryRequest(errorData.code, tag)
                            }

                            override fun onSecondaryAction() {
                                cancelRequest(errorData.code, tag)
                            }
                        }
                    )
                }

                code == ApiResponseFlags.INVALID_SUBSCRIPTION.flag -> {
                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    ErrorSubscriptionDialog.show(
                        activity,
                        object : ErrorSubscriptionDialog.ErrorSubscriptionDialogListener {
                            override fun onPrimaryAction() {
                                retryRequest(errorData.code, tag)
                            }

                            override fun onSecondaryAction() {
                                cancelRequest(errorData.code, tag)
                            }
                        }
                    )
                }

                code == ApiResponseFlags.AUTO_FOCUS_TRIP_CODE.flag -> {
                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    this.getDialogWithActionButton(
                        context = activity,
                        canBack = false,
                        title = "",
                        message = errorData.message,
                        positiveText = getString(R.string.ok_string),
                        negativeText = getString(R.string.cancel),
                        gravity = Gravity.START,
                        orientation = LinearLayout.HORIZONTAL,
                        positiveCallBack = { cancelRequest(errorData.code, tag) },
                        negativeCallback = { retryRequest(errorData.code, tag) }
                    ).show()
                }

                code == ApiResponseFlags.FARE_MIGHT_BE_UPDATED.flag -> {
                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    this.getDialogWithActionButton(
                        context = activity,
                        canBack = false,
                        title = "",
                        message = errorData.message,
                        positiveText = getString(R.string.ok_string),
                        negativeText = null,
                        gravity = Gravity.START,
                        orientation = LinearLayout.HORIZONTAL,
                        positiveCallBack = { cancelRequest(errorData.code, tag) }
                    ).show()
                }

                // Matched by a literal code rather than an ApiResponseFlags entry, and shown
                // through the shared payment error dialog with its own button labels.
                code == 817 -> {
                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    showErrorDialog(
                        activity,
                        errorData.message,
                        errorData.title,
                        getString(R.string.dialog_cake_btn_link),
                        getString(R.string.just_cancel),
                        { cancelRequest(errorData.code, tag) },
                        { retryRequest(errorData.code, tag) }
                    )
                }

                // Any other code the payment helper flags goes to showErrorDialogByCode, which
                // receives the code so that it can pick its own presentation.
                isPaymentErrorFlagged(errorData.code) -> {
                    if (errorDialog?.isShowing == true) errorDialog?.dismiss()
                    showErrorDialogByCode(
                        activity,
                        errorData.code,
                        errorData.message,
                        errorData.title,
                        { cancelRequest(errorData.code, tag) },
                        { retryRequest(errorData.code, tag) }
                    )
                }

                else -> {
                    // The fallback shows nothing while a generic dialog is already up, when the
                    // caller turned dialogs off, or when the message is empty.
                    if (errorDialog?.isShowing == true) return@let
                    if (!isShowErrorDialog || Utils.isEmpty(errorData.message)) return@let
                    this.context?.let { ctx ->
                        when (isRetry) {
                            true -> {
                                errorDialog = this.getDialogWithActionButton(
                                    context = ctx,
                                    canBack = false,
                                    title = errorData.title,
                                    message = errorData.message,
                                    positiveText = getString(R.string.try_again),
                                    negativeText = getString(R.string.cancel),
                                    gravity = Gravity.START,
                                    orientation = LinearLayout.HORIZONTAL,
                                    positiveCallBack = { cancelRequest(errorData.code, tag) },
                                    negativeCallback = { retryRequest(errorData.code, tag) }
                                )
                            }

                            false -> {
                                errorDialog = this.getDialogWithActionButton(
                                    context = ctx,
                                    canBack = false,
                                    title = errorData.title,
                                    message = errorData.message,
                                    positiveText = getString(R.string.ok_string),
                                    negativeText = null,
                                    gravity = Gravity.START,
                                    orientation = LinearLayout.HORIZONTAL,
                                    positiveCallBack = { cancelRequest(errorData.code, tag) }
                                )
                            }
                        }
                        // The dialog is stored before it is shown, so an error arriving while it
                        // is open hits the early return above.
                        errorDialog?.show()
                    }
                }
            }
        }
    }

    /**
     * Forwards to [onRetry] while the fragment is added.
     */
    protected fun retryRequest(
        code: Int,
        tag: String
    ) = if (isAdded) onRetry(code, tag) else Unit

    /**
     * Forwards to [onCancel] while the fragment is added.
     */
    protected fun cancelRequest(
        code: Int,
        tag: String
    ) = if (isAdded) onCancel(code, tag) else Unit

    /**
     * Wraps BuilderDialog.createDialog and guards both callbacks with isAdded, because the dialog
     * can still be clicked after the fragment has been detached.
     */
    protected fun getDialogWithActionButton(
        context: Context,
        canBack: Boolean = false,
        title: String?,
        message: String?,
        positiveText: String? = null,
        negativeText: String?,
        gravity: Int,
        orientation: Int,
        positiveCallBack: (() -> Unit)? = null,
        negativeCallback: (() -> Unit)? = null
    ): Dialog {
        return BuilderDialog.createDialog(
            context = context,
            canBack = canBack,
            title = title,
            content = message,
            positiveText = positiveText,
            negativeText = negativeText,
            gravity = gravity,
            orientation = orientation,
            positiveCallback = object : DialogCallback {
                // onClick carries the positive callback and close carries the negative one; a null
                // callback makes the button do nothing here.
                override fun onClick(view: View) {
                    (positiveCallBack?.takeIf { isAdded })?.invoke()
                }
            },
            negativeCallback = object : DialogCallback {
                override fun onClick(view: View) {
                    (negativeCallback?.takeIf { isAdded })?.invoke()
                }
            }
        )
    }
}
