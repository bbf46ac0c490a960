/*
 * Full-screen host for AddToAddressBookFragment. It forwards the launch extras to the fragment,
 * draws behind a transparent status bar with dark icons, and plays a slide animation on every
 * exit.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import xyz.be.customer.fragments.AddToAddressBookFragment

class AddToAddressBookActivity : AppCompatActivity() {
    private fun hideStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        // The layout extends under the status bar, and the light-status-bar flag asks for dark
        // icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun finish() {
        super.finish()
        // Overriding finish gives every exit path the same slide animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_to_address_book)
        hideStatusBar()
        // After recreation the FragmentManager restores the fragment itself, so it is added only
        // on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            val supportFragmentManager = supportFragmentManager
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.fragment_container, AddToAddressBookFragment.newInstance(
                    intent?.extras))
            fragmentTransaction.commit()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            // This intent carries no extras, so the fragment receives null unless the caller adds
            // some.
            return Intent(context, AddToAddressBookActivity::class.java)
        }
    }
}
