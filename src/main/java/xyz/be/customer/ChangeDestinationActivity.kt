/*
 * Hosts ChangeDestinationFragment in R.id.container, giving it the launching intent's extras as
 * arguments and passing activity results on to it. The screen draws behind a transparent status
 * bar. It plays a slide animation whenever it finishes. createIntent builds a plain launch intent
 * with no extras.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import xyz.be.customer.new_search.change_dropoff.ChangeDestinationFragment

class ChangeDestinationActivity : AppCompatActivity() {

    // Transparent status bar with dark icons, content drawn behind it
    private fun hideSystemUi() {
        window.statusBarColor = Color.TRANSPARENT

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Because finish itself is overridden, every way of closing gets the
     * slide_in_left/slide_out_right transition, including a close started by the fragment.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results delivered to this activity are handed to whatever fragment currently sits in the
        // container. If no fragment is attached, the call is skipped.
        supportFragmentManager.findFragmentById(R.id.container)?.run {
            onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_destination)
        hideSystemUi()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, ChangeDestinationFragment().also {
                it.arguments = intent?.extras
            })
            commitAllowingStateLoss()
        }
    }

    companion object{

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ChangeDestinationActivity::class.java)
            return intent
        }
    }
}
