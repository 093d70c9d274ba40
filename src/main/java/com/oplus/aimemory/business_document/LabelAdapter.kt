/*
 * Shows a list of labels, each with its datatype and count, and keeps exactly one of them
 * selected. The selection is held twice, as selectedPosition and as a flag in selectedMap;
 * selectPosition keeps the two in step, and bind reads the map to set each row's selected state.
 */
package com.oplus.aimemory.business_document

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import com.garberex.appcompat.recyclerview.COUIBaseAdapter
import com.garberex.appcompat.recyclerview.COUIBaseViewHolder
import com.oplus.aimemory.business_document.databinding.PersonalInfoLabelItemBinding

class LabelAdapter :
    COUIBaseAdapter<PersonalInfoLabel, LabelAdapter.LabelViewHolder>(listOf()){

    companion object {}
    inner class LabelViewHolder(private val binding: PersonalInfoLabelItemBinding) :
        COUIBaseViewHolder<PersonalInfoLabel>(binding.root) {
        override fun bind(data:PersonalInfoLabel?, position: Int) {
            binding.root.apply {
                // SparseBooleanArray.get returns false for a position never put, so only the
                // currently flagged row draws as selected.
                this.isSelected = selectedMap.get(position)
            }
            binding.labelDataType.text = data?.datatype
            binding.labelCount.text = data?.dataCount.toString()
        }
    }
    private var selectedPosition = 0
    private val selectedMap = SparseBooleanArray()
    init {
        // Flags position 0 so the map agrees with the starting value of selectedPosition.
        selectedMap.put(selectedPosition,true)
    }

    fun getSelectedLabel():String{
        // A null or empty list gives "" rather than indexing into it.
        return list?.takeIf { it.isNotEmpty() }?.get(selectedPosition)?.datatype ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val binding = PersonalInfoLabelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LabelViewHolder(binding)
    }

    fun isNotSelected(position: Int) = position != selectedPosition

    fun selectPosition(position:Int, labelName: String){
        // Clears and redraws the old row before flagging the new one, so at most one row stays
        // selected.
        selectedMap.put(selectedPosition,false)
        notifyItemChanged(selectedPosition)
        selectedMap.put(position,true)
        selectedPosition = position
        notifyItemChanged(position)

    }

}
