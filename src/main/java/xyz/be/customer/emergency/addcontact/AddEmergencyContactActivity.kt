/*
 * Hosts AddContactFragment in a full-screen window with a transparent status bar that uses dark
 * icons, and slides out to the right when it finishes.
 */
package xyz.be.customer.emergency.addcontact

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import xyz.be.customer.R

class AddEmergencyContactActivity : AppCompatActivity() {
    /**
     * The exit animation is set right after super.finish so that it replaces the default closing
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_emergency_contact)
        configureWindow()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, AddContactFragment())
            // commitAllowingStateLoss lets the fragment be added even if the activity state has
            // already been saved.
            commitAllowingStateLoss()
        }
    }

    private fun configureWindow() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
