/*
 * Shows a web page in a WebView, using the URL and title passed as the "url" and "title" intent
 * extras. onCreate inflates the binding, sets up the toolbar, then calls initAndLoadUrl. That
 * method turns on JavaScript, installs both clients and loads the URL. The WebViewClient shows the
 * progress bar when a page starts and hides it when the page finishes. The WebChromeClient fills
 * in the load percentage in between.
 */
package xyz.be.delivery.ui.history.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import xyz.be.customer.databinding.ActivityDeliveryWebHelperBinding
import xyz.be.delivery.BaseActivity

class DeliveryWebViewActivity : BaseActivity() {
    private var url: String? = null
    private var title: String? = null

    private lateinit var binding: ActivityDeliveryWebHelperBinding

    /**
     * These getters read binding on every call, so they work only after onCreate has assigned it.
     */
    private val pageLoadProgressBar: ProgressBar
        get() = binding.pageLoadProgressBar
    private val toolbar: Toolbar
        get() = binding.toolbarDelivery
    private val webView: WebView
        get() = binding.webView

    private fun initAndLoadUrl() {
        webView.settings.javaScriptEnabled = true
        setupWebViewClient()
        setupWebChromeClient()
        try {
            // If the "url" extra is null, nothing is loaded; an UnsupportedOperationException from
            // loadUrl is only printed.
            url?.let { webView.loadUrl(it) }
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }
    }

    /**
     * The parameter lets this be passed as a click-listener method reference; the view itself is
     * ignored.
     */
    private fun goBack(view: View?) {
        onBackPressed()
    }

    private fun setupWebViewClient() {
        val web: WebView = webView
        val webViewClient: WebViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageLoadProgressBar.visibility = View.GONE
                // Close the page two seconds after a URL containing "rtok" has loaded
                if (url!!.contains("rtok")) {
                    // Handler() uses the calling thread's Looper, here the UI thread, and finish
                    // runs after 2000 ms.
                    Handler().postDelayed({ finish() }, 2000)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageLoadProgressBar.visibility = View.VISIBLE
                // Reset to 0 so each new page's progress starts empty before onProgressChanged
                // raises it.
                pageLoadProgressBar.progress = 0
            }
        }
        web.webViewClient = webViewClient
    }

    private fun setupWebChromeClient() {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // newProgress runs from 0 to 100, which matches the ProgressBar's default max.
                pageLoadProgressBar.progress = newProgress
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeliveryWebHelperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent.getStringExtra("url").also {
            url = it
        }
        intent.getStringExtra("title").also {
            title = it
        }
        // The toolbar getter reads binding, so this must follow the inflate above.
        toolbar.setTitle(title)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(this@DeliveryWebViewActivity::goBack)
        // Called last so that binding and url are already set when the clients and load run.
        initAndLoadUrl()
    }
}
