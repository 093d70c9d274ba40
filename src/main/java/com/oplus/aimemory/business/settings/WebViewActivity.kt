/*
 * Hosts one WebView that shows either a URL passed in the intent or a bundled asset page, and lets
 * asset pages save text into the Downloads collection. onCreate resolves the URL, attaches the
 * WebView, configures it and loads the page. For asset pages the WebView is wrapped in a
 * percent-width frame. Link taps are intercepted: ai_memory links and other asset pages go out as
 * intents kept inside this package. Page script calls the DownloadBridge exposed as "Android",
 * which runs saveToFile on lifecycleScope and shows a snackbar on success. saveJob and webView are
 * shared state that onDestroy cancels and releases.
 */
package com.oplus.aimemory.business.settings

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout
import com.garberex.appcompat.snackbar.COUISnackBar
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.base.ext.applyWebData
import com.oplus.aimemory.business.settings.databinding.ActivityWebViewBinding
import com.oplus.aimemory.business.settings.utils.PrivacyNavigator
import com.oplus.aimemory.business.settings.utils.StringResUtil
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WebViewActivity : BaseOrientationActivity() {
    private lateinit var binding: ActivityWebViewBinding
    /**
     * Scroll offsets are captured by saveScrollPosition just before this page hands off to another
     * screen.
     */
    private var scrollX: Int = 0
    private var scrollY: Int = 0
    /**
     * Only one save is pending at a time. A new request cancels the previous job, and onDestroy
     * cancels whatever is still running.
     */
    private var saveJob: Job? = null
    /**
     * The WebView is created in onCreate, then destroyed and set to null in onDestroy, so every
     * use goes through a null-safe call.
     */
    private var webView: WebView? = null
    /**
     * This flag is set only when the URL came from the web_title extra. It decides whether the
     * WebView is wrapped in a percent-width frame.
     */
    private var isAssetPage: Boolean = false
    /**
     * Holds the resolved start URL. shouldOverrideUrlLoading cancels any navigation back to
     * exactly this URL.
     */
    private var url: String = ""

    /**
     * This class is exposed to page script as the Android object. Its methods are called on the
     * WebView's own bridge thread rather than the UI thread, so downloadContent only passes the
     * work to saveToFile, which runs it on lifecycleScope.
     */
    inner class DownloadBridge(private val context: Context) {
        @JavascriptInterface
        fun downloadContent(content: String, title: String) {
            saveToFile(title, content, context)
        }
    }

    private fun saveToFile(title: String, content: String, context: Context) {
        // The previous job is cancelled before relaunching. For example, with two calls 300 ms
        // apart, the first job is still inside delay(1000) and is cancelled, so only the second
        // writes a file.
        saveJob?.cancel()
        saveJob = lifecycleScope.launch {
            // The current URL is read inside the coroutine, which lifecycleScope runs on the main
            // thread. The save is refused unless the displayed page was loaded from the asset
            // prefix.
            val currentUrl = webView?.url
            if (currentUrl == null || !currentUrl.startsWith(ASSET_URL_PREFIX)) {
                AiMemoryLog.error(TAG, "downloadProtocol rejected for non-asset page")
                return@launch
            }
            // This one-second pause is the window in which a newer request can cancel this one.
            delay(1000)
            val downloadDir: File =
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                )
            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }
            // A timestamp suffix keeps file names distinct per second. For example, the title
            // terms gives terms- followed by 14 digits of local time and .txt.
            val downLoadTime =
                SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())

            val newName = "$title-$downLoadTime.txt"
            AiMemoryLog.info(
                TAG,
                "name ${File(downloadDir.absolutePath, newName).name}"
            )
            // Everything that touches the resolver runs inside runCatching, so an exception is
            // logged and the tip is skipped. A null URI from insert is only logged inside the
            // block, which still completes normally, so onSuccess runs.
            runCatching {
                val contentValues = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, newName)
                    put(MediaStore.Downloads.MIME_TYPE, "text/plain")
                    // MediaStore.Downloads and RELATIVE_PATH exist from API 29 on. They place the
                    // entry under the Downloads directory through the resolver instead of the File
                    // above, which is used only to build the logged name.
                    put(
                        MediaStore.Downloads.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS
                    )
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                uri?.let {
                    // use closes the stream even if the write throws. The content is always
                    // written as UTF-8 bytes.
                    resolver.openOutputStream(it)?.use { outputStream ->
                        outputStream.write(content.toByteArray(Charsets.UTF_8))
                    }
                } ?: run {
                    AiMemoryLog.error(
                        TAG,
                        "downloadProtocol Failed to create file in Download directory"
                    )
                }
            }.onFailure {
                AiMemoryLog.error(TAG, "downloadProtocol failure, ${it.message}")
            }.onSuccess {
                showTip()
            }
        }
    }

    /**
     * Waits 200 ms on lifecycleScope, then shows a 2000 ms snackbar. Its action opens the privacy
     * screen through PrivacyNavigator, using the snackbar's own context.
     */
    private fun showTip() {
        lifecycleScope.launch {
            delay(200)
            COUISnackBar.make(
                binding.root,
                StringResUtil.getStringById(R.string.info_protection_tips_desc),
                2000,
            ).also { snackBar ->
                snackBar.setOnAction(
                    R.string.info_protection_tips_click_desc
                ) {
                    PrivacyNavigator.open(snackBar.context)
                }
            }.show()
        }
    }

    /**
     * setPackage keeps the view intent inside this app. If no component here handles the URI,
     * startActivity throws ActivityNotFoundException rather than resolving to another app. The
     * scroll position is recorded after the launch.
     */
    private fun openUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage(packageName)
        startActivity(intent)
        saveScrollPosition()
    }

    private fun handleUrl(url: String): Boolean {
        val assetsTitle = url.substring(START_INDEX)
        if (assetsTitle.equals("app_collection_of_personal_info")) {
            val uri = "ai_memory://host/${assetsTitle}".toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(packageName)
            startActivity(intent)
            saveScrollPosition()
            return true
        }
        return if (assetsTitle.contains("app_invitation_info_protection") ||
            assetsTitle.contains("app_third_party_info_list") ||
            assetsTitle.contains("app_agreement")
        ) {
            openWebViewPage(assetsTitle)
            true
        } else {
            false
        }
    }

    /**
     * The toolbar title is cleared. Tapping the navigation icon finishes the activity.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(context: Context) {
        // JavaScript stays enabled for the download bridge, while file, file-URL, universal and
        // content access are all turned off.
        webView?.apply {
            settings.apply {
                javaScriptEnabled = true
                allowFileAccess = false
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                allowContentAccess = false
            }
            setBackgroundColor(Color.TRANSPARENT)
            // The bridge is registered here, before onCreate calls loadUrl, so the Android object
            // is already present on the first page.
            addJavascriptInterface(DownloadBridge(context), "Android")

            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }

                // Returning true cancels the WebView's own navigation. A navigation back to the
                // start URL is swallowed, ai_memory links are sent out as intents, and asset links
                // go to handleUrl, which may let them load in place. Every other URL, or a null
                // one, loads normally in this WebView.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?,
                ): Boolean {
                    url?.let {
                        if (it == this@WebViewActivity.url) {
                            AiMemoryLog.error(TAG, "shouldOverrideUrlLoading url == fullPath")
                            return true
                        }
                        AiMemoryLog.info(TAG, "shouldOverrideUrlLoading url $url")
                        val uri = it.toUri()
                        when {
                            // A URL with no scheme gives a null scheme. Kotlin's nullable equals
                            // compares that as false, so the URL falls through to the next cases.
                            uri.scheme.equals("ai_memory") -> {
                                openUri(uri)
                            }
                            it.contains("file:///android_asset/") -> {
                                return handleUrl(it)
                            }
                            else -> {
                                return false
                            }
                        }
                        return true
                    } ?: run {
                        AiMemoryLog.error(TAG, "shouldOverrideUrlLoading url == null")
                        return false
                    }
                }
            }

            setLayerType(View.LAYER_TYPE_NONE, null)

            // The divider shows once the page has scrolled past this dimension in pixels. For
            // example, if it resolves to 3 px, scrollY 2 hides the divider and scrollY 4 shows it.
            val dividerHeight = context.resources.getDimensionPixelSize(
                com.oplus.aimemory.base.R.dimen._1dp
            )

            setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                binding.dividerLine.visibility =
                    if (scrollY > dividerHeight) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Pads the root by the status-bar height at the top. The bottom gets the navigation-bar height
     * only under gesture navigation. The insets are returned unconsumed, so child views still
     * receive them.
     */
    private fun setupInsets() {
        binding.rootView.setOnApplyWindowInsetsListener { v, insets ->
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val navigationBarHeight = navigationBarInsets.bottom
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val statusBarHeight = statusBarInsets.top
            val paddingBottom =
                if (SystemBarUtil.isGestureNavigation(this)) {
                    navigationBarHeight
                } else {
                    0
                }
            v.setPadding(
                v.paddingStart,
                statusBarHeight,
                v.paddingEnd,
                paddingBottom,
            )
            insets
        }
    }

    private fun openWebViewPage(path: String) {
        saveScrollPosition()
        val bundle = Bundle().apply {
            putString("web_title", path)
        }
        val intent = Intent("com.oplus.aimemory.action.VIEW_WEB_VIEW")
        intent.putExtras(bundle)
        intent.applyWebData()
        intent.setPackage(packageName)
        startActivity(intent)
    }

    private fun saveScrollPosition() {
        webView?.let {
            scrollX = it.scrollX
            scrollY = it.scrollY
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupInsets()
        if (webView == null) {
            webView = WebView(this)
        }
        val uri = intent.data
        val queryUrl = uri?.getQueryParameter("url")
        try {
            url = when {
                queryUrl != null -> queryUrl
                intent.hasExtra("web_url") -> {
                    intent.getStringExtra("web_url") ?: ""
                }
                intent.hasExtra("web_title") -> {
                    var assetsTitle = intent.getStringExtra("web_title")
                    assetsTitle = if (assetsTitle == "personal_info") {
                        getString(com.oplus.aimemory.base.R.string.personal_info_html)
                    } else {
                        assetsTitle
                    }
                    isAssetPage = true
                    // A null title gives an empty URL, while isAssetPage stays true.
                    assetsTitle?.let { "file:///android_asset/$it" } ?: ""
                }
                else -> {
                    AiMemoryLog.warn(TAG, "not find url")
                    return
                }
            }
        } catch (e: Throwable) {
            AiMemoryLog.errorWithThrowable(TAG, "get url error", e)
            return
        }

        // Asset pages are placed inside a percent-width frame that fills the root. Other URLs are
        // added to the root at full size without a frame.
        if (isAssetPage) {
            val frameLayout = COUIPercentWidthFrameLayout(this)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            frameLayout.layoutParams = layoutParams

            webView?.let {
                val webViewLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                webView!!.layoutParams = webViewLayoutParams

                frameLayout.addView(it)
            }
            binding.rootView.addView(frameLayout)
        } else {
            webView?.let {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                webView!!.layoutParams = layoutParams
                binding.rootView.addView(webView)
            }
        }
        // Configuration runs after the WebView is attached and before loadUrl, so the client, the
        // bridge and the settings all apply to the first load.
        setupWebView(this)
        webView?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any pending save is cancelled before the WebView is destroyed. Setting webView to null
        // turns later null-safe calls into no-ops.
        saveJob?.cancel()
        webView?.destroy()
        webView = null
    }

    companion object {
        private const val TAG = "WebViewActivity"

        // Length of the "file:///android_asset/" prefix
        private const val START_INDEX = 22

        /**
         * START_INDEX is the length of this prefix, 22. handleUrl relies on that value, and
         * onCreate builds asset URLs with the same literal.
         */
        private const val ASSET_URL_PREFIX = "file:///android_asset/"
    }
}
