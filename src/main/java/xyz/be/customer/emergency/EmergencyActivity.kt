/*
 * Shows the emergency screen under a transparent status bar by placing an EmergencyFragment built
 * from the engagement id in the intent.
 */
package xyz.be.customer.emergency

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import xyz.be.customer.R

class EmergencyActivity : AppCompatActivity() {

	private fun setImmersiveStatusBar() {
		window.statusBarColor = Color.TRANSPARENT
		val decorView = window.decorView
		// Lets the layout extend under the status bar and asks for dark status bar icons.
		val uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

		decorView.systemUiVisibility = uiFlags
	}

	override fun finish() {
		super.finish()
		// Uses no enter animation, and the closing screen slides out with bottom_down.
		overridePendingTransition(0, R.anim.bottom_down)
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_emergency)

		setImmersiveStatusBar()
		val engagementId = intent.getStringExtra("engagement_id")
		// Without the engagement_id extra, no fragment is added and the container stays empty.
		engagementId?.let {
			val transaction = supportFragmentManager.beginTransaction()
			transaction.replace(R.id.fragment_container, EmergencyFragment.newInstance(it))
			// Commits even if the activity state has already been saved.
			transaction.commitAllowingStateLoss()
		}
	}


}
