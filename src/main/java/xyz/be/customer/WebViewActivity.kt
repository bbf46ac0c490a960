/*
 * Shows a web page, or inline HTML, that is named in the launching intent, under a top bar with
 * close or back, page history buttons and a menu whose reload, copy, share and open-with choices
 * come back through the WebViewDialog listener methods. onCreate builds the view and calls
 * setupWebView, which installs the clients and runs parseIntent. parseIntent either loads the page
 * at once or waits for ValidDeepLinkViewModel's answer, which setupWebView and onNewIntent request
 * after it. The nested WebViewClient sends non-web links to other apps or screens and finishes the
 * activity. Picking files and downloading both pause for runtime permissions and resume in
 * onRequestPermissionsResult, sharing state through filePathCallback and the fileName, downloadUrl
 * and userAgent fields.
 */
package xyz.be.customer

import android.Manifest
import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isGone
import com.facebook.CallbackManager
import java.io.File
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.core.ui.webview.ValidDeepLinkViewModel
import xyz.be.core.user.UserManager
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.databinding.ActivityWebViewBinding
import xyz.be.customer.flutter.shareToFacebook
import xyz.be.customer.flutter.captureViewBitmap
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.AndroidUtils
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.ifBlankOrElse
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.TopActionBar.LeftIcon
import xyz.be.customer.v3.widgets.TopActionBar.TypeBar
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback

class WebViewActivity : AppCompatActivity(), WebViewDialog.WebViewDialogListener {
    /**
     * Chooses the bar's left icon and listener in parseIntent and the exit animation in
     * onBackPressed; it is true when the extra is missing.
     */
    private var showClose = true
    /**
     * Title passed in the intent. When it is blank, onPageFinished may show the page's own title
     * instead.
     */
    private var title: String? = null
    /**
     * Every onActivityResult is passed to this manager, so the Facebook share started from
     * onReceivedTitle can receive its result.
     */
    private var callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * The download listener sets fileName, downloadUrl and userAgent before the permission check,
     * so startPdfDownload can still run later from onRequestPermissionsResult. downloadReceiver
     * also reads fileName when a download completes.
     */
    private var fileName = ""
    private var downloadUrl = ""
    private var userAgent = ""
    /**
     * Callback from the page's file input. It stays pending through the permission prompt and the
     * chooser, and onActivityResult answers and clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * parseIntent sets this to the URL it loads, and each intercepted navigation overwrites it. It
     * feeds the link check and the close tracking event. It is null only when the intent carried
     * neither URL extra, and then no link check is requested.
     */
    private var currentUrl: String? = ""

    /**
     * topActionBar and webView both read binding, so neither may be used before onCreate inflates
     * it.
     */
    private val topActionBar: TopActionBar
        get() = binding.topActionBar

    private val webView: WebView
        get() = binding.webView

    /**
     * Supplies the access token that parseIntent appends when the intent demands authorization.
     */
    private val userManager: UserManager by inject()
    /**
     * Its isValidLiveData answer decides whether parseIntent's observer loads the page or shows
     * the error dialog.
     */
    private val validDeepLinkViewModel: ValidDeepLinkViewModel by viewModel()

    private lateinit var binding: ActivityWebViewBinding
    /**
     * The deep-link error dialog. It is kept so that a new one can replace it and so that
     * onDestroy can dismiss it.
     */
    private var dialog: Dialog? = null

    /**
     * Decides which navigations leave the WebView, and keeps the bar's title and history buttons
     * in step with each finished page.
     */
    inner class MyAppWebViewClient : WebViewClient() {
        /**
         * Tries the link against an ordered list of cases. Any case that starts another app or
         * screen returns true and finishes this activity. When a case fails, it is logged and the
         * method falls through to the later checks. If nothing claims the link, the method returns
         * false and the WebView loads it. For example, a market details link with id=a.b is opened
         * by a store app. If no app handles it, openAppByPackage("a.b") runs instead.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            currentUrl = url
            val scheme = Uri.parse(url).scheme
            // Case-insensitive: any scheme except http, https and market counts as custom. A link
            // with no scheme does not.
            val isCustomScheme =
                scheme != null && !scheme.equals("http", true) && !scheme.equals("https", true) && !scheme.equals("market", true)

            val packageName = if (scheme != null && scheme.equals("market", true)) url.orEmpty() else ""
            // Logs each intercepted link against the current banner session. The index is sent
            // 1-based, so a missing index becomes 0.
            Data.sessionData?.let {
                BeAppTracking.trackEvent("bead_click",
                    ParamProvider.bannerClickParams("home", it.zoneId, it.campaignId, it.campaignName, (it.index ?: -1) + 1, url.orEmpty(), "click_open")
                )
            }
            when {
                url != null && url.startsWith("intent://") -> {
                    try {
                        val intentPackage = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).`package`
                        if (intentPackage != null) {
                            openAppByPackage(intentPackage)
                            this@WebViewActivity.finish()
                            return true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Play Store detail pages open the app named by their id parameter, or its store
                // listing, instead of loading the page here.
                url != null && url.startsWith("https://play.google.com/store/apps/details") -> {
                    try {
                        val appId = Uri.parse(url).getQueryParameter("id")
                        if (appId != null) {
                            openAppByPackage(appId)
                            this@WebViewActivity.finish()
                            return true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The app's own scheme also counts as custom and matches here first. The
                // DeepLinkActivity branch below therefore runs only when this start throws.
                isCustomScheme -> {
                    try {
                        this@WebViewActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        this@WebViewActivity.finish()
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                !Utils.isNullOrEmpty(packageName) -> {
                    try {
                        this@WebViewActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(packageName)))
                        this@WebViewActivity.finish()
                        return true
                    } catch (e: Exception) {
                        // No app handles the market link, open the app by its id instead
                        try {
                            val appId = Uri.parse(packageName).getQueryParameter("id")
                            if (appId != null) {
                                openAppByPackage(appId)
                                this@WebViewActivity.finish()
                                return true
                            }
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                }
            }

            // Hands the app's own links to DeepLinkActivity and closes the web screen.
            if (url != null && url.startsWith("xyz.be.customer://")) {
                try {
                    DeepLinkActivity.start(this@WebViewActivity, url)
                    this@WebViewActivity.finish()
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // There is no return here, so after starting the promotion screen the method goes on
            // to the success check and returns false.
            if (url?.contains("action=quit") == true) {
                FlutterContainerActivity.startForResult("partners_promotion", this@WebViewActivity, 102, null)
                this@WebViewActivity.finish()
            }

            // Any link containing "?success=true" closes the screen, but the method still returns
            // false.
            if (url?.contains("?success=true") == true) {
                this@WebViewActivity.finish()
            }

            // Handling all other normal url

            return false
        }

        /**
         * Runs after each page load. It may set the bar title from the page's title, depending on
         * the intent title. It then enables the back and forward buttons only when the WebView
         * history allows those moves.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            view?.let { currentWebView ->
                title.ifBlankOrElse {
                    currentWebView.title?.let { headTitle ->
                        topActionBar.setTitle(headTitle)
                    }
                }
                topActionBar.setForwardEnabled(currentWebView.canGoForward())
                topActionBar.setBackEnabled(currentWebView.canGoBack())
            }
        }
    }

    /**
     * Picks the permission by API level: READ_MEDIA_IMAGES from 33, READ_EXTERNAL_STORAGE from 30
     * to 32, and read plus write below 30. Below 30 the request is made only when both are
     * missing. If access is already there, the chooser opens at once. Otherwise
     * onRequestPermissionsResult opens it when the first result is granted. On denial,
     * filePathCallback stays pending until the next file request replaces it.
     */
    private fun checkImagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), REQUEST_CODE_PICK_IMAGE)
            } else {
                openImageChooser()
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_PICK_IMAGE)
            } else {
                openImageChooser()
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_PICK_IMAGE
                )
            } else {
                openImageChooser()
            }
        }
    }

    /**
     * Only one picked item is used: onActivityResult turns data.dataString into a single-element
     * array for the page.
     */
    private fun openImageChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*" // Chỉ chọn các loại tệp hình ảnh
        val chooserIntent = Intent.createChooser(intent, "")
        startActivityForResult(chooserIntent, REQUEST_CODE_IMAGE_CHOOSER)
    }

    /**
     * Must run after binding is set. The clients and the download listener are installed before
     * parseIntent loads anything. The link check is requested only after parseIntent has
     * registered its observer for the answer.
     */
    private fun setupWebView() {
        setFullscreenUi()
        Utils.applyStatusBarPadding(topActionBar)
        webView.settings.apply {
            // Every load goes to the network instead of using the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }
        webView.webChromeClient = object : WebChromeClient() {
            // Grants only camera and microphone capture, whatever resources were requested. The
            // origin's host must equal the host of the page currently in the WebView.
            override fun onPermissionRequest(request: PermissionRequest?) {
                // The camera and microphone alone, and only for the page shown, not a frame of another host
                if (request?.origin?.host == Uri.parse(webView.url.orEmpty()).host) {
                    request?.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                } else {
                    request?.deny()
                }
            }

            // A page asks to be shared by setting its title to a hierarchical URI with a sharing
            // query parameter. Any value except false or 0 counts as true. The share_link value
            // (empty if missing) and a bitmap of the WebView go to shareToFacebook. A plain text
            // title has no query, so it never triggers a share.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                title?.let { Uri.parse(it) }?.takeIf { it.isHierarchical }?.takeIf { it.getBooleanQueryParameter("sharing", false) }?.let { uriSharing ->
                    val linkShare = uriSharing.getQueryParameter("share_link")
                    shareToFacebook(callbackManager, this@WebViewActivity, null, linkShare.orEmpty(), null, "#beTatNien", captureViewBitmap(webView))
                }
                super.onReceivedTitle(view, title)
            }

            // Handle file uploads
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Answers an earlier unanswered request with null before storing the new one, so
                // that request does not wait forever. Returning true means this activity now owns
                // the callback and must answer it.
                this@WebViewActivity.filePathCallback?.onReceiveValue(null)
                this@WebViewActivity.filePathCallback = filePathCallback
                checkImagePermission()
                return true
            }
        }
        webView.webViewClient = MyAppWebViewClient()
        // Records the guessed file name, the URL and the page's user agent for startPdfDownload,
        // then starts the download only once storage access allows it.
        webView.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
            this.fileName = fileName
            downloadUrl = url
            this.userAgent = userAgent
            checkStoragePermissionAndDownload()
        })
        topActionBar.activity = this
        parseIntent(intent)

        // The check is requested only when the extra is false and parseIntent found a URL. If a
        // URL is present but the extra is missing, the default false still requests the check.
        val skipCheckLinkValid = intent?.getBooleanExtra(SKIP_CHECK_LINK, false)

        if (currentUrl != null && skipCheckLinkValid == false) {
            validDeepLinkViewModel.checkDeepLinkValid(currentUrl.orEmpty())
        }
    }

    /**
     * From API 33 no permission is asked. From 30 to 32, and below 30, read and write are
     * requested together, and only when both are missing. A grant resumes the download through
     * onRequestPermissionsResult with REQUEST_CODE_READ_STORAGE_PERMISSION.
     */
    private fun checkStoragePermissionAndDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 grants neither storage permission; the file goes to the app's own folder,
            // which needs none.
            startPdfDownload()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_READ_STORAGE_PERMISSION
                )
            } else {
                startPdfDownload()
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_READ_STORAGE_PERMISSION
                )
            } else {
                startPdfDownload()
            }
        }
    }

    /**
     * Saves to the app's own external Downloads folder under fileName. The WebView's cookies for
     * the URL and the page's user agent are sent, so the download carries the page's session. The
     * MIME type is always set to PDF, whatever the server sends. Each call registers
     * downloadReceiver for completion broadcasts. Any failure is logged and nothing is queued.
     */
    private fun startPdfDownload() {
        try {
            val destinationUri = Uri.fromFile(File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName))
            val request = DownloadManager.Request(Uri.parse(downloadUrl))
            request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(downloadUrl))
            request.setMimeType(MIME_TYPE_APPLICATION_PDF)
            request.addRequestHeader("User-Agent", userAgent)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationUri(destinationUri)
            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadManager.enqueue(request)
            AndroidUtils.registerReceiver(
                this,
                downloadReceiver,
                // Filter for download completed event
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ignores the download id in the broadcast. Any completed download opens the file named by the
     * current fileName.
     */
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            openPdfFile(fileName)
        }
    }

    /**
     * Rebuilds the path in the same folder that startPdfDownload wrote to, and wraps the file in a
     * FileProvider content URI using the authority from file_provider_name. It grants read access
     * to each package resolved for the chooser intent, then starts the chooser. If the folder is
     * unavailable, the path begins with an empty folder name. Errors are logged and no viewer
     * opens.
     */
    private fun openPdfFile(fileName: String) {
        try {
            val path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path ?: ""
            val file = File(path + File.separator + fileName)
            val rawUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_name), file)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(rawUri, MIME_TYPE_APPLICATION_PDF)
            val chooserIntent = Intent.createChooser(intent, "")
            val resInfoList = packageManager.queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)

            // Grant URI permission to all apps that can open the PDF file
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(packageName, rawUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(chooserIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the extras in a fixed order: bar type, title, URL (KEY_URL, then KEY_WEBVIEW_URL),
     * HTML, close style, authorization. It then loads the content or waits for the link check. The
     * finish() for a missing URL and HTML does not return, so the rest still runs.
     */
    private fun parseIntent(intent: Intent?) {
        val typeBar = intent?.getSerializableExtra(KEY_TYPE_BAR) as? TypeBar
        typeBar?.let {
            topActionBar.setTypeBar(it)
        }

        title = intent?.getStringExtra(KEY_TITLE)
        title.takeIf { !it.isNullOrBlank() }?.let {
            topActionBar.setTitle(it)
        }

        var url = intent?.getStringExtra(KEY_URL)

        if (Utils.isNullOrEmpty(url)) {
            url = intent?.getStringExtra(KEY_WEBVIEW_URL)
        }
        // The link check (onCreate) checks the page that is loaded, whichever key brought it.
        currentUrl = url

        val html = intent?.getStringExtra(KEY_WEBVIEW_HTML) ?: ""
        if (Utils.isNullOrEmpty(url) && Utils.isNullOrEmpty(html)) {
            finish()
        }
        // The two branches differ in the left icon and in which click reaches onBackPressed. Both
        // open WebViewDialog anchored at the tapped view, with this activity as its listener.
        showClose = intent?.getBooleanExtra(SHOW_CLOSE, true) ?: true
        if (showClose) {
            topActionBar.setLeftIcon(LeftIcon.CLOSE)
            topActionBar.listener = (
                object : TopActionBarListenerAdapter() {
                    override fun onCloseClick() {
                        onBackPressed()
                    }

                    override fun onMoreClick(view: View) {
                        val dialog = WebViewDialog(this@WebViewActivity, this@WebViewActivity)
                            .setAnchorView(view)
                        dialog.show()
                    }

                    override fun onImgBackClick() {
                        // Back to previous of view page
                        webView.goBack()
                    }

                    override fun onImgForwardClick() {
                        // Forward to the next page of the view
                        webView.goForward()
                    }

                }
            )
        } else {
            topActionBar.setLeftIcon(LeftIcon.BACK)
            topActionBar.listener = (
                object : TopActionBarListenerAdapter() {
                    override fun onLeftBackClick(): Unit? {
                        onBackPressed()
                        return Unit
                    }

                    override fun onMoreClick(view: View) {
                        val dialog = WebViewDialog(this@WebViewActivity, this@WebViewActivity)
                            .setAnchorView(view)
                        dialog.show()
                    }

                    override fun onImgBackClick() {
                        // Back to previous of view page
                        webView.goBack()
                    }

                    override fun onImgForwardClick() {
                        // Forward to the next page of the view
                        webView.goForward()
                    }
                }
            )
        }

        // Hides the menu and history buttons and appends the access token and the locale as query
        // parameters. For example, page?a=1 becomes page?a=1&access_token=T&locale=L. currentUrl
        // was set before this, so the link check and close tracking use the URL without the token.
        // url!! throws when neither URL extra was given.
        val mustHaveToken = intent?.getBooleanExtra(KEY_MUST_HAVE_AUTHORIZATION, false) ?: false
        if (mustHaveToken) {
            topActionBar.imgMore.isGone = true
            topActionBar.imgBack.isGone = true
            topActionBar.imgForward.isGone = true
            url = Uri.parse(url!!).buildUpon()
                .appendQueryParameter("access_token", userManager.token)
                .appendQueryParameter("locale", LocaleHelper.getLocale(this))
                .build().toString()
        }

        // Either loads at once or waits on isValidLiveData. A null answer is ignored. true loads
        // the content. false shows the error dialog and logs an unsafe_link event with the link.
        // Each call adds one observer; onNewIntent removes the earlier ones first.
        val skipCheckLinkValid = intent?.getBooleanExtra(SKIP_CHECK_LINK, false) ?: false
        if (skipCheckLinkValid) {
            url?.let { loadContent(it, html) }
        } else {
            validDeepLinkViewModel.isValidLiveData.observe(this) { isValid ->
                if (isValid != null) {
                    if (isValid) {
                        url?.let { loadContent(it, html) }
                    } else {
                        showDeepLinkErrorDialog()
                        url?.let { link ->
                            BeAppTracking.trackEvent("component_view", hashMapOf(
                                    "screen_name" to "web_view",
                                    "component_id" to "unsafe_link",
                                    "link" to link
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A URL that URLUtil accepts loads with the web bar type. A non-empty KEY_TOKEN goes only in
     * this first request's authorization header. buildIntent stores a null token as "", which
     * counts as none. Otherwise non-empty HTML loads with no base URL. Otherwise the url string
     * itself is loaded as HTML markup, with the menu and history buttons hidden.
     */
    private fun loadContent(url: String, html: String) {
        val isUrlValid = URLUtil.isValidUrl(url)
        if (isUrlValid) {
            val token = intent?.getStringExtra(KEY_TOKEN)
            topActionBar.setTypeBar(TypeBar.WEB)
            if (token != null && token.isNotEmpty()) {
                val headers = HashMap<String, String>()
                headers["authorization"] = token
                webView.loadUrl(url, headers)
            } else {
                webView.loadUrl(url)
            }
            Data.sessionData?.let {
                BeAppTracking.trackEvent("bead_click",
                    ParamProvider.bannerClickParams("home", it.zoneId, it.campaignId, it.campaignName, (it.index ?: -1) + 1, url, "click_open")
                )
            }
        } else if (html.isNotEmpty()) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            Data.sessionData?.let {
                BeAppTracking.trackEvent("bead_click",
                    ParamProvider.bannerClickParams("home", it.zoneId, it.campaignId, it.campaignName, (it.index ?: -1) + 1, url, "click_open")
                )
            }
        } else {
            topActionBar.imgMore.isGone = true
            topActionBar.imgBack.isGone = true
            topActionBar.imgForward.isGone = true
            webView.loadData(url, "text/html", "UTF-8")
        }
    }

    /**
     * Every result first goes to the Facebook manager. Only a successful image chooser result
     * produces a URI. Any other result, including a cancel or an unrelated request code, answers a
     * pending file callback with null. An OK chooser result with no pending callback returns
     * early. The callback is always cleared after it is answered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
        val results: Array<Uri>? = if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMAGE_CHOOSER) {
            if (filePathCallback == null) {
                return
            }
            data?.dataString?.let { dataString ->
                arrayOf(Uri.parse(dataString))
            }
        } else {
            null
        }
        filePathCallback?.onReceiveValue(results)
        filePathCallback = null
    }

    /**
     * Finishes without calling super. The exit animation matches the close style: a slide down for
     * close, a slide left for back. The close event logs the last URL recorded in currentUrl.
     */
    override fun onBackPressed() {
        finish()
        // Init Screen Return To Animation
        if (!showClose) {
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else {
            overridePendingTransition(R.anim.bottom_down, R.anim.hold)
        }

        Data.sessionData?.let {
            BeAppTracking.trackEvent("bead_close",
                ParamProvider.bannerClickParams("home", it.zoneId, it.campaignId, it.campaignName, (it.index ?: -1) + 1, currentUrl.orEmpty(), "click_close")
            )
        }

        // Clear the session data kept for tracking
        Data.sessionData = null
    }

    /**
     * binding must be inflated before setupWebView, because the bar and WebView getters read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWebView()
    }

    /**
     * Dismisses a showing error dialog before the activity goes, so its window is not left
     * attached to a destroyed activity.
     */
    override fun onDestroy() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new link waits for its own check, as the first one does: the earlier link's observer
        // and answer are dropped before parseIntent observes again.
        validDeepLinkViewModel.isValidLiveData.removeObservers(this)
        validDeepLinkViewModel.clearAnswer()
        parseIntent(intent)
        // Uses the new intent's skip flag, as setupWebView uses the first intent's flag.
        if (currentUrl != null && !intent.getBooleanExtra(SKIP_CHECK_LINK, false)) {
            validDeepLinkViewModel.checkDeepLinkValid(currentUrl.orEmpty())
        }
    }

    /**
     * Resumes only the action that was paused: the image chooser or the PDF download. It resumes
     * when the first result is granted. On denial nothing resumes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_CODE_PICK_IMAGE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImageChooser()
                }
            }
            REQUEST_CODE_READ_STORAGE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPdfDownload()
                }
            }
        }
    }

    /**
     * Makes the status bar transparent with dark icons and lays content out behind it.
     * setupWebView then pads the top bar so it clears the status bar.
     */
    private fun setFullscreenUi() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * Scans launcher activities for a case-insensitive package match and starts the first one
     * found. With no match, it opens the store through the market scheme. If anything throws,
     * including that store start, it opens the web store page instead. An exception from that
     * fallback reaches the caller, and every caller here catches it.
     */
    private fun openAppByPackage(packageName: String) {
        try {
            val mainIntent = Intent(Intent.ACTION_MAIN)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // Get all launchable applications
            val pkgAppsList = packageManager.queryIntentActivities(mainIntent, 0)

            for (app in pkgAppsList) {
                if (app.activityInfo.packageName.equals(packageName, ignoreCase = true)) {
                    val packageNameA = app.activityInfo.packageName
                    val className = app.activityInfo.name
                    launchAppByComponent(packageNameA, className)
                    return
                }
            }
            openPlayStore(packageName)
        } catch (e: Exception) {
            openPlayStore(packageName, isMarket = false)
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the other app in its own task, not on top of this one.
     */
    private fun launchAppByComponent(packageName: String, className: String) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.component = ComponentName(packageName, className)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * isMarket picks between the market scheme and the https store page. The package name is
     * appended directly to either prefix.
     */
    private fun openPlayStore(packageName: String, isMarket: Boolean = true) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse((if (isMarket) MARKET_DETAIL else "https://play.google.com/store/apps/details?id=") + packageName)
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onReloadClick() {
        webView.reload()
    }

    /**
     * Copies the WebView's current URL, under a fixed clip label.
     */
    override fun onCopyClick() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", webView.url)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Sends the current URL as plain text straight through ACTION_SEND, without a chooser.
     */
    override fun onShareClick() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, webView.url)
        }
        startActivity(sendIntent)
    }

    override fun onOpenWithClick() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webView.url)))
    }

    /**
     * Dismisses any showing dialog first, so only one error dialog exists. Both dialog callbacks
     * finish the activity, so an invalid link always ends the screen.
     */
    private fun showDeepLinkErrorDialog() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        dialog = BuilderDialog.createDialog(
            this,
            false,
            null,
            Utils.getString(R.string.error_deep_link),
            Utils.getString(R.string.ok_string),
            null,
            Gravity.START,
            1,
            object : DialogCallback {
                override fun onClick(view: View) {
                    finish()
                }
            },
            object : DialogCallback {
                override fun onClick(view: View) {
                    finish()
                }
            }
        )
        dialog?.show()
    }


    /**
     * Extra keys shared by the intent builders and parseIntent, plus request codes that tell the
     * permission results and the chooser result apart.
     */
    companion object {
        private const val REQUEST_CODE_IMAGE_CHOOSER = 2010
        private const val REQUEST_CODE_PICK_IMAGE = 2009
        private const val REQUEST_CODE_READ_STORAGE_PERMISSION = 2008
        private const val KEY_URL = "key_url"
        private const val KEY_TITLE = "key_title"
        private const val KEY_TYPE_BAR = "key_type_bar"
        private const val KEY_TOKEN = "key_token"
        private const val KEY_WEBVIEW_HTML = "key_web_html"
        private const val KEY_WEBVIEW_URL = "key_web_url"
        private const val KEY_MUST_HAVE_AUTHORIZATION = "key_must_have_authorization"
        private const val SHOW_CLOSE = "show_close"

        /**
         * The same key serves both builders, setupWebView and onNewIntent. When it is true, the
         * page loads without waiting for the link check.
         */
        private const val SKIP_CHECK_LINK = "skip_check_the_link_valid_if_its_from_in_app"
        private const val MIME_TYPE_APPLICATION_PDF = "application/pdf"
        private const val MARKET_DETAIL = "market://details?id="

        /**
         * A null title or token is stored as "", which parseIntent and loadContent treat as
         * absent. The TypeBar travels as a serializable extra.
         */
        fun buildIntent(
            context: Context,
            url: String,
            title: String?,
            mustHaveAuthorization: Boolean = false,
            isShowClose: Boolean = true,
            typeBar: TypeBar = TypeBar.WEB,
            token: String? = "",
            skipCheckLinkValid: Boolean = false
        ): Intent {
            return Intent(context, WebViewActivity::class.java)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_TITLE, title.orEmpty())
                .putExtra(KEY_MUST_HAVE_AUTHORIZATION, mustHaveAuthorization)
                .putExtra(SHOW_CLOSE, isShowClose)
                .putExtra(KEY_TYPE_BAR, typeBar)
                .putExtra(KEY_TOKEN, token.orEmpty())
                .putExtra(SKIP_CHECK_LINK, skipCheckLinkValid)
        }

        /**
         * Puts no bar type or token, so parseIntent keeps the bar's current type and loadContent
         * sends no authorization header.
         */
        fun buildBasicIntent(
            context: Context,
            url: String,
            title: String?,
            mustHaveAuthorization: Boolean = false,
            isShowClose: Boolean = true,
            skipCheckValid: Boolean = false
        ): Intent {
            return Intent(context, WebViewActivity::class.java)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_TITLE, title.orEmpty())
                .putExtra(KEY_MUST_HAVE_AUTHORIZATION, mustHaveAuthorization)
                .putExtra(SHOW_CLOSE, isShowClose)
                .putExtra(SKIP_CHECK_LINK, skipCheckValid)
        }
    }
}
