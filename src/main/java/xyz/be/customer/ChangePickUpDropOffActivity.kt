/*
 * Hosts ChangePickUpDropOffFragment, which changes the pick-up or drop-off point (or adds a stop) of a ride being booked. The intent's extras (ride_request, focus_mode and the
 * like) become the fragment's arguments; results of screens the fragment starts are passed to it.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import xyz.be.customer.new_search.search_pickup_dropoff.ChangePickUpDropOffFragment

class ChangePickUpDropOffActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, ChangePickUpDropOffActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_location)
        if (savedInstanceState == null) {
            val fragment = ChangePickUpDropOffFragment()
            fragment.arguments = intent?.extras
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentById(R.id.container)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
