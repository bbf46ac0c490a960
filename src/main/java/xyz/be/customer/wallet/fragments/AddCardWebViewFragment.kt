/*
 * The web form of a payment provider (add a card, top up, pay a ticket) inside
 * EWalletWebViewActivity. Mode 0 shows the given HTML, mode 1 loads the given address with the
 * extra headers (and the session token as access_token). The form ends when it sends the browser
 * to an address that is not a web page (the app's own scheme, for example
 * xyz.be.customer://payment?status=success): the host activity, a CardsStateListener, is told
 * whether the card was added and gets that address.
 */
package xyz.be.customer.wallet.fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import xyz.be.customer.stripe.CardsStateListener

class AddCardWebViewFragment : Fragment() {

    private var finished = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleUrl(request.url.toString())

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleUrl(url)
        }
        if (args.getBoolean(KEY_PERMISSION)) {
            webView.webChromeClient = object : WebChromeClient() {
                override fun onPermissionRequest(request: PermissionRequest) {
                    // The camera and microphone alone, and only for the page shown, not a frame of another host
                    if (request.origin?.host == Uri.parse(webView.url.orEmpty()).host) {
                        request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                    } else {
                        request.deny()
                    }
                }
            }
        }
        activity?.title = args.getString(KEY_TITLE)
        val content = args.getString(KEY_CONTENT).orEmpty()
        if (args.getInt(KEY_MODE) == MODE_URL) {
            val headers = HashMap<String, String>()
            (args.getSerializable(KEY_HEADERS) as? HashMap<*, *>)?.forEach { (key, value) ->
                if (key != null && value != null) headers[key.toString()] = value.toString()
            }
            args.getString(KEY_TOKEN)?.takeIf { it.isNotEmpty() }?.let { headers["access_token"] = it }
            webView.loadUrl(content, headers)
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        }
        return webView
    }

    /** True when the address ends the form (it is then not loaded). */
    private fun handleUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme?.lowercase()
        if (scheme == "http" || scheme == "https" || scheme == "about" || scheme == "data") return false
        if (!finished) {
            finished = true
            (activity as? CardsStateListener)?.onCardStateChanged(isSuccess(url), url)
        }
        return true
    }

    private fun isSuccess(url: String): Boolean {
        val text = url.lowercase()
        return FAILURE_WORDS.none { text.contains(it) }
    }

    companion object {
        private const val KEY_CONTENT = "content"
        private const val KEY_MODE = "mode"
        private const val KEY_TITLE = "title"
        private const val KEY_TOKEN = "token"
        private const val KEY_PERMISSION = "need_permission"
        private const val KEY_HEADERS = "headers"
        private const val MODE_URL = 1
        private val FAILURE_WORDS = listOf("fail", "cancel", "error")

        /** content is HTML for mode 0 and an address for mode 1. */
        fun newInstance(
            content: String,
            mode: Int,
            title: String,
            token: String,
            needPermission: Boolean?,
            headers: HashMap<*, *>?
        ): AddCardWebViewFragment = AddCardWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_CONTENT, content)
                putInt(KEY_MODE, mode)
                putString(KEY_TITLE, title)
                putString(KEY_TOKEN, token)
                putBoolean(KEY_PERMISSION, needPermission == true)
                putSerializable(KEY_HEADERS, headers)
            }
        }
    }
}
