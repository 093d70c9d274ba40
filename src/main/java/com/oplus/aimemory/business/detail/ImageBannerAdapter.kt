/*
 * Turns a list of image paths into RecyclerView pages, one page per path. Each created page gets
 * the shared scale, slide and click listeners. When a page is bound, Glide loads that path into
 * the page's image view, so the same holders can show any image as they are reused.
 */
package com.oplus.aimemory.business.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.oplus.aimemory.business.detail.databinding.ItemPreviewImageItemBinding
import com.oplus.aimemory.business.detail.widget.ScalableImageView

class ImageBannerAdapter(
    private var imageList: List<String>,
    private val onScaleListener: ScalableImageView.OnScaleChangedListener,
    private val onSlideListener: ScalableImageView.SlideListener,
    private var clickListener: View.OnClickListener,
) : RecyclerView.Adapter<ImageBannerAdapter.ImageViewHolder>() {

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Positions match imageList one to one, so a position must lie below imageList.size, which
        // getItemCount reports.
        val dataPath = imageList[position]
        Glide.with(holder.imageView)
            .load(dataPath)
            .into(holder.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemPreviewImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val root = binding.root
        // Listeners are attached once per created holder and not on every bind, so a recycled page
        // keeps them. If the ScalableImageView lookup returns null, the scale and slide listeners
        // are skipped.
        root.findViewById<ScalableImageView>(R.id.image_banner)?.let {
            it.setOnScaleChangedListener(onScaleListener)
            it.setSlideListener(onSlideListener)
        }
        // The click listener sits on the item root, not on the image view itself.
        root.setOnClickListener(clickListener)
        return ImageViewHolder(root)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image_banner)
    }
}
