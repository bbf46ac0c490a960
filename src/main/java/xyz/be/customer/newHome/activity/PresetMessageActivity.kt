/*
 * Hosts PresetMessageFragment full screen and hands it the launching intent's extras as its
 * arguments. When the activity closes, it slides back out to the right.
 */
package xyz.be.customer.newHome.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageFragment
import xyz.be.customer.R

class PresetMessageActivity : AppCompatActivity() {

    private fun configureWindow() {
        window.apply {
            statusBarColor = Color.TRANSPARENT
            // Lays content out under the transparent status bar and draws dark status-bar icons
            // for a light background.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preset_message)
        configureWindow()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, PresetMessageFragment().apply {
                arguments = intent?.extras
            })
        }.commitAllowingStateLoss()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, PresetMessageActivity::class.java)
    }
}
