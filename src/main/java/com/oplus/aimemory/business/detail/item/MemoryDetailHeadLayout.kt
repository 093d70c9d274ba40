/*
 * Renders the header of a memory detail page: an editable title, a time stamp, a source link row
 * with an app icon, and a blurred strip behind the title. Data enters through bindData, which
 * fills the title and the link row and then loads the app icon. Title editing starts from a
 * long-press menu and ends when focus is lost, keyboard insets or the editor action clear focus,
 * and updateTitle then saves or restores the title. The shown flag, keyboardShown and shareMode
 * are shared across these callbacks, and share mode must be set before bindData to hide the link
 * row and icon. The view model and touch tracker are looked up on attach and dropped on detach.
 */
package com.oplus.aimemory.business.detail.item

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RenderEffect
import android.graphics.Shader
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringForce
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.aimemory.base.AppIconLoader
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.base.entity.PopupMenuItem
import com.oplus.aimemory.base.superlink.PopupMenuHelper
import com.oplus.aimemory.business.detail.MemoryDetailViewModel
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.base.TouchPointTracker
import com.oplus.aimemory.business.detail.base.VisibilityListener
import com.oplus.aimemory.business.detail.databinding.LayoutDetailItemHeaderBinding
import com.oplus.aimemory.business.detail.model.DetailData.HeaderData
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.db.utils.MemoryExtraDataHelper
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.appendQuoteSpan
import com.oplus.aimemory.ext.ellipsizeText
import com.oplus.aimemory.ext.findActivityWindow
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.isUrlWithScheme
import com.oplus.aimemory.ext.isWebUrlOrDomain
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setInvisible
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.ext.setVisibleState
import com.oplus.aimemory.markdown.spans.MarkdownSpan
import com.oplus.aimemory.text.SimpleTextWatcher
import com.oplus.aimemory.utils.ClipboardUtils
import com.oplus.aimemory.utils.DarkModeUtils
import com.oplus.aimemory.utils.IntervalChecker
import com.oplus.aimemory.utils.SystemSettingUtils
import com.oplus.aimemory.utils.ViewAnimUtils
import com.oplus.aimemory.widget.ToastUtil
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.commonres.R as CommonResR
import com.oplus.view.OplusViewBackgroundRenderEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class MemoryDetailHeadLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VisibilityListener, ShareModeTarget {

    /**
     * Inflated with attachToParent true, so the header views become direct content of this
     * FrameLayout as soon as it is constructed.
     */
    private val binding = LayoutDetailItemHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Resolved in onAttachedToWindow and nulled on detach, so title saving and title tracking do
     * nothing while the view is detached.
     */
    private var viewModel: MemoryDetailViewModel? = null
    /**
     * Gives the touch point used to place the long-press menu; it is null before attach and after
     * detach.
     */
    private var menuPositionProvider: TouchPointTracker? = null

    private var itemData: HeaderData? = null
    /**
     * Last value requested through updateHeaderBlur, kept so a temporary forced blur during
     * editing can fall back to it afterwards.
     */
    private var shown = false
    /**
     * Set once the keyboard has appeared for the title editor, so the scroll and blur adjustment
     * run once per edit session; cleared when the editor loses focus.
     */
    private var keyboardShown = false
    private var shareMode = false

    private val clickThrottle = IntervalChecker()
    /**
     * A stronger blur in dark mode; both axes use the same radius.
     */
    private val blurRadius = if (DarkModeUtils.isDarkMode()) 60F else 45F
    /**
     * Spring animation on the alpha of the line under the blurred title strip; updateHeaderBlur
     * drives it to 1 or 0.
     */
    private val headerBlurAnimation = COUISpringAnimation(binding.headerTitleBlurLine, COUIDynamicAnimation.ALPHA).apply {
        setSpring(COUISpringForce().apply {
            setResponse(0.25F)
        })
    }

    /**
     * Offsets for showing the popup menu, kept from the last touch point; when the tracker is
     * missing they keep their previous values.
     */
    private var menuOffsetX: Int = 0
    private var menuOffsetY: Int = 0
    init {
        // With the high materials setting on, the blur strip gets a real background blur effect;
        // otherwise it falls back to a static drawable background.
        if (SystemSettingUtils.isOpenHighMaterials()) {
            val blurEffect = RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.MIRROR)
            OplusViewBackgroundRenderEffect.setBackgroundRenderEffect(blurEffect, binding.headerTitleBlur)
        } else {
            binding.headerTitleBlur.setBackgroundResource(R.drawable.md_head_title_bg)
        }
        // Listeners are installed once in the constructor, so bindData only changes content and
        // never adds listeners again.
        setupTitleListeners()
    }

    private fun onLinkClick(headerData: HeaderData, appLink: String?, view: View) {
        // Acts only when the checker reports its interval has passed, then resets it, so fast
        // repeated taps on the link row open at most one action.
        if (clickThrottle.isIntervalPassed()) {
            clickThrottle.reset()
            DetailTrackUtils.trackViewClick(view)
            // The action may be null, for example when there is nothing to open, and then the tap
            // only records tracking.
            CommonOperationUtils.createClickAction(headerData.deeplink, headerData.appName, headerData.pkgName, appLink)?.execute()
        }
    }

    private fun setAppLink(data: HeaderData) {
        // The time is set here for both link and no-link cases, so every bind refreshes it.
        val formattedTime = DateFormatUtils.formatMemoryTime(data.timestamp)
        binding.headerTime.text = formattedTime

        val defaultAppName = context.getString(R.string.text_memory_provider_name_empty)
        val cleanApplink = MemoryExtraDataHelper.getCleanApplink(data.extraData)
        val trackExtra = DetailTrackUtils.createCardTrackMap("memorySourceCard", "")

        val resourceList = DetailTrackUtils.ResourceList().apply {
            resourceName = data.appName ?: defaultAppName
        }

        // With neither a clean app link nor a deeplink, the row becomes plain text: no arrow,
        // transparent background, tighter padding, and no click listener is set.
        if (cleanApplink.isNullOrEmpty() && data.deeplink.isNullOrEmpty()) {
            binding.headLinkArrow.setVisibility(GONE)
            binding.headerLinkSource.text = data.appName ?: ""
            binding.headLinkLayout.setBackgroundColor(Color.TRANSPARENT)
            val dimens = resources.getDimensionPixelSize(BaseR.dimen._4dp)
            binding.headLinkLayout.setPadding(0, dimens, 0, dimens)
            resourceList.resourceType = resources.getString(R.string.track_resource_type_text)
            resourceList.resourceDesc = "noLink"
        } else {
            resourceList.resourceType = resources.getString(R.string.track_resource_type_link)
            val deeplink = data.deeplink
            when {
                // Order matters: the app link is tested before the deeplink, and a web URL or
                // domain before any other scheme, so an app link that is a web address is tagged
                // "http" even if the deeplink is not. If nothing matches, resourceDesc keeps its
                // default.
                cleanApplink != null && cleanApplink.isWebUrlOrDomain() -> resourceList.resourceDesc = "http"
                cleanApplink != null && cleanApplink.isUrlWithScheme() -> resourceList.resourceDesc = "noHttp"
                deeplink != null && deeplink.isWebUrlOrDomain() -> resourceList.resourceDesc = "http"
                deeplink != null && deeplink.isUrlWithScheme() -> resourceList.resourceDesc = "noHttp"
            }
            binding.headLinkLayout.setBackgroundResource(R.drawable.bg_header_applink)
            val dimens = resources.getDimensionPixelSize(BaseR.dimen._8dp)
            // Start padding is wider than the other sides to leave room before the source text in
            // the link pill.
            binding.headLinkLayout.setPaddingRelative(
                resources.getDimensionPixelSize(BaseR.dimen._10dp),
                dimens, dimens, dimens
            )
            binding.headLinkArrow.setVisibility(VISIBLE)

            when {
                // Label priority: the content title from extra data, then the app name filled into
                // the provider template, then the empty-provider default string.
                !data.extraData?.contentTitle.isNullOrEmpty() -> {
                    binding.headerLinkSource.setText(data.extraData?.contentTitle)
                }

                !data.appName.isNullOrEmpty() -> {
                    binding.headerLinkSource.text = context.getString(
                        R.string.text_memory_provider_name_tmpl, data.appName, defaultAppName
                    )
                }

                else -> {
                    binding.headerLinkSource.setText(defaultAppName)
                }
            }

            // The listener captures this bind's data and app link, so a later bindData replaces it
            // with fresh values.
            binding.headLinkLayout.setOnClickListener {
                onLinkClick(data, cleanApplink, it)
            }
            ViewAnimUtils.bindPressFeedbackSelf(binding.headLinkLayout)
        }

        // The resource description built above is serialized into the link row's tracking map, and
        // later exposure events on that row read it from there.
        trackExtra["resource_list"] = DetailTrackUtils.toJsonSafe(arrayListOf(resourceList))
        DetailTrackUtils.mergeTrackInfo(binding.headLinkLayout, trackExtra)
    }


    private fun addTitleTextWatcher() {
        // The watcher keeps the title from becoming empty by one-character deletion and cuts it to
        // 50 characters.
        binding.headTitleEdit.addTextChangedListener(object : SimpleTextWatcher() {
            // Single character present before the edit; restored if the title would become empty
            private var pendingText = ""

            override fun afterTextChanged(editable: Editable) {
                when {
                    // Example: the title is "A" and the user deletes it; beforeTextChanged stored
                    // "A", the field is now empty, so "A" is appended back and a hint toast is
                    // shown. Deleting a longer text in one step leaves pendingText empty, so this
                    // branch does not run.
                    editable.isEmpty() && pendingText.isNotEmpty() -> {
                        editable.append(pendingText)
                        ToastUtil.showShortResToast(R.string.toast_title_edit_hint2)
                    }

                    // Example: pasting gives 62 characters; characters 50 to 61 are removed,
                    // leaving 50. The toast shows only while the field has focus, so programmatic
                    // setText stays quiet.
                    editable.length > 50 -> {
                        editable.delete(50, editable.length)
                        if (binding.headTitleEdit.hasFocus()) {
                            ToastUtil.showShortResToast(R.string.toast_title_edit_hint1)
                        }
                    }
                }
                // Cleared after every change, including the nested change caused by the append
                // above, so an old value cannot be restored later.
                pendingText = ""
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                pendingText = if (s.length == 1) s.toString() else ""
            }
        })
    }

    private fun setupTitleListeners() {
        val titleEditMenuItems = arrayListOf(
            PopupMenuItem(BaseR.string.text_entity_action_copy, R.drawable.ic_action_copy_text) {
                onCopyMenuClick()
            },
            PopupMenuItem(BaseR.string.text_entity_action_edit, R.drawable.ic_action_edit_text) {
                onEditMenuClick()
            }
        )
        val resourceName = resources.getString(R.string.track_md_title_edit_menu_resource)
        val track = DetailTrackUtils.createCardTrackMap("titleLongClickMenuCard", resourceName)
        DetailTrackUtils.mergeTrackInfo(binding.titleMenu, track)

        // Long-press on the read-only title opens the copy or edit menu.
        binding.headTitleShow.setOnLongClickListener { view ->
            onTitleLongClick(titleEditMenuItems, view)
        }

        // Any editor action, such as the IME done key, ends editing by clearing focus; the focus
        // listener then saves.
        binding.headTitleEdit.setOnEditorActionListener { view, _, _ ->
            onTitleEditorAction(view)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.headTitleEdit, object : androidx.core.view.OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(
                v: View,
                insets: WindowInsetsCompat
            ): WindowInsetsCompat {
                // Insets are only handled while the title editor has focus, so keyboard changes
                // from other fields are ignored.
                if (!v.hasFocus())
                    return insets

                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    if (keyboardShown)
                        return insets

                    // The read-only title is hidden and the editor stays in its place.
                    binding.headTitleShow.setInvisible()

                    // Scroll so the bottom of the link row stays above the keyboard
                    val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    // Example: link row bottom at 1800 px on screen, root height 2400, keyboard
                    // 900; the visible bottom is 1500, so the scroll view scrolls by 300. If the
                    // row is already above the keyboard, the offset clamps to 0.
                    val targetY = getEditeTitleBottomY()
                    val offset = maxOf(
                        targetY - (binding.root.rootView.height - keyboardHeight), 0
                    )
                    findScrollView()?.smoothCOUIScrollBy(0, offset)
                    // Forces the blur strip visible while editing without changing the stored
                    // shown value.
                    updateHeaderBlur(shown, true)
                    keyboardShown = true
                } else if (keyboardShown) {
                    // The keyboard closing during an edit session ends editing, which commits the
                    // title through the focus listener.
                    binding.headTitleEdit.clearFocus()
                }
                return insets
            }
        })

        DetailTrackUtils.mergeTrackInfo(binding.headTitleEdit, DetailTrackUtils.createCardTrackMap("titleEditCard", ""))
        // Gaining focus records exposure of the editor; losing it closes the session, resets
        // keyboardShown, hides the IME, and restores the blur to the stored state.
        binding.headTitleEdit.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                DetailTrackUtils.trackCardExposure(true, binding.headTitleEdit)
            } else {
                keyboardShown = false
                DetailTrackUtils.trackCardExposure(false, binding.headTitleEdit)
                this@MemoryDetailHeadLayout.findActivityWindow()?.let {
                    WindowCompat.getInsetsController(it, v).hide(WindowInsetsCompat.Type.ime())
                }
                updateHeaderBlur(shown, false)
                // Turning off touch focus means tapping the field cannot restart editing; only the
                // menu's edit item turns it on again.
                binding.headTitleEdit.isFocusableInTouchMode = false
                // Runs last, after the UI has been reset, to save or restore the title.
                updateTitle()
            }
        }
        addTitleTextWatcher()
    }

    private fun onEditMenuClick() {
        Log.i(TAG, "edit")
        val resource = resources.getString(R.string.track_md_title_edit_menu_resource1)
        DetailTrackUtils.trackViewClick(binding.titleMenu, resource)

        // The editor replaces the read-only title and takes focus; showing the IME then leads to
        // the inset handling that scrolls the link row into view.
        binding.headTitleEdit.setVisible()
        binding.headTitleShow.setInvisible()
        binding.headTitleEdit.isFocusableInTouchMode = true
        binding.headTitleEdit.requestFocus()
        this@MemoryDetailHeadLayout.findActivityWindow()?.let {
            WindowCompat.getInsetsController(it, binding.headTitleEdit)
                .show(WindowInsetsCompat.Type.ime())
        }
    }

    private fun onTitleLongClick(titleEditMenuItems: ArrayList<PopupMenuItem>, view: View): Boolean {
        val data = itemData
        // The menu opens only for editable data, but the long press is consumed in every case by
        // returning true.
        if (data != null && data.canEdit) {
            // The tracker returns the last touch point as an x and y pair; those become the menu
            // offsets relative to the long-pressed view.
            menuPositionProvider?.getTouchPosition(view)?.let {
                menuOffsetX = it[0]
                menuOffsetY = it[1]
            }

            val popupWindow = PopupMenuHelper.createMenuWindow(context, titleEditMenuItems)
            popupWindow.setOnDismissListener { onMenuDismiss() }
            popupWindow.show(view, menuOffsetX, menuOffsetY)
            // Exposure of the menu starts here and ends in onMenuDismiss, so each show is paired
            // with a hide event.
            DetailTrackUtils.trackCardExposure(true, binding.titleMenu)
        }
        return true
    }

    private fun onMenuDismiss() {
        DetailTrackUtils.trackCardExposure(false, binding.titleMenu)
    }

    private fun onTitleEditorAction(view: View): Boolean {
        binding.headTitleEdit.clearFocus()
        return true
    }

    private fun onCopyMenuClick() {
        Log.i(TAG, "copy")
        // Copies the stored title, which after bindData may be the placeholder analyzing text when
        // no real title exists.
        val title = itemData?.title ?: ""
        ClipboardUtils.copyToClipboard(context, title)
        val resource = resources.getString(R.string.track_md_copy_res)
        DetailTrackUtils.trackViewClick(binding.titleMenu, resource)
    }

    fun isShareMode(): Boolean {
        return shareMode
    }

    fun resetTitleMargins() {
        // Both title views get the same default top margin and zero bottom margin, keeping the
        // read-only and edit views aligned; start and end margins are kept.
        binding.headTitleShow.updateLayoutParams<ConstraintLayout.LayoutParams> {
            setMargins(
                marginStart,
                resources.getDimensionPixelSize(R.dimen.memory_default_top_margin),
                marginEnd,
                0
            )
        }

        binding.headTitleEdit.updateLayoutParams<ConstraintLayout.LayoutParams> {
            setMargins(
                marginStart,
                resources.getDimensionPixelSize(R.dimen.memory_default_top_margin),
                marginEnd,
                0
            )
        }
        binding.headTitleShow.requestLayout()
    }

    /**
     * show is stored as the lasting state; temp only forces the strip visible for this call.
     * Example: updateHeaderBlur(false, true) keeps shown false but animates the line to 1 and
     * shows the strip.
     */
    fun updateHeaderBlur(show: Boolean, temp: Boolean = false) {
        this.shown = show
        val isShow = show || temp
        headerBlurAnimation.animateToFinalPosition(if (isShow) 1F else 0F)
        binding.headerTitleBlur.setVisibleState(isShow)
    }

    fun bindData(data: HeaderData) {
        this.itemData = data
        // With no title, a placeholder built from the app name is shown in both views and written
        // back into itemData, so copying and the unchanged-title check in updateTitle use it.
        if (data.title.isNullOrEmpty()) {
            val analyzingTitle = getStringRes(CommonResR.string.text_analyzing_title, data.appName.toString())
            binding.headTitleShow.text = analyzingTitle
            binding.headTitleEdit.setText(analyzingTitle)
            itemData?.title = analyzingTitle
        } else {
            binding.headTitleEdit.setText(data.title)
            binding.headTitleShow.also { textView ->
                when {
                    // Titles not edited by the user show as plain text; edited ones get the
                    // appended label built by buildTitleSpannable.
                    !data.edited -> textView.setText(data.title)
                    // In share mode the label is built at once from the current width; otherwise
                    // it is posted so the view has been laid out and its width is known first.
                    isShareMode() -> {
                        textView.text = buildTitleSpannable(data.title!!)
                        textView.requestLayout()
                    }
                    else -> textView.post { updateTitleText(textView, data) }
                }
            }
        }
        setAppLink(data)
        // The icon loads in the background and applyAppIcon runs in its callback; with no package
        // name the icon keeps its current state.
        data.pkgName?.let { pkgName ->
            AppIconLoader.loadAppIcon(pkgName) {
                applyAppIcon(it)
            }
        }
        if (isShareMode()) {
            binding.headLinkLayout.setGone()
        }
    }

    private fun updateTitleText(view: TextView, data: HeaderData) {
        view.text = buildTitleSpannable(data.title!!)
        view.requestLayout()
    }

    private fun applyAppIcon(bitmap: Bitmap?) {
        binding.headerAppIcon.setImageBitmap(bitmap)
        // The icon is hidden when loading gave no bitmap or when share mode is on.
        binding.headerAppIcon.visibility = if (bitmap == null || isShareMode()) GONE else VISIBLE
    }

    /**
     * Restores the read-only view and then either re-renders an unchanged title or saves a changed
     * one; is_modify records 1 when the text differs and 0 otherwise.
     */
    private fun updateTitle() {
        val newTitle = binding.headTitleEdit.text.toString()
        AiMemoryLog.d(TAG, "updateTitle-- > ${newTitle}")
        binding.headTitleShow.setVisible()
        binding.headTitleEdit.setInvisible()
        var isModify = 1
        if (newTitle == itemData?.title) {
            isModify = 0
            // An unchanged, previously edited title gets its label spannable again; otherwise
            // plain text is set.
            if (itemData?.edited == true) {
                binding.headTitleShow.text = buildTitleSpannable(newTitle)
                binding.headTitleShow.requestLayout()
            } else {
                binding.headTitleShow.setText(newTitle)
            }
        } else {
            // A changed title is saved on the IO dispatcher inside the view tree's lifecycle
            // scope; the read-only view is not updated here. With no lifecycle owner or view
            // model, nothing is saved.
            val lifecycleOwner = this.findViewTreeLifecycleOwner()
            val model = viewModel
            lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
                model?.updateMemoryTitle(newTitle)
            }
        }

        val track = DetailTrackUtils.collectTrackInfo(binding.headTitleEdit)
        viewModel?.let { model ->
            runCatching {
                JSONObject(model.trackInfo).apply {
                    put("is_modify", isModify)
                    track["additional_info"] = toString()
                }
            }
        }
        DetailTrackUtils.sendClickEvent(track)
    }
    /**
     * Returns the screen Y of the link row's bottom edge, the point that must stay above the
     * keyboard.
     */
    private fun getEditeTitleBottomY(): Int {
        val linkPos = IntArray(2)
        binding.headLinkLayout.getLocationOnScreen(linkPos)
        return linkPos[1] + binding.headLinkLayout.height
    }

    /**
     * Walks up the parent chain and returns the nearest enclosing scroll view, or null if there is
     * none.
     */
    private fun findScrollView(): COUIScrollView? {
        var parent = parent
        while (parent != null) {
            if (parent is COUIScrollView) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * Builds the title with an appended "edited" label, keeping it to at most two lines. The
     * label's width is measured with a separate 12sp paint, since it is drawn with its own text
     * appearance.
     */
    private fun buildTitleSpannable(s: String): SpannableStringBuilder {
        var title = s
        val tmpPaint = Paint()
        tmpPaint.textSize = resources.getDimension(BaseR.dimen._12sp)
        val quoteSize = resources.getDimension(BaseR.dimen._4dp).toInt()

        val editedText = getStringRes(R.string.memory_title_edited)
        val editedTextWidth = tmpPaint.measureText(editedText)
        val viewWidth = binding.headTitleShow.width
        // Space left on the second line once the "edited" label is appended
        val reserveWidth = viewWidth - editedTextWidth.toInt() - 1.5F * quoteSize

        val layout =
            StaticLayout.Builder.obtain(title, 0, title.length, binding.headTitleShow.paint, viewWidth).build()
        // Only the first two lines are kept: the first stays as it is, the second is ellipsized to
        // the reserved width, and any later lines are dropped.
        if (layout.lineCount > 1) {
            val start = layout.getLineStart(1)
            val end = layout.getLineEnd(1)
            val lastLine = title.substring(start, end)
            val ellipsizedText = binding.headTitleShow.ellipsizeText(lastLine, 1, reserveWidth.toInt())
            val firstLine = title.substring(0, start)
            title = firstLine + ellipsizedText
        }

        val measureWidth = binding.headTitleShow.paint.measureText(title)
        val minHeight = resources.getDimensionPixelOffset(R.dimen.memory_title_min_height)
        // The full title is measured as one line, so a title that wrapped always counts as too
        // wide. In that case both views reserve minHeight times maxLines; otherwise one line's
        // height.
        if (measureWidth + editedTextWidth + quoteSize > viewWidth) {
            binding.headTitleShow.minHeight = minHeight * binding.headTitleShow.maxLines
            binding.headTitleEdit.minHeight = minHeight * binding.headTitleShow.maxLines
        } else {
            binding.headTitleShow.minHeight = minHeight
            binding.headTitleEdit.minHeight = minHeight
        }
        val spannable = SpannableStringBuilder(title).appendQuoteSpan(quoteSize)

        val markdownSpan = MarkdownSpan()
        // start and spanStart are the same offset, so the text appearance and the markdown span
        // cover exactly the appended label.
        val start = spannable.length
        val spanItem = TextAppearanceSpan(context, R.style.memory_detail_title_link_style)
        val spanStart = spannable.length
        spannable.append(editedText)
        spannable.setSpan(spanItem, spanStart, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(markdownSpan, start, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Visibility changes are reported as exposure of the link row.
        DetailTrackUtils.trackCardExposure(isVisible, binding.headLinkLayout)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view model comes from the view tree's lifecycle owner when it is also a
        // ViewModelStoreOwner, so the header shares that owner's detail view model.
        viewModel = (this.findViewTreeLifecycleOwner() as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it).get(MemoryDetailViewModel::class.java)
        }

        (context as? ViewModelStoreOwner)?.let {
            // The touch tracker is scoped to the context, for example the activity, so the touch
            // positions it holds are shared across that scope.
            menuPositionProvider = ViewModelProvider(it).get(TouchPointTracker::class)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel = null
        menuPositionProvider = null
    }
    /**
     * Only stores the flag; it affects later bindData, applyAppIcon and title rendering, not views
     * already bound.
     */
    override fun setShareMode(mode: Boolean) {
        this.shareMode = mode
    }

    /**
     * Returns zero until the link row has been laid out, and also when the row is gone.
     */
    fun getLinkLayoutHeight(): Int {
        return binding.headLinkLayout.height
    }

    companion object {
        private const val TAG = "MemoryDetailFragmentV2-MemoryDetailHeadLayout"
    }
}
