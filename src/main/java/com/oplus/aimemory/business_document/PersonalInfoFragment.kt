/*
 * Shows a horizontal row of labels and a vertical list of personal info for the selected label.
 * Labels arrive from the view model's data flow through LabelCollector. Each full change of the
 * label adapter, and each click on an unselected label, calls refreshPersonalInfo. That call
 * cancels the previous info job and collects info for the selected label through InfoCollector.
 * Both adapters are fields that outlive the view, so the label observer is registered when the
 * view is built and removed in onDestroyView.
 */
package com.oplus.aimemory.business_document

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.base.BaseVMFragment
import com.oplus.aimemory.business_document.databinding.FragmentPersonalInfoBinding
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PersonalInfoFragment: BaseVMFragment<PersonalInfoViewModel, FragmentPersonalInfoBinding>() {

    private lateinit var labelListView: RecyclerView

    /**
     * Created with the fragment rather than the view, so it survives view recreation; clicks go to
     * onLabelClicked together with this adapter.
     */
    private val labelAdapter = LabelAdapter().apply {
        setList(emptyList())
        setOnItemClickListener { position, label ->
            onLabelClicked(this, this@PersonalInfoFragment, position, label)
        }
    }

    private lateinit var infoListView: RecyclerView

    /**
     * Kept so onDestroyView can unregister it; otherwise every new view would add another observer
     * and trigger one refresh per observer.
     */
    private var labelObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Replaced on every refresh, so only one label's flow feeds the info adapter at a time.
     */
    private var infoJob: Job? = null

    private val infoAdapter = PersonalInfoAdapter().apply {
        setList(emptyList())
    }

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)
        AiMemoryLog.info("PersonalInfoFragment", "initView")
        loadTab()
    }

    override fun onDestroyView() {
        labelObserver?.let { labelAdapter.unregisterAdapterDataObserver(it) }
        labelObserver = null
        super.onDestroyView()
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = FragmentPersonalInfoBinding.inflate(inflater, container, false)

    @SuppressLint("NotifyDataSetChanged")
    private fun loadTab() {
        binding.labelListView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = null
            adapter = labelAdapter.apply { setList(emptyList()) }
            labelListView = this
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle stops collecting while the view is below STARTED and restarts when
            // it returns.
            viewModel.dataFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(LabelCollector(this@PersonalInfoFragment))
        }
        // Any full change of the label list refetches info, since the selected label may have
        // changed with it.
        labelObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                onLabelListChanged(this@PersonalInfoFragment)
            }
        }.also { labelAdapter.registerAdapterDataObserver(it) }
        binding.infoListView.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = infoAdapter
            infoListView = this
        }
    }



    @SuppressLint("NotifyDataSetChanged")
    private fun refreshPersonalInfo() {
        // The previous label's collection is cancelled first, so its late emissions cannot
        // overwrite the new list.
        infoJob?.cancel()
        infoJob = viewLifecycleOwner.lifecycleScope.launch {
            val labelType = labelAdapter.getSelectedLabel()
            // With no selected label nothing is collected, and the info list keeps its previous
            // content.
            if (labelType.isNotBlank()) {
                viewModel.Data().getPersonalInfo(labelType)
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                    .collect(InfoCollector(this@PersonalInfoFragment))
            }
        }
    }

    private fun smoothScrollToCenter(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val recyclerViewWidth = recyclerView.width
        // Only views that are currently laid out can be found, so an off-screen position does
        // nothing.
        val view = layoutManager.findViewByPosition(position) ?: return
        val childWidth = view.width
        // For example, in a list 1000 px wide, a 200 px child at left 700 scrolls by 700 − (500 −
        // 100) = 300, which puts it at 400–600, centred.
        recyclerView.smoothScrollBy(view.left - (recyclerViewWidth / 2 - childWidth / 2), 0)
    }

    companion object {
        @JvmStatic
        fun onLabelListChanged(
            fragment: PersonalInfoFragment
        ) {
            fragment.refreshPersonalInfo()
        }

        @JvmStatic
        fun onLabelClicked(
            labelAdapter: LabelAdapter,
            fragment: PersonalInfoFragment,
            position: Int,
            label: PersonalInfoLabel
        ) {
            // Update Label selected status if needed
            if (labelAdapter.isNotSelected(position)) {
                // Selection happens before the refresh, because refreshPersonalInfo reads the
                // selected label from this adapter.
                labelAdapter.selectPosition(position, label.datatype)
                fragment.refreshPersonalInfo()
                // Scroll to the center of the clicked item
                fragment.smoothScrollToCenter(fragment.labelListView, position)
            }
        }

        @JvmStatic
        fun getLabelAdapter(fragment: PersonalInfoFragment): LabelAdapter {
            // These accessors let LabelCollector and InfoCollector reach the private adapters.
            return fragment.labelAdapter
        }
        @JvmStatic
        fun getInfoAdapter(fragment: PersonalInfoFragment): PersonalInfoAdapter {
            return fragment.infoAdapter
        }
    }

}
