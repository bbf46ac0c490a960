/*
 * Shows a maintenance screen that retries a backend health check from the retry button, from
 * returning to the foreground, or when a countdown ends. Every path goes through
 * checkHealthIfPending, so a check runs only while pendingHealthCheck is armed. An error event
 * re-arms the flag and starts a new countdown; a success event opens the splash screen and
 * finishes this activity.
 */
package xyz.be.customer.newHome.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEventWith
import xyz.be.core.AppNavigator
import xyz.be.coreui.component.button.BeButton
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityMaintenanceBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener

class MaintenanceActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMaintenanceBinding

    /**
     * Starts armed, and is armed by the retry button and by view-model events; checkHealthIfPending
     * clears it before checking, so one arming yields at most one request.
     */
    private var pendingHealthCheck = true
    private var countDownTimer: CountDownTimer? = null
    /**
     * Length of the next countdown in seconds. onTick overwrites it with the truncated seconds
     * left (119999 ms gives 119), so a countdown cancelled early leaves a shorter wait for the
     * next error.
     */
    private var remainingSeconds = 300

    private val retryButton: BeButton get() = binding.retryButton

    private val viewModel: MaintenanceViewModel by viewModel()

    private val navigator: AppNavigator by inject()

    private fun checkHealthIfPending() {

        if (!pendingHealthCheck) {
            return
        }
        pendingHealthCheck = false
        // Stops the running countdown so its onFinish cannot start a second check for the same
        // arming.
        cancelCountDown()

        viewModel.checkSystemHealth()
    }

    private fun cancelCountDown(){
        countDownTimer?.cancel()
    }

    private fun observeViewModel() {

        observeEventWith(viewModel.successEvent) {
            pendingHealthCheck = true

            navigator.toSplashScreen(this)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }

        // Still in maintenance: re-arm and wait for the countdown, the button or the next resume
        // to retry.
        observeEventWith(viewModel.errorEvent) {
            pendingHealthCheck = true
            startCountDown()
        }
    }

    // Retries the health check automatically when the countdown runs out.
    private fun startCountDown(){

        countDownTimer = object : CountDownTimer((remainingSeconds * 1000).toLong(), 1000) {

            override fun onTick(millisUntilFinished: Long) {

                remainingSeconds = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                remainingSeconds = 300
                checkHealthIfPending()
            }
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaintenanceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        retryButton.setDebouncedClickListener {

            pendingHealthCheck = true
            checkHealthIfPending()
        }

        startCountDown()
        observeViewModel()
    }


    override fun onDestroy() {
        cancelCountDown()

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Coming back to the foreground retries at once if an earlier failed check left the flag
        // armed.
        checkHealthIfPending()
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, MaintenanceActivity::class.java).apply {
                // Clears the existing task so this screen becomes its only activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            activity.startActivity(intent)
        }
    }
}
