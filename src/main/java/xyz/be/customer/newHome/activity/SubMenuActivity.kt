/*
 * Hosts SubMenuFragment in a full-screen container, forwarding the intent's extras unchanged as
 * the fragment's arguments. The window setup and the closing slide animation match
 * PresetMessageActivity.
 */
package xyz.be.customer.newHome.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import xyz.be.customer.R
import xyz.be.customer.newHome.fragment.SubMenuFragment

class SubMenuActivity : AppCompatActivity() {

    private fun configureWindow() {
        window.apply {
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this slide pair replaces the default closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_menu)
        configureWindow()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, SubMenuFragment().apply {
                // A null intent or missing extras leaves the fragment with null arguments.
                arguments = intent?.extras
            })
        }.commitAllowingStateLoss()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, SubMenuActivity::class.java)

    }
}
