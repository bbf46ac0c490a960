/*
 * Full-screen host for AddressBookFragmentV2 that passes the launch extras to the fragment. It
 * draws under a transparent status bar and animates with a slide whenever it finishes.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import xyz.be.customer.fragments.AddressBookFragmentV2

class AddressBookV2Activity : AppCompatActivity() {
    private fun hideStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        // Content extends beneath the status bar, which shows dark icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun finish() {
        super.finish()
        // The slide applies to every way the activity finishes, not only the back button.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_book_v2)
        hideStatusBar()
        // A saved state means the fragment is already restored, so adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            val supportFragmentManager = supportFragmentManager
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.fragment_container, AddressBookFragmentV2.newInstance(
                    intent?.extras))
            fragmentTransaction.commit()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            // The intent has no extras unless the caller adds them.
            return Intent(context, AddressBookV2Activity::class.java)
        }
    }
}
