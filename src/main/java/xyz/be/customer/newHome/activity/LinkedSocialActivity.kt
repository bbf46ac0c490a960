/*
 * Shows LinkedSocialFragment under a transparent status bar and hands it the activity's intent
 * extras as its arguments.
 */
package xyz.be.customer.newHome.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import xyz.be.customer.R
import xyz.be.customer.newHome.fragment.LinkedSocialFragment

class LinkedSocialActivity : AppCompatActivity() {

    private fun setTransparentStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        // The fullscreen layout flag lets content draw under the transparent status bar, and the
        // light flag requests dark status-bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    }

    companion object {
        fun createIntent(context: Context) = Intent(context, LinkedSocialActivity::class.java)
    }

    override fun finish() {
        super.finish()
        // Runs on every close, so the screen always leaves sliding out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linked_social)
        setTransparentStatusBar()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = LinkedSocialFragment().apply {
            arguments = intent?.extras
        }
        // Using replace means a recreated activity swaps out the restored fragment instead of
        // stacking a second one.
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }
}
