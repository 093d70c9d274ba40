/*
 * Builds the tag chips shown on memory cards, works out card summary and title text, loads a
 * blurred cover image, and opens the links a card points to. Tag building starts in bindTagGroup,
 * which waits for the app icon from AppIconLoader. buildTags then assembles TagData entries for
 * the source app, schedules and associated memories, and passes them to populateChips, which
 * inflates one view per tag. getCardSummaryText chooses the summary text by card state: an error
 * hint, the structured card items, or a markdown summary that is stripped and optionally rendered
 * for a TextView. Link opening is split between createClickAction, which wraps a fixed fallback
 * order into a ClickAction, and jumpToLink, which reports its outcome as a numeric code.
 */
package com.oplus.aimemory.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.toDrawable
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garberex.appcompat.uiutil.ShadowUtils
import com.google.android.material.chip.ChipGroup
import com.google.android.material.imageview.ShapeableImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import androidx.appcompat.content.res.AppCompatResources
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.databinding.MemoryTagItemBinding
import com.oplus.aimemory.base.ext.applyWebData
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.superlink.IntentLinkUtils
import com.oplus.aimemory.base.superlink.SuperLinkUtils
import com.oplus.aimemory.base.widget.GlideVerticalBlurAlphaTransformation
import com.oplus.aimemory.base.widget.SingleLineChipGroup
import com.oplus.aimemory.db.bean.CardItem
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.FontScale
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.isIntentUrl
import com.oplus.aimemory.ext.isUrlWithScheme
import com.oplus.aimemory.ext.isWebUrlOrDomain
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.markdown.MarkdownRendererFactory
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.widget.ToastUtil

/**
 * 卡片操作公共工具类。
 */
object CommonOperationUtils {
    /**
     * One chip's text, optional icon and kind. listener is a var declared outside the constructor,
     * so it is left out of equals, hashCode and copy. It is assigned after creation, and buildTags
     * sets it only on the app-source tag.
     */
    data class TagData(val content: String, val image: Drawable?, val type: Type) {
        var listener: View.OnClickListener? = null

        enum class Type {
            AppSource,
            Schedule,
            AssociatedMemory,
        }
    }

    // 首次访问时才加载图标，并缓存结果
    private val matterTagIcon by lazy { loadMatterTagIcon() }
    /**
     * Each icon is loaded once, so every schedule or relation chip reuses the same Drawable
     * instance for the lifetime of this object.
     */
    private val relateTagIcon by lazy { loadRelateTagIcon() }

    // 加载应用图标后生成标签
    @JvmStatic
    fun bindTagGroup(
        data: MemoryData,
        jumpListener: View.OnClickListener?,
        tagContainer: SingleLineChipGroup,
        editMode: Boolean
    ) {
        // Tags are built inside the callback, so the chip group is filled only once the icon
        // result arrives. A null bitmap still yields an app tag, just without an image.
        AppIconLoader.loadAppIcon(data.packageName) { bitmap ->
            buildTags(data, tagContainer, editMode, jumpListener, bitmap)
        }
    }

    // 生成 UI
    private fun buildTags(
        data: MemoryData,
        group: SingleLineChipGroup,
        editMode: Boolean,
        listener: View.OnClickListener?,
        bitmap: Bitmap?,
    ) {
        // 1. 生成 App 标签
        val appTags = if (!data.appName.isNullOrEmpty()) {
            var appName = data.appName
            // In the overseas area the app tag keeps its icon but loses its text whenever a
            // schedule or relation tag will also be shown. For example, an app with 2 schedules
            // gives an icon-only app chip followed by the schedule chip.
            if (DebugSwitches.overseasArea) {
                if (data.schedules.isNotEmpty() || data.associatedMemoryCollection.isNotEmpty()) {
                    appName = ""
                }
            }
            mutableListOf(
                TagData(
                    appName, bitmap?.toDrawable(AppContextHolder.context.resources), TagData.Type.AppSource,
                ).apply {
                    // Only the app-source tag carries the jump listener. Schedule and relation
                    // tags have none, so populateChips clears their compound drawables and
                    // attaches no click.
                    this.listener = listener
                },
            )
        } else {
            mutableListOf()
        }

        val allTags = mutableListOf<TagData>().apply {
            addAll(appTags)
            // 日程提醒
            if (data.schedules.isNotEmpty()) {
                // The count is passed both as the plural quantity and as the format argument, so 3
                // schedules selects the plural form for 3 and inserts "3".
                val scheduleText = AppContextHolder.context.resources.getQuantityString(
                    R.plurals.chip_matter_count,
                    data.schedules.size,
                    data.schedules.size,
                )
                val scheduleIcon = matterTagIcon
                add(
                    TagData(
                        scheduleText, scheduleIcon, TagData.Type.Schedule,
                    ),
                )
            }
            // 关联数量，最多显示 20
            if (data.associatedMemoryCollection.isNotEmpty()) {
                // The cap applies both to plural selection and to the shown number, so 35
                // associated memories are displayed as 20.
                val relationText = AppContextHolder.context.resources.getQuantityString(
                    R.plurals.chip_relation_count,
                    data.associatedMemoryCollection.size.coerceAtMost(20),
                    data.associatedMemoryCollection.size.coerceAtMost(20),
                )
                val relationIcon = relateTagIcon
                add(
                    TagData(
                        relationText, relationIcon, TagData.Type.AssociatedMemory,
                    ),
                )
            }
        }
        // Chips keep the order app, schedule, relation; under a large font scale populateChips
        // keeps only the first of them.
        populateChips(allTags, group, editMode)
    }

    @JvmStatic
    private fun resolveSummary(data: MemoryData, defaultText: String, textView: TextView?): String {
        // AI-sourced data reads cuiContent from extraData, trimmed; other data reads
        // dataAbstract.summary untrimmed. A missing container or null or blank text returns
        // defaultText unchanged, otherwise the text goes through renderMarkdownText.
        return if (data.isFromAiSource) {
            val extraData = data.extraData ?: return defaultText
            val content = extraData.cuiContent?.trim()?.takeIf { it.isNotBlank() }
            if (content != null) renderMarkdownText(
                content,
                textView,
            ) else defaultText
        } else {
            val dataAbstract = data.dataAbstract ?: return defaultText
            val content = dataAbstract.summary?.takeIf { it.isNotBlank() }
            if (content != null) renderMarkdownText(content, textView) else defaultText
        }
    }

    /**
     * 创建一个统一的点击行为。
     *
     * - intent 类型的 deepLink 直接交给 IntentLinkUtils 处理
     * - 其次尝试带 scheme 的 fallbackLink（如 schedulesOperationLink）
     * - 再尝试带 scheme 的 deepLink，网页链接则打开网页
     * - 最后若存在 packageName，则按包名启动
     * 若 deepLink 与 fallbackLink 都为空，返回 null
     */
    @JvmStatic
    fun createClickAction(
        deepLink: String?,
        appName: String?,
        packageName: String?,
        fallbackLink: String?,
    ): ClickAction? {
        val hasPrimary = !deepLink.isNullOrEmpty()
        val hasFallback = !fallbackLink.isNullOrEmpty()
        // Only deepLink and fallbackLink decide whether an action exists; a packageName alone
        // still yields null.
        if (!hasPrimary && !hasFallback) return null

        return object : ClickAction {
            override fun execute() {
                // 1) intent 链接直接交给 IntentLinkUtils 处理
                if (deepLink != null && deepLink.isIntentUrl()) {
                    IntentLinkUtils.startIntentLink(deepLink)
                    return
                }

                // fallbackLink is tried before deepLink and without a toast, so if opening it
                // fails, execution falls through to the deepLink checks.
                if (fallbackLink != null && fallbackLink.isUrlWithScheme()) {
                    if (openDeeplink(fallbackLink, false, null, appName, false)) return
                }

                // Scheme links that are not web addresses open as a view intent. Web addresses are
                // excluded here so they reach the web branch below.
                if (!deepLink.isNullOrEmpty() && deepLink.isUrlWithScheme() && !deepLink.isWebUrlOrDomain()) {
                    if (openDeeplink(deepLink, false, null, appName, false)) return
                }
                // The web branch returns whether or not the open succeeded, so a failed web open
                // never falls back to the package launch; it shows a toast instead.
                if (!deepLink.isNullOrEmpty() && deepLink.isWebUrlOrDomain()) {
                    openDeeplink(
                        deepLink,
                        true,
                        null,
                        appName,
                        true,
                    )
                    return
                }
                // This is the last resort, reached for example when deepLink has no scheme and
                // fallbackLink is empty or failed to open.
                if (!packageName.isNullOrEmpty()) openDeeplink(null, false, packageName, appName, true)
            }
        }
    }

    private fun loadMatterTagIcon() = AppCompatResources.getDrawable(AppContextHolder.context, R.drawable.ic_matter_tag)

    private fun loadRelateTagIcon() = AppCompatResources.getDrawable(AppContextHolder.context, R.drawable.ic_relate_tag)

    /**
     * 统一的点击行为抽象。
     */
    interface ClickAction {
        fun execute()
    }

    /**
     * 按 deepLink（应用或网页）或包名启动，返回是否已处理；出错时按需提示。
     */
    @JvmStatic
    private fun openDeeplink(
        deepLink: String?,
        isWebUrl: Boolean,
        packageName: String?,
        appName: String?,
        showErrorToast: Boolean,
    ): Boolean = try {
        var result: Boolean
        when {
            // NEW_TASK lets the activity start from a non-Activity context. Any launch failure is
            // caught below and turned into false.
            !deepLink.isNullOrEmpty() && !isWebUrl -> {
                val context = AppContextHolder.context
                val intent = Intent(Intent.ACTION_VIEW, deepLink.toUri()).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                context.startActivity(intent)
                result = true
            }

            !deepLink.isNullOrEmpty() && isWebUrl -> {
                val url = SuperLinkUtils.normalizeUrl(deepLink)
                SuperLinkUtils.openWebAddress(AppContextHolder.context, deepLink, url)
                result = true
            }

            // 2. 没有深度链接，尝试使用 packageName
            deepLink.isNullOrEmpty() && !packageName.isNullOrEmpty() -> {
                val pm = AppContextHolder.context.packageManager
                val launchIntent = pm?.getLaunchIntentForPackage(packageName)
                if (launchIntent != null) {
                    AppContextHolder.context.startActivity(launchIntent)
                }
                // This still reports true when the package has no launch intent, so the caller
                // treats it as handled and no toast appears.
                result = true
            }

            else -> {
                result = false
            }
        }
        result
    } catch (e: Throwable) {
        // Any Throwable, such as no activity handling the URI, returns false. The not-found toast
        // naming appName appears only when the caller asked for it.
        if (showErrorToast) {
            ToastUtil.showShortToast(getStringRes(R.string.toast_not_found, appName ?: ""))
        }
        false
    }

    /**
     * 获取卡片的摘要文本
     */
    @JvmStatic
    fun getCardSummaryText(data: MemoryData, textView: TextView? = null): String = when (data.state) {
        -1, -2, -3,
        -> {
            // For failed states -1, -2 and -3, an errorCode found in
            // SupportedVersions.supportedVersions replaces any content with the can-not-memory
            // hint.
            if (SupportedVersions.supportedVersions.contains(data.dataAbstract?.errorCode)) {
                // errorCode 命中列表时展示无法记忆的提示
                getStringRes(R.string.can_not_memory_hint)
            } else {
                if (data.isFromAiSource) {
                    // 使用 cuiContent
                    val cuiContent = data.extraData?.cuiContent?.trim()
                    if (!cuiContent.isNullOrBlank()) {
                        // AI-sourced failed cards show stripped cuiContent without rendering, or
                        // an empty string when it is blank.
                        stripMarkdown(cuiContent)
                    } else {
                        ""
                    }
                } else {
                    // Other failed cards read a retry count stored under the card id. Counts 0 to
                    // 2 give the generate-failed text, and 3 or more give the retry text.
                    val failedCount =
                        SpHelper.getInt("pref_memory_retry_record", data.id, 0)
                    if (failedCount < 3) {
                        getStringRes(R.string.ai_summary_generate_failed)
                    } else {
                        getStringRes(R.string.md_retry_ai_generated)
                    }
                }
            }
        }

        else -> {
            // 优先使用结构化数据
            val items = data.cardInfo?.cardInfo
            val structuredContent = if (items.isNullOrEmpty()) {
                ""
            } else {
                // Each item becomes one formatted line, joined by newlines. Any non-empty result
                // is used as is, and the summary is consulted only when this is empty.
                items.joinToString("\n") { item ->
                    formatCardItem(item)
                }
            }

            structuredContent.ifEmpty {
                val structuredDescContent = getStringRes(
                    com.oplus.aimemory.commonres.R.string.text_abstract_content_less,
                )
                // The content-less string serves as the fallback when neither source has usable
                // summary text.
                resolveSummary(data, structuredDescContent, textView)
            }
        }
    }

    /** 格式化单行卡片内容。 */
    private fun formatCardItem(item: CardItem): CharSequence = getStringRes(
        R.string.cardInfo_format,
        item.label,
        item.content,
    )

    @SuppressLint("RestrictedApi")
    @JvmStatic
    fun populateChips(tag: List<TagData>, view: ChipGroup, editMode: Boolean) {
        // Existing children are removed first, so rebinding the same group does not accumulate
        // chips. An empty list leaves the group empty.
        view.removeAllViews()
        if (tag.isEmpty()) return
        for (tag in tag) {
            // 大字体时只保留第一个标签
            val isBigFontScale =
                AppContextHolder.context.resources.configuration.fontScale > FontScale.BIG_FONT_SCALE.scale
            // Font scale is checked on each pass. When it exceeds BIG_FONT_SCALE, the method
            // returns after the first chip is added, since the group was cleared above.
            if (isBigFontScale && view.childCount > 0) {
                return
            }
            val itemView = MemoryTagItemBinding.inflate(LayoutInflater.from(view.context), view, false)
            val tvContent = itemView.tagContent
            val imgIcon = itemView.tagIcon
            tvContent.text = tag.content
            // Tags without a listener lose any compound drawables from the layout. In edit mode,
            // tags with a listener keep their drawables but get no click handler.
            if (tag.listener == null) {
                tvContent.setCompoundDrawables(null, null, null, null)
            } else if (!editMode) tvContent.setOnClickListener(tag.listener)
            if (tag.image != null) {
                imgIcon.setImageDrawable(tag.image)
                imgIcon.setVisible()
            } else {
                imgIcon.setGone()
            }
            view.addView(itemView.root)
        }
    }

    /** 解析标题，为空时使用默认标题。 */
    @JvmStatic
    fun resolveTitle(originalTitle: String?, appName: String): String {
        val defaultTitle = getStringRes(
            com.oplus.aimemory.commonres.R.string.text_analyzing_title,
            appName,
        )
        // A title made only of whitespace also falls back to the analyzing title with appName.
        return if (originalTitle.isNullOrBlank()) defaultTitle else originalTitle
    }

    /**
     * 去除 Markdown 格式，返回纯文本
     * 包括：Markdown 图片语法、Markdown 粗体语法、多余换行符
     */
    @JvmStatic
    fun stripMarkdown(content: String): String = content
        // 去除连续的换行符
        .replace(Regex("\\n\\n+"), "\n")
        // 去除 Markdown 粗体语法 (**text**)
        .replace(Regex("\\*\\*([^*]+)\\*\\*"), "$1")
        // 去除 Markdown 图片语法 ![alt](url)
        .replace(Regex("!\\[[^]]*]\\([^)]*\\)"), "")

    /** 去除 Markdown 语法后，若有 textView 则按其渲染为文本。 */
    @JvmStatic
    fun renderMarkdownText(text: String, textView: TextView?): String {
        val stripedText = stripMarkdown(text)
        // Without a TextView the stripped text is returned directly. With one, a renderer built
        // for that view converts it, and the result is returned as a String.
        return textView?.let {
            MarkdownRendererFactory.createRenderer(it).toMarkdown(stripedText).toString()
        } ?: stripedText
    }

    /** 加载模糊背景。 */
    @JvmStatic
    fun loadBlurredImage(image: String?, imageView: ShapeableImageView, shadowView: View, blurPercentage: Float) {
        // A null image leaves both views untouched: no load, stroke or elevation changes.
        image?.let { it ->
            val transformation = GlideVerticalBlurAlphaTransformation(blurPercentage)
            // CenterCrop runs before the blur transformation, so the blur is applied to the
            // cropped image.
            Glide.with(imageView)
                .load(it)
                .transform(CenterCrop(), transformation)
                .listener(
                    object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // The shadow view becomes visible only once an image loads and is
                            // hidden on failure. Returning false lets Glide continue its normal
                            // handling of the result.
                            shadowView.setVisible()
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            shadowView.setGone()
                            return false
                        }
                    },
                )
                .into(imageView)
            // This runs right away, before the load finishes, and must come before the elevation
            // copy below, which reads shadowView.elevation.
            ShadowUtils.setElevationToView(shadowView, 3)
            imageView.strokeWidth = AppContextHolder.context.resources.getDimension(R.dimen._1dp)
            imageView.strokeColor = ColorStateList.valueOf(
                AppContextHolder.context.getColor(
                    com.support.appcompat.R.color.coui_color_container4,
                ),
            )
            // The image sits at the shadow view's elevation, but its outline shadow colors are
            // made transparent so the image itself casts no visible shadow.
            imageView.elevation = shadowView.elevation
            imageView.outlineAmbientShadowColor = Color.TRANSPARENT
            imageView.outlineSpotShadowColor = Color.TRANSPARENT
        }
    }

    // 执行系统跳转逻辑
    @JvmStatic
    fun jumpToLink(context: Context, link: String, onTypeCallback: ((type: Int, errorMessage: String?) -> Unit)?) {
        // The link is trimmed, then tested as an intent URL, then a web URL or domain, then any
        // scheme. A web URL with a scheme therefore opens in the in-app web view. Callback codes:
        // 1 intent started, 2 intent not started, 3 web view launched, 4 scheme launched, 5 scheme
        // launch threw (with its message), 0 unrecognized.
        val trimLink = link.trim()
        when {
            trimLink.isIntentUrl() -> {
                if (IntentLinkUtils.startIntentLink(trimLink)) {
                    onTypeCallback?.invoke(1, "")
                } else {
                    onTypeCallback?.invoke(2, "")
                }
            }

            trimLink.isWebUrlOrDomain() -> {
                // The web view is reached through this custom action, carrying the URL in
                // "web_url" plus whatever applyWebData adds.
                val intent = Intent("com.oplus.aimemory.action.VIEW_WEB_VIEW").apply {
                    putExtra("web_url", trimLink)
                    applyWebData()
                }
                // This start is not wrapped in try, so a failure propagates to the caller and code
                // 3 is not sent.
                context.startActivity(intent)
                onTypeCallback?.invoke(3, "")
            }

            trimLink.isUrlWithScheme() -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, trimLink.toUri()).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    context.startActivity(intent)
                    onTypeCallback?.invoke(4, "")
                } catch (e: Throwable) {
                    // The failure reaches the caller with the exception message and is also logged
                    // together with the throwable.
                    onTypeCallback?.invoke(5, e.message)
                    AiMemoryLog.errorWithThrowable("CardOperationUtils", "jumpOperation error", e)
                }
            }
            else -> {
                // Links matching none of the three forms report code 0 and are logged at verbose
                // level.
                onTypeCallback?.invoke(0, "")
                AiMemoryLog.verbose("CardOperationUtils", "jumpOperation invalid link:$trimLink")
            }
        }
    }
}
