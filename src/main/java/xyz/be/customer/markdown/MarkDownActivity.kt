/*
 * Displays markdown text passed in through intent extras on its own screen, with a top action bar
 * whose left button and exit animation depend on a show-close flag. createIntent stores the title,
 * content and flag under the same keys that init reads back, so the keys in both places must stay
 * in step. onCreate inflates the binding before init runs, because the drawer, list and action bar
 * getters all read it.
 */
package xyz.be.customer.markdown

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityMarkdownBinding
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter

class MarkDownActivity : AppCompatActivity() {
    companion object {
        /**
         * Builds the launch intent. isShowClose true gives a close button and a slide-down exit,
         * and false gives a back button and a slide-left exit.
         */
        fun createIntent(activity: Activity, title: String, content: String, isShowClose: Boolean): Intent {
            val intent = Intent(activity, MarkDownActivity::class.java)
            intent.apply {
                putExtra("key_title", title)
                putExtra("key_content", content)
                putExtra("show_close", isShowClose)
            }
            return intent
        }
    }

    /**
     * Read from the intent in init and used again in onBackPressed to pick the exit animation. It
     * stays false when the extra is absent.
     */
    private var showClose: Boolean = false
    private lateinit var binding: ActivityMarkdownBinding

    private val drawerLayout: DrawerLayout
        get() {
            return binding.drawerLayout
        }

    private val recyclerView: RecyclerView
        get() {
            return binding.recyclerView
        }

    private val topActionBar: TopActionBar
        get() {
            return binding.topActionBar
        }

    /* Transparent status bar with dark icons, content laid out behind it. */
    @Suppress("DEPRECATION")
    private fun setupStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun init() {
        topActionBar.activity = this@MarkDownActivity
        Utils.setupTopBar(topActionBar)

        val content = intent.getStringExtra("key_content")
        val title = intent.getStringExtra("key_title")
        showClose = intent.getBooleanExtra("show_close", false)

        // Both branches end in onBackPressed, so either button closes the screen with the
        // animation that matches its icon.
        if (showClose) {
            this@MarkDownActivity.topActionBar.setLeftIcon(TopActionBar.LeftIcon.CLOSE)
            this@MarkDownActivity.topActionBar.listener = (object : TopActionBarListenerAdapter() {
                override fun onCloseClick() {
                    onBackPressed()
                }
            })
        } else {
            this@MarkDownActivity.topActionBar.setLeftIcon(TopActionBar.LeftIcon.BACK)
            this@MarkDownActivity.topActionBar.listener = (object : TopActionBarListenerAdapter() {
                override fun onLeftBackClick(): Unit? = run {
                    onBackPressed()
                }
            })
        }

        // The drawer is locked closed, so it cannot be swiped open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // A missing title leaves the action bar title as it is.
        title?.let { topActionBar.setTitle(it) }

        Utils.showMarkdown(recyclerView, content)
    }

    override fun onBackPressed() {
        // overridePendingTransition is called right after finish so the chosen animations apply to
        // this exit.
        finish()
        if (!showClose) {
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else {
            overridePendingTransition(R.anim.bottom_down, R.anim.hold)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMarkdownBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupStatusBar()
        init()
    }
}
