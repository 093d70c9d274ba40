/*
 * Binds a ranked list of labels into rows, each showing the label's name and count, a medal image
 * for the first three positions or a 1-based number for the rest, and an up-arrow when the label's
 * id is in rankUpLabelIds. The list and context go to HeaderFooterAdapter, which asks getLayoutRes
 * for the row layout and calls onBindItem for each row.
 */
package com.oplus.aimemory.business.search.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.garberex.appcompat.textview.COUITextView
import com.oplus.aimemory.base.adapter.BaseViewHolder
import com.oplus.aimemory.base.adapter.HeaderFooterAdapter
import com.oplus.aimemory.business.search.R
import com.oplus.aimemory.db.table.Label

class LabelRankAdapter(list: MutableList<Label>, context: Context) : HeaderFooterAdapter<Label>(list, context) {

    /**
     * Ids of labels whose rows show the rank-up arrow, matched against Label.labelId with a linear
     * contains check.
     */
    private var rankUpLabelIds = mutableListOf<String>()

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.layout_history_source_item
    }

    @SuppressLint("SetTextI18n") override fun onBindItem(holder: BaseViewHolder, item: Label, position: Int) {
        val rankIcon = holder.getView<ImageView>(R.id.rank_icon)
        val rankIndex = holder.getView<COUITextView>(R.id.tv_rank)
        val rankUp = holder.getView<ImageView>(R.id.rank_up)

        // Visibility is set in both branches because a reused holder keeps whatever the previous
        // row left behind.
        if (rankUpLabelIds.contains(item.labelId)) {
            rankUp.visibility = View.VISIBLE
        } else {
            rankUp.visibility = View.GONE
        }

        // Position is the item's 0-based index, so indexes 0 to 2 get medal images, while index 3
        // shows the text "4".
        when (position) {
            0 -> {
                rankIcon.visibility = View.VISIBLE
                rankIndex.visibility = View.GONE
                rankIcon.setImageResource(R.drawable.rank1)
            }
            1 -> {
                rankIcon.visibility = View.VISIBLE
                rankIndex.visibility = View.GONE
                rankIcon.setImageResource(R.drawable.rank2)
            }
            2 -> {
                rankIcon.visibility = View.VISIBLE
                rankIndex.visibility = View.GONE
                rankIcon.setImageResource(R.drawable.rank3)
            }
            else -> {
                rankIcon.visibility = View.GONE
                rankIndex.visibility = View.VISIBLE
                rankIndex.text = (position + 1).toString()
            }
        }
        holder.setText(R.id.tv_tag_name, item.labelName)
        holder.setText(R.id.tv_tag_num, item.count.toString())
    }

    companion object
}
