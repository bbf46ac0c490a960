/*
 * Shows a payment web page inside an AddCardWebViewFragment and reports how it ended back to the
 * launching screen, as extras on the activity result. createIntent packs the launch extras, and
 * onCreate reads them to choose inline HTML over a URL. It also records flutterModule, which
 * decides how each exit finishes. Exits come from a back press confirmed through a dialog
 * (closeWalletFlow), from the fragment's onCardStateChanged callback, and from a force-close
 * broadcast. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package xyz.be.customer.wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.platform.tracking.trackPaymentWebViewClose
import xyz.be.customer.stripe.CardsStateListener
import xyz.be.customer.utils.Utils
import xyz.be.customer.wallet.fragments.AddCardWebViewFragment
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.customer.widgets.DialogConfig
import xyz.be.customer.widgets.TextConfig
import xyz.be.delivery.NotifyUtils

class EWalletWebViewActivity : AppCompatActivity(), CardsStateListener {

    private var bookTrip = false
    private var flutterModule: String? = null
    private var packages = ""

    /**
     * Finishes without setting a result whenever an "intent-force-close-otp" broadcast arrives;
     * any other action is ignored.
     */
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "intent-force-close-otp") {
                this@EWalletWebViewActivity.finish()
            }
        }
    }

    /**
     * Result extras are written into the activity's own launch intent, which is then returned with
     * RESULT_OK. The URL is added only when it is non-null, so a cancel that passes no URL leaves
     * "napas_url_flag" absent.
     */
    private fun finishWithUrlResult(isSuccess: Boolean, url: String?) {
        intent.putExtra("napas_top_up_flag", isSuccess)
        if (url != null) {
            intent.putExtra("napas_url_flag", url)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun finishWithTopUpFlag(isSuccess: Boolean) {
        intent.putExtra("napas_top_up_flag", isSuccess)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun finishWithTopUpStatus(isSuccess: Boolean) {
        intent.putExtra("napas_top_up_flag", isSuccess)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * isClose defaults to false, so only the "new_payment" branch of closeWalletFlow reports true
     * in "napas_close_flag".
     */
    private fun finishWithTopUpAndClose(isSuccess: Boolean, isClose: Boolean = false) {
        intent.putExtra("napas_top_up_flag", isSuccess)
        intent.putExtra("napas_close_flag", isClose)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Each field comes from the launch extras, and a missing key is passed as null. Nothing is
     * tracked when the intent carries no extras at all.
     */
    private fun trackPaymentDetails() {
        intent.extras?.let {
            with(it) {
                BeAppTracking.trackPaymentWebViewClose(getString("service"),
                    getString("methodPayment"),
                    getString("scheme"),
                    getString("paymentFlow")
                )
            }
        }
    }

    /**
     * Mode 0 passes the first argument as HTML markup, and onCreate passes mode 1 when it is a
     * URL. The fragment is kept off the back stack, so back presses reach onBackPressed instead of
     * popping it.
     */
    private fun showAddCardFragment(
        html: String,
        title: String,
        mode: Int = 0,
        token: String = "",
        needPermission: Boolean? = false,
        headers: HashMap<*, *>? = null
    ) {
        val fragment = AddCardWebViewFragment.newInstance(html, mode, title, token, needPermission, headers)
        supportFragmentManager.beginTransaction()
            .add(R.id.flContent, fragment, AddCardWebViewFragment::class.java.name)
            .disallowAddToBackStack()
            .commit()
    }

    /**
     * For "new_payment" it returns failure plus the close flag. For the listed modules it finishes
     * without setting any result, so the caller gets Android's default RESULT_CANCELED. Any other
     * module, or a null one, falls through to navigateBackOnCancel.
     */
    fun closeWalletFlow() {
        trackPaymentDetails()
        flutterModule?.let {
            when (it) {
                "new_payment" -> finishWithTopUpAndClose(false, true)
                "be_tix", "be_food", "route_add_card_new_payment",
                "be_flight", "lottery", "be_telco" -> finish()
                else -> navigateBackOnCancel()
            }
        } ?: navigateBackOnCancel()
    }

    /**
     * Each known module gets its own failure result, and an unknown or null module just finishes.
     * The url matters only for "route_add_card_new_payment"; it is null when called from
     * closeWalletFlow.
     */
    fun navigateBackOnCancel(url: String? = null) {
        flutterModule?.let {
            when (it) {
                "new_payment" -> finishWithTopUpAndClose(false)
                "be_tix" -> finishWithTopUpStatus(false)
                "route_add_card_new_payment" -> finishWithUrlResult(false, url)
                "subscription_home" -> finishWithTopUpFlag(false)
                else -> finish()
            }
        } ?: finish()
    }

    /**
     * The positive button runs closeWalletFlow. No negative callback is set here.
     */
    fun showCloseDialog() {
        val dialogConfig = DialogConfig(false)
            .setGravity(Gravity.LEFT)
            .setOrientation(LinearLayout.HORIZONTAL)
            .setContent(TextConfig(getString(R.string.webview_close_dialog_content)))
            .setPositiveText(Utils.getString(R.string.ok_string))
            .setNegativeText(Utils.getString(R.string.webview_cancel_dialog))
            .setPositiveCallback(object : DialogCallback {
                override fun onClick(view: View) {
                    closeWalletFlow()
                }
            })
        BuilderDialog(this, dialogConfig).show()
    }

    /**
     * Every back press asks for confirmation instead of finishing at once.
     */
    override fun onBackPressed() {
        showCloseDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ewallet)

        intent.extras?.let {
            packages = it.getString("packages", "")
            bookTrip = it.getBoolean("book_trip")

            // A missing html extra and an empty one are treated alike. When both html and url are
            // present, html wins.
            val html: String? = it.getString("html").takeIf { html -> !html.isNullOrEmpty() }
            val title = it.getString("title")?.takeIf(String::isNotEmpty) ?: getString(R.string.payment)
            val needPermission = it.getBoolean("key_permission", false)

            if (html != null) {
                showAddCardFragment(html, title)
            } else {
                // If both html and url are missing or empty, no fragment is added and only the
                // bare layout shows.
                val url: String? = it.getString("url").takeIf { url -> !url.isNullOrEmpty() }
                if (url != null) {
                    val token = it.getString("key_token") ?: ""
                    // API 33 and later use the typed getSerializable. Older versions cast the
                    // result, which yields null for a value that is not a HashMap.
                    val headers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializable("key_headers", HashMap::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getSerializable("key_headers") as? HashMap<*, *>
                    }
                    // Mode 1 loads the page from a URL instead of inline HTML
                    showAddCardFragment(url, title, 1, token, needPermission, headers)
                }
            }
            // If this extra is absent, flutterModule stays null, so every cancel path just
            // finishes and a successful card add does nothing.
            flutterModule = it.getString("flutter_module")
        }

        NotifyUtils.registerActionReceiver(this, messageReceiver, "intent-force-close-otp")
    }

    override fun onDestroy() {
        NotifyUtils.unregisterActionReceiver(this, messageReceiver)
        super.onDestroy()
    }

    // region CardsStateListener Methods
    override fun onCardStateChanged(cardAdded: Boolean, url: String) {
        // A failed card add is ignored and the screen stays open. A success finishes only for the
        // four modules matched below; any other module leaves the screen open.
        if (!cardAdded) return
        flutterModule?.let {
            when (it) {
                "new_payment" -> finishWithTopUpAndClose(true)
                "be_tix" -> finishWithTopUpStatus(true)
                "route_add_card_new_payment" -> finishWithUrlResult(true, url)
                "subscription_home" -> finishWithTopUpFlag(true)
            }
        }
    }
    // endregion

    companion object {
        /**
         * Only flutterModule is required. A null argument is stored as a null extra, which
         * onCreate treats the same as a missing one.
         */
        fun createIntent(
            context: Context,
            flutterModule: String,
            html: String?,
            title: String? = null,
            service: String? = null,
            methodPayment: String? = null,
            scheme: String? = null,
            paymentFlow: String? = null,
            url: String? = null,
            token: String? = null,
            needPermission: Boolean? = false,
            headers: HashMap<*, *>? = null
        ): Intent {
            return Intent().apply {
                setClass(context, EWalletWebViewActivity::class.java)
                putExtra("flutter_module", flutterModule)
                putExtra("html", html)
                putExtra("title", title)
                putExtra("service", service)
                putExtra("methodPayment", methodPayment)
                putExtra("scheme", scheme)
                putExtra("paymentFlow", paymentFlow)
                putExtra("url", url)
                putExtra("key_token", token)
                putExtra("key_permission", needPermission)
                putExtra("key_headers", headers)
            }
        }
    }
}
