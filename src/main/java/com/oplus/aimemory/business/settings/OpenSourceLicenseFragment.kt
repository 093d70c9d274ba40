/*
 * Displays the bundled open-source license text in a RecyclerView, one line per row. On creation
 * the fragment inflates its binding, sets up the list and starts reading the raw resource in the
 * background. After the read, the loaded lines replace the shared lines list on the main thread
 * and the adapter is refreshed. The adapter reads that list straight from the fragment, so each
 * row shows whatever the list holds when it is bound. While the list scrolls, a
 * TextContentActivity host shows its divider whenever the list is not at its very top.
 */
package com.oplus.aimemory.business.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.base.BaseFragment
import com.oplus.aimemory.business.settings.databinding.FragmentOpenSourceLicenseBinding
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.InputStreamReader

class OpenSourceLicenseFragment : BaseFragment() {

    companion object {
        private const val TAG = "OpenSourceActivity"
    }

    private lateinit var binding: FragmentOpenSourceLicenseBinding

    /**
     * Adapter data, changed only in the main-thread coroutine, where a finished load replaces all
     * of it.
     */
    private val lines = mutableListOf<String>()

    /**
     * Built at construction, before the binding exists. It keeps the fragment so it can read
     * lines.
     */
    private val adapter = OpenSourceLicenseAdapter(this)

    @SuppressLint("NotifyDataSetChanged")
    private fun loadStatement() {
        // The file is read off the main thread. The list update and adapter refresh are posted back.
        lifecycleScope.launch(Dispatchers.IO) {
            val loaded = mutableListOf<String>()
            // Decoded as GBK. Each use block closes its reader or stream even if reading throws.
            resources.openRawResource(R.raw.open_source_license)
                .use {
                    InputStreamReader(it, "gbk").use {
                        val reader = BufferedReader(it)
                        var line: String? = reader.readLine()
                        while (line != null) {
                            loaded.add(line)
                            line = reader.readLine()
                        }
                    }
                }
            // lifecycleScope's default dispatcher is the main thread, so the list and adapter are
            // changed there. The log line reports the main-thread check.
            lifecycleScope.launch {
                AiMemoryLog.debugLong(
                    TAG,
                    "data.size = ${loaded.size}，isMain = ${Looper.getMainLooper() == Looper.myLooper()}"
                )
                // Clearing first makes a repeated load replace the rows instead of appending to
                // them.
                lines.clear()
                lines.addAll(loaded)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.also {
            with(it) {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@OpenSourceLicenseFragment.adapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // For any other host activity, the safe cast yields null and the divider
                        // is left unchanged.
                        val activity = requireActivity() as? TextContentActivity
                        activity?.setDividerVisible(!it.isAtTop())
                    }
                })
            }
        }
    }

    private fun RecyclerView.isAtTop(): Boolean {
        val manager = layoutManager as LinearLayoutManager
        // If the first visible item is 2, this returns false. If item 0 is visible but only partly
        // shown, the first completely visible item is 1, which also returns false. An empty list
        // gives -1 for both, so it also counts as not at the top.
        val firstCompletelyGone = manager.findFirstVisibleItemPosition()
        return if (firstCompletelyGone > 0) {
            false
        } else {
            val firstCompletelyVisible = manager.findFirstCompletelyVisibleItemPosition()
            if (firstCompletelyVisible != 0) {
                return false
            }
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view tree is built once here, before onCreateView, and onCreateView hands back this
        // same root.
        binding = FragmentOpenSourceLicenseBinding.inflate(layoutInflater)
        setupRecyclerView()
        loadStatement()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.rootView
    }

    private class OpenSourceLicenseAdapter(private val fragment: OpenSourceLicenseFragment) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return fragment.lines.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as? TextView)?.text = fragment.lines.getOrNull(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val textView = TextView(parent.context)
            textView.textSize = 12f
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Only the end side gets padding, sized from the shared 24dp dimension.
            textView.setPaddingRelative(
                0,0,
                textView.resources.getDimensionPixelSize(com.oplus.aimemory.base.R.dimen._24dp),0
            )
            return OpenSourceLicenseViewHolder(textView)
        }

        class OpenSourceLicenseViewHolder(textView: TextView) : RecyclerView.ViewHolder(textView)
    }
}
