/*
 * Turns each main-page memory list row type into a RecyclerView view holder and fills its views
 * from the row's UI model. The companion factory picks a binding layout and holder subclass from
 * ModelViewType and passes on only the listeners that subclass uses. The adapter then calls bind
 * with the model, the edit-mode flag and the selection flag. Media holders share a template in
 * BaseMediaHolder that binds the card's time, title, text and tags before the subclass binds
 * images and selection, while the analyzing holder switches between an analyzing layout and a
 * retry layout. Shared helpers on the base class handle cover images, blur, retry counts and the
 * tag-group deep-link click with its tracking.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RenderEffect
import android.graphics.Shader
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.garberex.appcompat.textview.COUITextView
import com.google.android.material.imageview.ShapeableImageView
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.adapter.BaseViewHolder
import com.oplus.aimemory.base.toModel
import com.oplus.aimemory.business.mainpage.BaseUIModel
import com.oplus.aimemory.business.mainpage.HeaderModel
import com.oplus.aimemory.business.mainpage.MemoryUIModel
import com.oplus.aimemory.business.mainpage.ModelViewType
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.TimeModel
import com.oplus.aimemory.business.mainpage.bean.MainMemoryModel
import com.oplus.aimemory.business.mainpage.bean.MainPageTrackResource
import com.oplus.aimemory.business.mainpage.databinding.LayoutAnalyzingContentBinding
import com.oplus.aimemory.business.mainpage.databinding.LayoutCollectHeaderBinding
import com.oplus.aimemory.business.mainpage.databinding.MainpageItemErrorBinding
import com.oplus.aimemory.business.mainpage.databinding.MemoryModelItemTextBinding
import com.oplus.aimemory.business.mainpage.databinding.MemoryModelItemTimeBinding
import com.oplus.aimemory.business.mainpage.databinding.MemoryModelMoreImagesBinding
import com.oplus.aimemory.business.mainpage.databinding.MemoryModelNewSingleImageBinding
import com.oplus.aimemory.business.mainpage.databinding.NotSupportLanguageBinding
import com.oplus.aimemory.business.mainpage.databinding.ReloadContentBinding
import com.oplus.aimemory.business.mainpage.databinding.ReloadOrAnalyzingBinding
import com.oplus.aimemory.business.mainpage.databinding.TwoImagesBinding
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.commonres.R as CommonR
import com.oplus.aimemory.db.utils.MemoryExtraDataHelper
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setInvisible
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.widget.ToastUtil

/**
 * 首页记忆列表的 ViewHolder 基类，各子类只持有自己关心的 binding 类型。
 */
open class MainBindingHolder(binding: ViewBinding) :
    BaseViewHolder(binding.root) {

    /**
     * Factory for every holder type. The when expression has no else branch, so each ModelViewType
     * value needs a branch here. Each layout is inflated with attachToRoot false so that
     * RecyclerView attaches the row itself.
     */
    companion object HolderFactory {

        /**
         * 根据 [ModelViewType] 创建对应的 ViewHolder。
         */
        fun create(
            parent: ViewGroup,
            memoryType: ModelViewType,
            operationListener: ((BaseUIModel, position: Int) -> Unit)?,
            itemClickListener: ((BaseUIModel, position: Int) -> Unit)?,
            selectionListener: ((BaseUIModel, isChecked: Boolean) -> Unit)?,
            itemLongClickListener: ((BaseUIModel, position: Int) -> Unit)?
        ): MainBindingHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (memoryType) {
                ModelViewType.MEDIA_ERROR_TYPE -> {
                    val binding = MainpageItemErrorBinding.inflate(inflater, parent, false)
                    ErrorHolder(binding)
                }

                ModelViewType.MEDIA_HEADER_TYPE -> {
                    val binding = LayoutCollectHeaderBinding.inflate(inflater, parent, false)
                    HeaderHolder(binding)
                }

                ModelViewType.MEDIA_TIME_DATE_TYPE -> {
                    val binding = MemoryModelItemTimeBinding.inflate(inflater, parent, false)
                    TimeDateHolder(binding)
                }

                ModelViewType.MEDIA_TEXT_VIEW_TYPE -> {
                    val binding = MemoryModelItemTextBinding.inflate(inflater, parent, false)
                    TextViewHolder(binding, itemClickListener, selectionListener, itemLongClickListener)
                }

                ModelViewType.MEDIA_SINGLE_IMAGE_TYPE -> {
                    val binding = MemoryModelNewSingleImageBinding.inflate(inflater, parent, false)
                    SingleImageHolder(binding, itemClickListener, selectionListener, itemLongClickListener)
                }

                ModelViewType.MEDIA_LANGUAGE_NOT_SUPPORT -> {
                    val binding = NotSupportLanguageBinding.inflate(inflater, parent, false)
                    LanguageNotSupportHolder(binding, itemClickListener, selectionListener, itemLongClickListener)
                }

                ModelViewType.MEDIA_TWO_IMAGES_TYPE -> {
                    val binding = TwoImagesBinding.inflate(inflater, parent, false)
                    // The two-image and multi-image holders get no listeners, so their rows set no
                    // item click, long-click or selection handlers of their own.
                    TwoImagesHolder(binding)
                }

                ModelViewType.MEDIA_MORE_IMAGES_TYPE -> {
                    val binding = MemoryModelMoreImagesBinding.inflate(inflater, parent, false)
                    MoreImagesHolder(binding)
                }

                ModelViewType.MEDIA_ANALYZING_OR_RELOAD_VIEW_TYPE -> {
                    val binding = ReloadOrAnalyzingBinding.inflate(inflater, parent, false)
                    // Only the analyzing/reload holder receives operationListener, and it calls it
                    // from the retry button.
                    AnalyzingHolder(binding, operationListener, itemClickListener, selectionListener, itemLongClickListener)
                }
            }
        }
    }

    /**
     * The default does nothing. Each subclass checks the model's runtime type first and returns
     * without touching views when it does not match, so a model of the wrong kind leaves the row
     * showing whatever it held before.
     */
    open fun bind(
        model: Any,
        isEditMode: Boolean,
        isSelected: Boolean
    ) {
    }

    /**
     * Fills the time, title, body text and tag row shared by card layouts, so the bound layout
     * must provide views with ids content_time and tag_group, and, outside the analyzing type,
     * content_text, plus tv_title for regular cards. Language-unsupported cards put the resolved
     * title into content_text instead of a title view. Analyzing cards skip text here because
     * bindTitle and bindRetryState fill their included layouts.
     */
    fun bindCardInfo(model: MainMemoryModel, isEditMode: Boolean) {
        getView<COUITextView>(R.id.content_time).text = model.formatCreatedTime()
        if (model.viewType != ModelViewType.MEDIA_ANALYZING_OR_RELOAD_VIEW_TYPE.type) {
            val isNotSupport = model.viewType == ModelViewType.MEDIA_LANGUAGE_NOT_SUPPORT.type
            if (isNotSupport) {
                // resolveTitle gets the abstract's title, which may be null, and the app name
                // rendered as a string; the same pair is used by every title in this file.
                getView<COUITextView>(R.id.content_text).text = CommonOperationUtils.resolveTitle(
                    model.memoryData.dataAbstract?.title,
                    "${model.memoryData.appName}"
                )
            } else {
                getView<COUITextView>(R.id.tv_title).text = CommonOperationUtils.resolveTitle(
                    model.memoryData.dataAbstract?.title,
                    "${model.memoryData.appName}"
                )
                AiMemoryLog.verbose("MainBindingHolder", "cardInfo:${model.cardText}")
                val textView: COUITextView = getView(R.id.content_text)
                // cardText is converted with toString before markdown rendering, so any type works
                // here, and the rendered result is written back into the same view passed to
                // renderMarkdownText.
                val disStr = model.cardText.toString()
                textView.text = CommonOperationUtils.renderMarkdownText(disStr, textView)
            }
        }
        // Tags are built from a model converted with toModel rather than from the raw memory data,
        // and editMode is forwarded unchanged to the tag group.
        val data = model.memoryData.toModel()
        CommonOperationUtils.bindTagGroup(
            data = data,
            jumpListener = createClickListener(model),
            tagContainer = getView(R.id.tag_group),
            editMode = isEditMode
        )
    }

    /**
     * Loads through Glide scoped to the row's itemView, so the request follows that view's
     * lifecycle, and a later load into the same ImageView replaces the earlier request.
     */
    fun loadImage(imagePath: String?, imageView: ShapeableImageView) {
        Glide.with(itemView).load(imagePath).into(imageView)
    }

    /**
     * Applies either a blur-then-lighten effect or no effect to the view. With enable false it
     * sets a null RenderEffect, which clears any effect that a recycled holder left behind. The
     * blur radius comes from one dimension resource used for both axes.
     */
    fun setImageBlur(view: ImageView, enable: Boolean = false) {
        val blurEffect = if (enable) {
            // createColorFilterEffect takes the blur as its input, so the overlay color is
            // combined with PorterDuff LIGHTEN only after the image has been blurred.
            RenderEffect.createColorFilterEffect(
                PorterDuffColorFilter(
                    AppContextHolder.context.getColor(
                        R.color.image_blur_overlay
                    ), PorterDuff.Mode.LIGHTEN
                ),
                RenderEffect.createBlurEffect(
                    AppContextHolder.context.resources.getDimension(R.dimen.image_blur_radius),
                    AppContextHolder.context.resources.getDimension(R.dimen.image_blur_radius),
                    Shader.TileMode.CLAMP
                )
            )
        } else {
            null
        }
        view.setRenderEffect(blurEffect)
    }

    /**
     * With a cover path, the image is made visible and loaded by loadBlurredImage together with
     * its shadow view. Without one, the shadow is removed from layout and the image keeps its
     * space but turns invisible. Its drawable is also cleared so that a recycled row shows no
     * earlier picture.
     */
    fun bindImage(
        coverImage: String?,
        imageView: ShapeableImageView,
        shadowView: View,
    ) {
        if (coverImage != null) {
            imageView.setVisible()
            CommonOperationUtils.loadBlurredImage(
                coverImage,
                imageView,
                shadowView,
                0.8f
            )
        } else {
            shadowView.setGone()
            imageView.setInvisible()
            imageView.setImageDrawable(null)
        }
    }

    /**
     * Sets only the title in the analyzing layout, using the same title resolution as the other
     * cards.
     */
    fun bindTitle(
        binding: LayoutAnalyzingContentBinding,
        model: MemoryUIModel
    ) {
        val title: String = CommonOperationUtils.resolveTitle(
            model.memoryModel.memoryData.dataAbstract?.title,
            "${model.memoryModel.memoryData.appName}"
        )
        binding.tvTitle.text = title
    }

    /**
     * Drives the retry button from a per-memory counter stored in preferences under
     * pref_memory_retry_record, keyed by memoryId and defaulting to 0. The button is hidden once
     * the count reaches 3 or the memory only supports original content. Example: with a stored
     * count of 2, an offline tap saves 3, calls the listener, hides the button, redraws the
     * summary and shows the network toast.
     */
    fun bindRetryState(
        binding: ReloadContentBinding,
        operationListener: ((BaseUIModel, position: Int) -> Unit)?,
        model: MemoryUIModel
    ) {
        // This is a var because the click lambda captures and increments this local copy, so
        // consecutive taps on the same binding keep counting without reading preferences again.
        var reloadCount =
            SpHelper.getInt(
                "pref_memory_retry_record",
                model.memoryModel.memoryData.memoryId,
                0
            )
        // 重试次数达到上限或仅支持原始内容时不再提供重试入口
        if (reloadCount >= 3 || model.memoryModel.memoryData.isOnlySupportOrigin()) {
            binding.aiReloadText.setGone()
        } else {
            binding.aiReloadText.setVisible()
            binding.aiReloadText.setOnClickListener {
                // The count is saved before the listener runs, so if the listener leads to a
                // rebind, bindRetryState already reads the new value.
                SpHelper.putInt(
                    "pref_memory_retry_record",
                    model.memoryModel.memoryData.memoryId,
                    ++reloadCount
                )
                operationListener?.invoke(model, bindingAdapterPosition)
                // With a validated network the button stays visible after the tap, even at the
                // limit. It is hidden on the next bind, when the stored count is read again.
                if (!NetworkUtil.isValidated) {
                    if (reloadCount >= 3
                        || model.memoryModel.memoryData.isOnlySupportOrigin()
                    ) {
                        binding.aiReloadText.setGone()
                        binding.contentText.text =
                            CommonOperationUtils.getCardSummaryText(
                                model.memoryModel.memoryData.toModel(),
                                binding.contentText
                            )
                    }
                    ToastUtil.showShortResToast(CommonR.string.network_error)
                }
            }
        }
        // The summary and title are set on every bind, whether the button ended up hidden or
        // visible.
        binding.contentText.text =
            CommonOperationUtils.getCardSummaryText(
                model.memoryModel.memoryData.toModel(),
                binding.contentText
            )
        binding.tvTitle.text = CommonOperationUtils.resolveTitle(
            model.memoryModel.memoryData.dataAbstract?.title,
            "${model.memoryModel.memoryData.appName}"
        )
    }

    /**
     * Date separator row. Its time text is formatted on bind and again each time the hosting
     * lifecycle resumes while the view is attached.
     */
    class TimeDateHolder(
        private val binding: MemoryModelItemTimeBinding,
    ) : MainBindingHolder(binding) {

        /**
         * 在生命周期 onResume 时刷新时间文本。
         */
        val lifecycleCallback = LifecycleResumeObserver()

        /**
         * Lifecycle observer that runs a replaceable action on every onResume. It holds only the
         * latest action and does nothing until setAction has been called.
         */
        class LifecycleResumeObserver : DefaultLifecycleObserver {

            private var action: (() -> Unit)? = null

            fun setAction(action: () -> Unit) {
                this.action = action
            }

            // The action runs after the default DefaultLifecycleObserver handling.
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                action?.invoke()
            }
        }

        /**
         * Formats the time immediately, then adds an attach listener. While attached, that
         * listener registers lifecycleCallback on the view tree's LifecycleOwner; on detach it
         * unregisters the callback and removes itself. LifecycleRegistry brings a newly added
         * observer up to the current state, so attaching under an already resumed owner runs the
         * action at once.
         */
        override fun bind(
            model: Any,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            if (model !is TimeModel) return
            binding.tvTime.text = formatTime(model.timeMills)
            binding.tvTime.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // The action is replaced on each attach, so the refresh uses the model
                    // captured by the bind that added this listener.
                    lifecycleCallback.setAction {
                        val timeModel = model as TimeModel
                        binding.tvTime.text = formatTime(timeModel.timeMills)
                    }
                    // findViewTreeLifecycleOwner returns null when no owner is set on the view
                    // tree, and then no refresh on resume is registered.
                    binding.tvTime.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleCallback)
                }

                override fun onViewDetachedFromWindow(view: View) {
                    binding.tvTime.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(lifecycleCallback)
                    binding.tvTime.removeOnAttachStateChangeListener(this)
                }
            })
        }

        /**
         * The flags are DateUtils constants asking for the date with its year. Formatting goes
         * through DateFormatUtils with the application context.
         */
        private fun formatTime(time: Long): String {
            return DateFormatUtils.formatDateTime(
                AppContextHolder.context,
                time,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            )
        }
    }

    /**
     * Header row showing the description and the total memory count, inserted as text into the
     * main_total_memory string.
     */
    class HeaderHolder(
        private val binding: LayoutCollectHeaderBinding
    ) : MainBindingHolder(binding) {

        override fun bind(
            model: Any,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            if (model !is HeaderModel) return
            binding.textTitle.text = model.headerDesc
            binding.textDesc.text =
                getStringRes(R.string.main_total_memory, "${model.totalCount}")
        }
    }

    /**
     * Card for memories whose analysis is running or needs a retry. Unlike the media holders, it
     * binds its own layouts before the shared card info and handles clicks itself.
     */
    class AnalyzingHolder(
        private val binding: ReloadOrAnalyzingBinding,
        private val operationListener: ((BaseUIModel, position: Int) -> Unit)?,
        private val itemClickListener: ((BaseUIModel, position: Int) -> Unit)?,
        private val selectionListener: ((BaseUIModel, isChecked: Boolean) -> Unit)?,
        private val itemLongClickListener: ((BaseUIModel, position: Int) -> Unit)?
    ) : MainBindingHolder(binding) {

        override fun bind(
            model: Any,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            if (model !is MemoryUIModel) return
            val data = model.memoryModel.memoryData
            // States 1 and 2 show the analyzing layout with its divider, and any other state shows
            // the reload layout with the retry button. Both branches set all three visibilities,
            // so a recycled row never keeps the other layout visible.
            if (data.state != 1 && data.state != 2) {
                binding.strokeLine.setGone()
                binding.includeAnalyzingLayout.root.setGone()
                binding.includeReloadLayout.root.setVisible()
                bindRetryState(binding.includeReloadLayout, operationListener, model)
            } else {
                binding.strokeLine.setVisible()
                binding.includeAnalyzingLayout.root.setVisible()
                binding.includeReloadLayout.root.setGone()
                bindTitle(binding.includeAnalyzingLayout, model)
            }
            bindImage(
                model.memoryModel.coverImage,
                binding.imageContainer,
                binding.imageShadow
            )
            // This runs after the state layouts are set. When the model's viewType is the
            // analyzing type, it fills only the time and the tags.
            bindCardInfo(model.memoryModel, isEditMode)
            // Selection state is set on each bind, and the checkbox is shown only in edit mode, so
            // the row must be rebound to reflect a changed selection or mode.
            binding.checkSelection.isChecked = isSelected
            if (isEditMode) {
                binding.checkSelection.setVisible()
            } else {
                binding.checkSelection.setGone()
            }
            // The listeners capture isEditMode at bind time, so a change of edit mode takes effect
            // only after the adapter rebinds the row.
            itemView.setOnClickListener { onContentClick(isEditMode, model) }
            itemView.setOnLongClickListener { onContentLongClick(model) }
        }

        /**
         * In edit mode, a tap toggles the checkbox and reports its new checked state. Otherwise it
         * forwards the model with the current adapter position, which RecyclerView reports as
         * NO_POSITION (-1) for a row no longer in the adapter.
         */
        private fun onContentClick(isEditMode: Boolean, data: BaseUIModel) {
            if (isEditMode) {
                binding.checkSelection.toggle()
                selectionListener?.invoke(data, binding.checkSelection.isChecked)
            } else {
                itemClickListener?.invoke(data, bindingAdapterPosition)
            }
        }

        /**
         * Returns true so the long press is consumed and no click follows it.
         */
        private fun onContentLongClick(data: BaseUIModel): Boolean {
            AiMemoryLog.debug("MainBindingHolder", "onItemLongClick")
            itemLongClickListener?.invoke(data, bindingAdapterPosition)
            return true
        }
    }

    /**
     * Template for memory cards: bind checks the model type, fills the shared card info, logs the
     * memory data, and then delegates to bindItem for the layout-specific part.
     */
    abstract class BaseMediaHolder(
        binding: ViewBinding
    ) : MainBindingHolder(binding) {
        override fun bind(
            model: Any,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            if (model !is MemoryUIModel) return
            bindCardInfo(model.memoryModel, isEditMode)
            AiMemoryLog.verbose(
                javaClass.simpleName,
                "onBind model=${model.memoryModel.memoryData}"
            )
            bindItem(model, isEditMode, isSelected)
        }

        /**
         * Called only with a MemoryUIModel, and only after bindCardInfo has already run for it.
         */
        abstract fun bindItem(
            model: MemoryUIModel,
            isEditMode: Boolean,
            isSelected: Boolean
        )
    }

    /**
     * Single-cover card. Its listeners default to null, and in that case taps outside edit mode do
     * nothing, while long presses only log.
     */
    class SingleImageHolder(
        private val binding: MemoryModelNewSingleImageBinding,
        private val itemClickListener: ((BaseUIModel, position: Int) -> Unit)? = null,
        private val selectionListener: ((BaseUIModel, isChecked: Boolean) -> Unit)? = null,
        private val itemLongClickListener: ((BaseUIModel, position: Int) -> Unit)? = null
    ) : BaseMediaHolder(binding) {
        override fun bindItem(
            model: MemoryUIModel,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            bindImage(
                model.memoryModel.coverImage,
                binding.imageContainer,
                binding.imageShadow
            )
            binding.checkSelection.isChecked = isSelected
            if (isEditMode) {
                binding.checkSelection.setVisible()
            } else {
                binding.checkSelection.setGone()
            }
            itemView.setOnClickListener { onItemClick(isEditMode, model) }
            itemView.setOnLongClickListener { onItemLongClick(model) }
        }

        /**
         * Same edit-mode toggle and click forwarding as the analyzing card: the toggle comes
         * first, then the new checked state is reported.
         */
        private fun onItemClick(isEditMode: Boolean, data: BaseUIModel) {
            if (isEditMode) {
                binding.checkSelection.toggle()
                selectionListener?.invoke(data, binding.checkSelection.isChecked)
            } else {
                itemClickListener?.invoke(data, bindingAdapterPosition)
            }
        }

        private fun onItemLongClick(data: BaseUIModel): Boolean {
            AiMemoryLog.debug("MainBindingHolder", "onItemLongClick")
            itemLongClickListener?.invoke(data, bindingAdapterPosition)
            return true
        }
    }

    /**
     * Three-slot image card: the cover, second and third images are loaded into their slots, and
     * the third slot also carries the extra-image counter.
     */
    class MoreImagesHolder(private val binding: MemoryModelMoreImagesBinding) :
        BaseMediaHolder(binding) {
        override fun bindItem(
            model: MemoryUIModel,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            loadImage(model.memoryModel.coverImage, binding.imagePrimary)
            loadImage(model.memoryModel.secondImage, binding.imageSecondary)
            loadImage(model.memoryModel.thirdImage, binding.imageMore)
            // A list of exactly three images leaves the third slot unblurred with no counter. Any
            // other list size blurs that slot and shows extraImageCount through
            // more_images_format. Example: a list of 5 images gets a blurred third slot labelled
            // with that model's extraImageCount.
            if (model.memoryModel.imageList.size == 3) {
                setImageBlur(binding.imageMore)
                binding.moreImagesCount.isVisible = false
            } else {
                setImageBlur(binding.imageMore, true)
                binding.moreImagesCount.isVisible = true
                binding.moreImagesCount.text = getStringRes(R.string.more_images_format,
                    "${model.memoryModel.extraImageCount}"
                )
            }
        }
    }

    /**
     * Two-image card that loads only the cover and the second image, with no selection or click
     * handling of its own.
     */
    class TwoImagesHolder(private val binding: TwoImagesBinding) :
        BaseMediaHolder(binding) {
        override fun bindItem(
            model: MemoryUIModel,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            loadImage(model.memoryModel.coverImage, binding.imagePrimary)
            loadImage(model.memoryModel.secondImage, binding.imageSecondary)
        }
    }

    /**
     * Text-only card. bindCardInfo has already set its text, so bindItem only handles the
     * selection checkbox and the click handlers.
     */
    class TextViewHolder(
        private val binding: MemoryModelItemTextBinding,
        private val itemClickListener: ((BaseUIModel, position: Int) -> Unit)?,
        private val selectionListener: ((BaseUIModel, isChecked: Boolean) -> Unit)?,
        private val itemLongClickListener: ((BaseUIModel, position: Int) -> Unit)?
    ) : BaseMediaHolder(binding) {
        override fun bindItem(
            model: MemoryUIModel,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            binding.checkSelection.isChecked = isSelected
            if (isEditMode) {
                binding.checkSelection.setVisible()
            } else {
                binding.checkSelection.setGone()
            }
            itemView.setOnClickListener { onItemClick(isEditMode, model) }
            itemView.setOnLongClickListener { onItemLongClick(model) }
        }

        /**
         * Logs every tap, then toggles selection in edit mode or forwards the click otherwise.
         */
        private fun onItemClick(isEditMode: Boolean, data: BaseUIModel) {
            AiMemoryLog.debug("MainBindingHolder", "onItemClick")
            if (isEditMode) {
                binding.checkSelection.toggle()
                selectionListener?.invoke(data, binding.checkSelection.isChecked)
            } else {
                itemClickListener?.invoke(data, bindingAdapterPosition)
            }
        }

        private fun onItemLongClick(data: BaseUIModel): Boolean {
            AiMemoryLog.debug("MainBindingHolder", "onItemLongClick")
            itemLongClickListener?.invoke(data, bindingAdapterPosition)
            return true
        }
    }

    /**
     * Card for memories whose language is unsupported. Its title goes into content_text through
     * bindCardInfo, and it shows the cover image the same way as the single-image card.
     */
    class LanguageNotSupportHolder(
        private val binding: NotSupportLanguageBinding,
        private val itemClickListener: ((BaseUIModel, position: Int) -> Unit)?,
        private val selectionListener: ((BaseUIModel, isChecked: Boolean) -> Unit)?,
        private val itemLongClickListener: ((BaseUIModel, position: Int) -> Unit)?
    ) : BaseMediaHolder(binding) {
        override fun bindItem(
            model: MemoryUIModel,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            bindImage(
                model.memoryModel.coverImage,
                binding.imageContainer,
                binding.imageShadow
            )
            binding.checkSelection.isChecked = isSelected
            if (isEditMode) {
                binding.checkSelection.setVisible()
            } else {
                binding.checkSelection.setGone()
            }
            itemView.setOnClickListener { onItemClick(isEditMode, model) }
            itemView.setOnLongClickListener { onItemLongClick(model) }
        }

        private fun onItemClick(isEditMode: Boolean, data: BaseUIModel) {
            if (isEditMode) {
                binding.checkSelection.toggle()
                selectionListener?.invoke(data, binding.checkSelection.isChecked)
            } else {
                itemClickListener?.invoke(data, position)
            }
        }

        private fun onItemLongClick(data: BaseUIModel): Boolean {
            AiMemoryLog.debug("MainBindingHolder", "onItemLongClick")
            itemLongClickListener?.invoke(data, bindingAdapterPosition)
            return true
        }
    }

    /**
     * Static error row: bind ignores the model, so the row shows only its inflated layout.
     */
    class ErrorHolder(binding: MainpageItemErrorBinding) :
        MainBindingHolder(binding) {
        override fun bind(
            model: Any,
            isEditMode: Boolean,
            isSelected: Boolean
        ) {
            // no-op
        }
    }

    /**
     * Records a tag-group click for analytics. Analyzing-type cards report aIanalyzingCard when
     * the state is 1 and aIanalyzeErrorCard for any other state. Single-image cards go through
     * trackRecordOrAnalyzingCardClick with true, and other view types are not tracked.
     */
    private fun trackCardClick(model: MainMemoryModel, resource: MainPageTrackResource) {
        if (model.viewType == ModelViewType.MEDIA_ANALYZING_OR_RELOAD_VIEW_TYPE.type) {
            val recordStatus =
                if (model.memoryData.state == 1) {
                    "aIanalyzingCard"
                } else {
                    "aIanalyzeErrorCard"
                }
            MainPageTrackUtil.trackMemoryCardClick(
                model.memoryData.memoryId,
                bindingAdapterPosition.toString(),
                resource,
                recordStatus
            )
        } else if (model.viewType == ModelViewType.MEDIA_SINGLE_IMAGE_TYPE.type) {
            MainPageTrackUtil.trackRecordOrAnalyzingCardClick(
                model.memoryData.memoryId,
                bindingAdapterPosition.toString(),
                resource,
                true
            )
        }
    }

    /**
     * Builds the tag-group listener. It resolves a fallback link from extraData when present, and
     * createClickAction chooses from deepLink, the app name, the package name and that fallback.
     * Returns null when no action is produced, so the tags get no click handling; otherwise a
     * click executes the action first and then records the tracking event.
     */
    private fun createClickListener(baseModel: MainMemoryModel): View.OnClickListener? {
        val cleanApplink =
            baseModel.memoryData.extraData?.let { extraData ->
                MemoryExtraDataHelper.getCleanApplink(extraData)
            }
        val appName = baseModel.memoryData.appName
        // The tracking resource is built once per bind and captured by the listener, so every
        // click on this bound row reports the same app name and description.
        val memoryTrackResource =
            MainPageTrackResource(
                appName,
                "button",
                getStringRes(R.string.track_app_desc)
            )
        val memoryData = baseModel.memoryData
        val clickAction = CommonOperationUtils.createClickAction(
            deepLink = memoryData.deepLink,
            appName = memoryData.appName,
            packageName = memoryData.packageName,
            fallbackLink = cleanApplink
        )
        return clickAction?.let { action ->
            View.OnClickListener {
                action.execute()
                trackCardClick(
                    baseModel,
                    resource = memoryTrackResource
                )
            }
        }
    }
}
