/*
 * Hosts the memory detail page: it inflates a layout with an embedded fragment, gives that
 * fragment the launching intent's extras as arguments, draws edge to edge with a transparent
 * navigation bar, and asks for calendar read and write permissions. First-finger and extra-finger
 * presses are recorded in a shared tracker before normal touch dispatch. Back navigation opens the
 * memory list when the deep link handler's count is one.
 */
package com.oplus.aimemory.business.detail

import android.Manifest
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels

import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.oplus.aimemory.activity.DeepLinkHandler
import com.oplus.aimemory.base.PermissionActivity
import com.oplus.aimemory.base.openMemoryList
import com.oplus.aimemory.business.detail.base.DetailPage
import com.oplus.aimemory.business.detail.base.TouchPointTracker
import com.oplus.aimemory.business.detail.databinding.ActivityMemoryDetailBinding
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.DarkModeUtils

class MemoryDetailActivity : PermissionActivity(), DetailPage {

    private lateinit var binding: ActivityMemoryDetailBinding

    /**
     * Runs at construction, so the permission list is set before any lifecycle callback of the
     * base class.
     */
    init {
        setRuntimePermissions(
            arrayOf(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR,
            ),
        )
    }

    private val viewModel: TouchPointTracker by viewModels()

    private val backPressCallback by lazy {
        BackPressCallback(this@MemoryDetailActivity)
    }

    /**
     * Falls back to an empty string when there is no intent or no "pageId" extra.
     */
    override val pageName: String
        get() = intent?.extras?.getString("pageId").orEmpty()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // A first finger down starts a new gesture, so reset clears earlier points; extra
            // fingers are appended using their own pointer index.
            MotionEvent.ACTION_DOWN -> viewModel.addPoint(x = ev.rawX, y = ev.rawY, reset = true)
            MotionEvent.ACTION_POINTER_DOWN -> viewModel.addPoint(x = ev.getRawX(ev.actionIndex), y = ev.getRawY(ev.actionIndex))
        }
        // Recording never consumes the event; dispatch always continues as usual.
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // If logging or the count check throws, the error is logged and default back handling
        // runs. A count of 1 finishes and opens the list, while a count of 2 falls through to
        // super.
        runCatching {
            AiMemoryLog.info("MemoryDetailActivity", "onBackPressed() -> storedActivityNum ${DeepLinkHandler.handledCount}")
            // Last stored activity: open the memory list instead of the default back handling
            if (DeepLinkHandler.handledCount == 1) {
                finish()
                openMemoryList()
                return
            }
        }.onFailure { AiMemoryLog.warn("MemoryDetailActivity", "onBackPressed() -> failed $it") }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is set up edge to edge before content is
        // attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityMemoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The intent extras (e.g. "id") reach the fragment declared in the layout as its arguments.
        binding.fragmentContainer.getFragment<androidx.fragment.app.Fragment>().arguments = intent.extras
        window?.run {
            navigationBarColor = 0
            // Navigation bar icons are dark in light mode and light in dark mode.
            WindowInsetsControllerCompat(window, decorView)
                .setAppearanceLightNavigationBars(!DarkModeUtils.isDarkMode())
        }
        // Clear the padding of the content view whenever insets are applied
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            findViewById<View>(android.R.id.content)?.setPadding(0, 0, 0, 0)
            // Insets are returned unconsumed so child views still receive them.
            insets
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun permissionAllGranted() {
        super.permissionAllGranted()
        AiMemoryLog.debugWithThrowable("MemoryDetailActivity", "permissionAllGranted")
    }

    override fun permissionsGranted(permissionGrantedList: ArrayList<String?>) {
        super.permissionsGranted(permissionGrantedList)
        AiMemoryLog.debugWithThrowable("MemoryDetailActivity", "permissionsGranted")
    }

    /**
     * Enabled from construction; when registered, back simply finishes the activity.
     */
    class BackPressCallback(private val activity: MemoryDetailActivity) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity.finish()
        }
    }

    companion object
}
