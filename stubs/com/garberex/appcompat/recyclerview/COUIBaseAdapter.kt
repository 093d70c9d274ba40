// Stands in for the UI kit's COUIBaseAdapter: a RecyclerView.Adapter over a list, binding each row through COUIBaseViewHolder.bind.
package com.garberex.appcompat.recyclerview

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

abstract class COUIBaseAdapter<T, VH : COUIBaseViewHolder<T>>(data: List<T> = emptyList()) :
    RecyclerView.Adapter<VH>() {

    var list: List<T> = data
        private set

    @SuppressLint("NotifyDataSetChanged")
    open fun setList(data: List<T>) {
        list = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    private var onItemClickListener: ((position: Int, item: T) -> Unit)? = null

    /** Called with the row's position and item when a row is clicked. */
    fun setOnItemClickListener(listener: ((position: Int, item: T) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(list[position], position)
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener {
                val current = holder.bindingAdapterPosition
                if (current in list.indices) onItemClickListener?.invoke(current, list[current])
            }
        }
    }
}
