/*
 * Lets the user pick an app language from the configured locale sets and asks
 * ChangeLanguageViewModel to change it. On success, a touch-blocking overlay covers the screen and
 * a three-second countdown with a shrinking bar runs. When it ends, the splash screen opens, the
 * locale is stored in user data and LocaleHelper applies it. On failure or when offline, a retry
 * dialog runs changeLocale again with the same locale. The back key is ignored once the overlay
 * shows.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.AppNavigator
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.adapters.LanguagesAdapter
import xyz.be.customer.retrofit.model.LocaleSet
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.NetworkUtils
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter

class ChangeLanguageActivity : AppCompatActivity() {

    private val navigator: AppNavigator by inject()

    private val viewModel: ChangeLanguageViewModel by viewModel()

    private lateinit var relativeLayout: FrameLayout

    private lateinit var rlTransparent: RelativeLayout

    private lateinit var rvLanguages: RecyclerView

    private lateinit var adapter: LanguagesAdapter

    private lateinit var textViewCounter: TextView

    private lateinit var imageViewYellowLoadingBar: ImageView

    /**
     * The success observer overwrites this before the countdown starts. onFinish saves and applies
     * whatever value it holds at that moment.
     */
    private var locale: String = "vi"

    private lateinit var rlRestartTimer: RelativeLayout

    private lateinit var topBar: TopActionBar

    private var restartTimer: CountDownTimer? = null

    private fun initViewModel() {
        // Both observers dismiss the progress dialog first, since changeLocale showed it before
        // calling the view model. The payload is acted on only when the event is still unhandled
        // and carries a non-null locale.
        viewModel.languageChanged().observe(this) {
            DialogPopup.dismissProgressDialog()
            (it.getContentIfNotHandled() as? ChangeLanguageSucceeded)?.let { succeeded ->
                succeeded.locale?.let { locale ->
                    this@ChangeLanguageActivity.locale = locale
                    showRestartTimer()
                }
            }
        }

        viewModel.languageChangeFailed().observe(this) {
            DialogPopup.dismissProgressDialog()
            (it.getContentIfNotHandled() as? ChangeLanguageFailed)?.let { failed ->
                failed.locale?.let { locale ->
                    showNetworkError(locale)
                }
            }
        }

    }

    private fun bindViews() {

        relativeLayout = findViewById(R.id.relative)

        rlTransparent = findViewById(R.id.rlTransparent)

        rlRestartTimer = findViewById(R.id.rlRestartTimer)

        textViewCounter = findViewById(R.id.textViewCounter)

        imageViewYellowLoadingBar = findViewById(R.id.imageViewYellowLoadingBar)

        rvLanguages = findViewById(R.id.rvLanguages)

        topBar = findViewById(R.id.topBar)

        rvLanguages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = LanguagesAdapter(this) {
            onLanguageSelected(this, it)
        }

        rvLanguages.adapter = adapter

        adapter.setLanguages(Data.getConfigs()?.localeSets)

        topBar.listener = (object : TopActionBarListenerAdapter() {
            override fun onLeftBackClick(): Unit? = run {
                goBack()
            }
        })

        hideSystemUi()

        Utils.applyStatusBarPadding(topBar)

        rlTransparent.setOnClickListener { onTransparentClick(it) }
    }

    private fun showNetworkError(locale: String) {

        // if the activity is already closed, then don't show any dialog
        if (isFinishing) return

        // The dialog's click callback retries with the same locale through changeLocale. While
        // still offline, a retry therefore just reopens this dialog.
        DialogPopup.showButtonsDialog(this, object : Utils.AlertCallBackWithButtonsInterface {
            override fun onButtonClick(view: View?) {
                onRetryClicked(this@ChangeLanguageActivity, locale, view)
            }
        })
    }

    private fun onRetryClicked(activity: ChangeLanguageActivity,
                               locale: String,
                               it: View?
    ) {
        activity.changeLocale(locale)
    }

    private fun showRestartTimer() {
        rlTransparent.visibility = View.VISIBLE
        startRestartTimer()
    }

    @SuppressWarnings("unused")
    private fun onTransparentClick(view: View) {
        // Consumes the click so the views below the overlay can't be touched.
    }

    private fun startRestartTimer() {
        try {
            rlRestartTimer.visibility = View.VISIBLE
            val startTime = 3000L
            // Ticks every 5 ms (1000 / 200), so the bar and counter are redrawn about 600 times
            // over the 3000 ms countdown.
            val interval: Long = 1000 / 200
            val timer = CustomCountDownTimer(startTime, interval)
            restartTimer = timer
            timer.start()
            // An exception from building or starting the timer, or from prepareRestart, hides the
            // countdown panel again.
            Utils.prepareRestart(this)
        } catch (e: Exception) {
            rlRestartTimer.visibility = View.GONE
        }
    }

    inner class CustomCountDownTimer(private val totalMillis: Long, countDownInterval: Long) :
        CountDownTimer(totalMillis, countDownInterval) {

        override fun onFinish() {
            // Activity is already finishing.
            if (isFinishing) return

            // Order: start the splash screen, finish this activity, then store the locale in user
            // data and set it through LocaleHelper. An exception while saving is swallowed, so
            // setLocale still runs.
            navigator.toSplashScreen(this@ChangeLanguageActivity)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
            try {
                val dataDTO = Data.getUserData()
                dataDTO?.locale = locale
                Data.setUserData(dataDTO)
            } catch (e: Exception) {

            }
            LocaleHelper.setLocale(this@ChangeLanguageActivity, locale)
        }

        override fun onTick(millisUntilFinished: Long) {
            // The bar width shrinks linearly from 530 pixels to 0. With 1500 ms of 3000 left: 1500
            // * 100 / 3000 = 50, then 50 * 530 / 100 = 265.
            var width = millisUntilFinished.toDouble() * 100.0 / totalMillis
            width = width * 530 / 100.0
            var layoutParams: RelativeLayout.LayoutParams = imageViewYellowLoadingBar.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = width.toInt()
            imageViewYellowLoadingBar.layoutParams = layoutParams

            // Seconds round up, so 2400 ms shows "0:03" and 400 ms shows "0:01". The "0:" prefix
            // without a padding zero is used only for two-digit values.
            var sec = Math.ceil(millisUntilFinished / 1000.0).toLong()
            var strSec = (if (sec >= 10) "0:" else "0:0") + sec
            textViewCounter.text = strSec
        }


    }

    private fun onLanguageSelected(
        activity: ChangeLanguageActivity,
        localeSet: LocaleSet
    ) {
        // The comparison ignores case, so tapping the language already in use sends no request.
        if (!LocaleHelper.getLanguage(activity).equals(localeSet.locale, true)) {
            activity.changeLocale(localeSet.locale)
        }
    }

    // Transparent status bar with dark icons, content drawn behind it
    private fun hideSystemUi() {
        window.statusBarColor = Color.TRANSPARENT

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun changeLocale(locale: String) {

        // Offline, no request is made and the retry dialog appears at once. Otherwise the loading
        // dialog stays up until one of the view model observers dismisses it.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNetworkError(locale)
        } else {
            DialogPopup.showLoadingDialog(this)
            viewModel.changeLanguage(locale)
        }
    }

    fun goBack() {
        finish()
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    override fun onBackPressed() {
        // Back closes the screen only while the overlay is GONE. Once a successful change shows
        // it, back presses are ignored for the rest of the countdown.
        if (rlTransparent.visibility == View.GONE) {
            goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_language)

        // bindViews must run before initViewModel, because the observers reach rlTransparent and
        // the restart views that it assigns.
        bindViews()
        initViewModel()
        // A countdown cut short by recreation (e.g. rotation) runs again for the saved locale.
        savedInstanceState?.getString(STATE_RESTART_LOCALE)?.let {
            locale = it
            showRestartTimer()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (restartTimer != null) outState.putString(STATE_RESTART_LOCALE, locale)
    }

    override fun onDestroy() {
        restartTimer?.cancel()
        restartTimer = null
        super.onDestroy()
    }

    companion object {

        private const val STATE_RESTART_LOCALE = "restart_locale"

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ChangeLanguageActivity::class.java)
            return intent
        }
    }
}
