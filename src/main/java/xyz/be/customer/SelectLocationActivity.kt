/*
 * Hosts SelectLocationFragment in R.id.container, passing the launching intent's extras as its
 * arguments. It draws under a transparent status bar and forwards every activity result to the
 * fragment in the container. createIntent builds the launch intent.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import xyz.be.customer.new_search.select_location.SelectLocationFragment

open class SelectLocationActivity: AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SelectLocationActivity::class.java)
        }
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so that closing plays the slide_in_left and slide_out_right
        // animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_location)
        setImmersiveWindow()
        if (savedInstanceState != null) return

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = createFragment()
        fragment.arguments = intent?.extras
        // replace runs only on first creation, so a restored fragment is kept after recreation.
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit()
    }

    /** The screen that this host shows; the hosts of the other search screens give theirs. */
    protected open fun createFragment(): Fragment = SelectLocationFragment()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    private fun setImmersiveWindow() {
        window.statusBarColor = Color.TRANSPARENT;
        // LAYOUT_FULLSCREEN lets content draw behind the status bar, and LIGHT_STATUS_BAR makes
        // its icons dark on a light background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

}
