/*
 * Screen that offers to turn on biometric sign-in. Enable checks through BiometricManager that a
 * PIN is stored for the current user id and, if so, asks the view model to enable biometrics;
 * otherwise it shows an error dialog. The view model's loading event toggles a loading dialog and
 * its success event closes the screen, as do Back and Cancel.
 */
package xyz.be.customer.biometrics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEventWith
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.platform.user.BiometricManager
import xyz.be.customer.utils.DialogPopup

@StabilityInferred(parameters = 0)
class BiometricsSuggestActivity : AppCompatActivity() {
    private val viewModel: BiometricsSuggestViewModel by viewModel()
    private val biometricManager: BiometricManager by inject()
    private val userManager: UserManager by inject()

    private fun observeViewModel() {
        with(viewModel) {
            // A loading value of true shows the progress dialog and false dismisses it.
            observeEventWith(getLoadingLiveData()) {
                if (it) DialogPopup.showLoadingDialog(this@BiometricsSuggestActivity) else DialogPopup.dismissProgressDialog()
            }

            observeEventWith(getSuccessLiveData()) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUI()
        observeViewModel()
    }

    private fun setupUI() {
        setContentView(R.layout.activity_biometrics_suggestion)

        findViewById<View>(R.id.btnEnable).setDebouncedClickListener {
            // The PIN is kept under the phone number, as the PIN screens save it.
            val pin = biometricManager.getPin(Data.getUserData()?.phoneNo.orEmpty())
            // An empty PIN string counts as no stored PIN; only a non-empty one lets the view
            // model proceed.
            if (pin.isNotEmpty()){
                viewModel.enableBiometrics()
            } else{
                DialogPopup.showMessageDialog(this,getString(R.string.error_occurred))
            }
        }
        findViewById<View>(R.id.imageViewBack).setDebouncedClickListener{
            finish()
        }
        findViewById<View>(R.id.btnCancel).setDebouncedClickListener{
            finish()
        }

    }

    companion object {
        /**
         * Starts the screen from any activity with no extras, and no result is returned to the
         * caller.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, BiometricsSuggestActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
