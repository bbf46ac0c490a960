/*
 * Shows a terms-and-conditions fragment in an activity whose layout depends on the is_revamp
 * extra: a normal launch uses the toolbar as the action bar, and its navigation button closes the
 * screen, while a revamp launch hides the app bar.
 */
package xyz.be.delivery.ui.imcontract

import android.os.Bundle
import android.view.View
import xyz.be.customer.R
import xyz.be.customer.databinding.TACConditionScreenActivityBinding
import xyz.be.delivery.BaseActivity
import xyz.be.delivery.ui.revampv2.tnc.TNCScreen

class TaCConditionScreen : BaseActivity() {
    private fun onNavigationClick(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TACConditionScreenActivityBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        val isRevamp = intent.getBooleanExtra("is_revamp", false)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager has already restored it and a second replace would swap in a fresh instance.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, TNCScreen())
                .commitNow()

        if (!isRevamp) {
            setSupportActionBar(binding.toolbar)
            binding.toolbar.setNavigationOnClickListener { view: View ->
                onNavigationClick(
                    view
                )
            }

        } else {
            binding.appBar.visibility = View.GONE
        }
    }


}
