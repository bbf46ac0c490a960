/*
 * Hosts AddSaveLocationFragment, which picks the address to save as a home, work or other saved place. The intent's extras (ride_request, focus_mode and the
 * like) become the fragment's arguments; results of screens the fragment starts are passed to it.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import xyz.be.customer.new_search.save_location.AddSaveLocationFragment

class AddSaveLocationActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, AddSaveLocationActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_location)
        if (savedInstanceState == null) {
            val fragment = AddSaveLocationFragment()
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
