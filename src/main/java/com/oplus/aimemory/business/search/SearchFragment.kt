/*
 * Drives a search screen over stored memories. Each edit of the search box cancels the previous
 * lookup, fetches matching memory records and shows them in a result list headed by an AI ask
 * card; otherwise it falls back to a history view of past queries, source apps and labels, or to
 * an empty view. Four collectors started in onViewInflated feed labels, sources, search history
 * and an all-loaded flag into handlers that fill the history header and set the view model's load
 * flags. updateUI picks one of four page types, and trackSearchPage closes exposure tracking for
 * the old page before recording the new one. Start timestamps per page are shared by every
 * tracking call; onStop ends the current exposure and zeroes them, and onStart refills them.
 */
package com.oplus.aimemory.business.search

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.view.doOnAttach
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.progressbar.COUILottieLoadingView
import com.garberex.appcompat.searchview.COUISearchBar
import com.garberex.appcompat.textview.COUITextView
import com.garberex.appcompat.toolbar.COUIActionMenuView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.garberex.appcompat.view.COUILinearLayout
import com.google.gson.Gson
import androidx.core.view.ViewCompat
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.AppIconLoader
import com.oplus.aimemory.base.BaseVMFragment
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.base.openLabel
import com.oplus.aimemory.base.openSource
import com.oplus.aimemory.base.adapter.BaseListAdapter
import com.oplus.aimemory.base.data.StringSetHolder
import com.oplus.aimemory.business.search.adapter.LabelRankAdapter
import com.oplus.aimemory.business.search.databinding.FragmentSearchBinding
import com.oplus.aimemory.business.search.databinding.LayoutHistoryFooterBinding
import com.oplus.aimemory.business.search.databinding.LayoutHistoryHeaderBinding
import com.oplus.aimemory.business.search.databinding.LayoutSearchListHeaderBinding
import com.oplus.aimemory.business.search.model.SearchViewState
import com.oplus.aimemory.business.search.util.Debouncer
import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.business.search.widget.TagChip
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.bean.Source
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.list.CommonListAdapter
import com.oplus.dmp.sdk.aiask.AIAskManager
import com.oplus.dmp.sdk.aiask.AIAskState
import com.oplus.dmp.sdk.aiask.NotSupportState
import com.oplus.dmp.sdk.aiask.data.QueryScope
import com.oplus.support.dmp.aiask.interfaces.AIAskCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Fragment built on BaseVMFragment; viewModel, binding and the hooks overridden below
 * (inflateBinding, onViewInflated, onPostViewCreated) come from that base class.
 */
class SearchFragment : BaseVMFragment<SearchViewModel, FragmentSearchBinding>() {

    /**
     * Views from the binding, cached on first use; the getters further down return these, so every
     * caller works on the same instances.
     */
    private val resultRecyclerViewLazy by lazy { binding.resultRecyclerview }
    private val historyRecyclerViewLazy by lazy { binding.historyRecyclerview }
    private val flowEmptyContainerLazy by lazy { binding.flowEmptyContainer }
    private val emptyContainerLazy by lazy { binding.emptyContainer }
    /**
     * Latest data from the collectors and the search: labels from the labels view state, sources,
     * search history and the memory results last shown. updateUI reads all four to choose between
     * the history view and the empty view, and each stays null until its first emission.
     */
    private var labelList: List<Label>? = null
    private var sourceList: List<Source>? = null
    private var historyList: List<SearchHistory>? = null
    private var memoryList: List<MemoryCoreField>? = null
    private var memoryResults: List<MemoryCoreField>? = null
    /**
     * Coroutine for the lookup started by the latest keystroke; it is cancelled before the next
     * one is launched, so a slower earlier query cannot overwrite newer results.
     */
    private var searchJob: Job? = null
    /**
     * aiQueryTime stamps the latest AI ask and is passed to the card together with the query.
     */
    private var aiQueryTime: Long = 0
    /**
     * Stamp that trackAiSearch last reported, compared with aiQueryTime so each AI query is
     * reported at most once.
     */
    private var lastAiQueryTime: Long = 0
    /**
     * Labels and memories judged on screen at the last scroll rest or UI update; exposurePageEnd
     * uses them as its default lists.
     */
    private var displayLabels: List<Label>? = null
    private var displayMemories: List<MemoryCoreField>? = null
    /**
     * Starting item list handed to the result adapter before any search runs.
     */
    private var initialMemoryList: List<MemoryCoreField> = mutableListOf()
    /**
     * True when the AI ask engine reports a state other than NotSupportState. updateUI refreshes
     * it on the IO dispatcher, so a given updateUI call sees the result of an earlier check, and
     * the value stays false until the first check finishes.
     */
    private var supportsAiAsk: Boolean = false
    private var selectedIds: HashSet<String>? = null
    /**
     * Keyword per memory in memoryList, index for index; compared with the next update so
     * redundant redraws can be skipped.
     */
    private var memoryKeywords: List<String> = mutableListOf()
    private lateinit var searchBar: COUISearchBar
    private lateinit var gson: Gson
    private lateinit var historyHeaderBinding: LayoutHistoryHeaderBinding
    private lateinit var tagBinding: LayoutHistoryFooterBinding
    private lateinit var searchListHeaderBinding: LayoutSearchListHeaderBinding
    private lateinit var tagListAdapter: LabelRankAdapter
    private lateinit var commonListAdapter: CommonListAdapter
    private var dialogBuilder: COUIAlertDialogBuilder? = null
    private var dialog: AlertDialog? = null
    /**
     * Trimmed text of the search box, updated on every keystroke and sent with each tracking
     * event.
     */
    internal var searchKeyword = ""
    /**
     * Set only when a history chip is tapped. While it is non-empty, tracking calls report the
     * query's source as "history" rather than "text".
     */
    private var searchText = ""
    // 1 history, 2 search result, 3 no result, 4 no related memory text
    private var pageType = 1
    private var tagLabels: MutableList<Label> = mutableListOf()
    private var tagNames: MutableList<String> = mutableListOf()
    private var prevMemoryList: List<MemoryCoreField>? = null
    /**
     * Start times per page, sent as start or card ids with tracking events. The members of each
     * pair (tag/source, start/exposure, start/reset) are set together. onStop zeroes them all, and
     * onStart treats a zero historyTagStartTime as the sign to refill them.
     */
    private var historyTagStartTime: Long
    private var historySourceStartTime: Long
    private var memoryStartTime: Long
    private var memoryExposureTime: Long
    private var noResultTextStartTime: Long
    private var noResultTextResetTime: Long
    private var noResultStartTime: Long
    private var noResultResetTime: Long

    /**
     * Seeds every start time from one clock reading, so events fired before the first page switch
     * already carry an id.
     */
    init {
        val currentTimeMillis = System.currentTimeMillis()
        historyTagStartTime = currentTimeMillis
        historySourceStartTime = currentTimeMillis
        memoryStartTime = currentTimeMillis
        memoryExposureTime = currentTimeMillis
        noResultTextStartTime = currentTimeMillis
        noResultTextResetTime = currentTimeMillis
        noResultStartTime = currentTimeMillis
        noResultResetTime = currentTimeMillis
    }

    /**
     * Lets onStart skip the label reload and the re-exposure on the very first start; at that
     * point onPostViewCreated requests labels and handleAllLoaded exposes the page once data
     * arrives.
     */
    private var firstStart = true
    private var ready: Boolean = true

    companion object {}

    override val trackPageId: String get() = "searchPage"
    /**
     * Inflates without attaching to the container; the fragment attaches the returned root itself.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentSearchBinding.inflate(inflater, container, false)

    /**
     * Runs once the view exists: requests labels from the view model and, on the IO dispatcher,
     * starts an AI ask with an empty query so the card is started before the first keyword.
     */
    override fun onPostViewCreated() {
        viewModel.getLabels()
        lifecycleScope.launch(Dispatchers.IO) {
            startAiAsk("")
        }
    }

    /**
     * Order matters. initSearchListViewHeader must run before initSearchListView, which adds the
     * header's root to the result adapter; otherwise the lateinit binding would throw. The four
     * collectors start last, after every view and adapter they update exists, and each lives in
     * lifecycleScope.
     */
    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        setupWindowInsets(view)
        initSearchBarView()
        initHistoryView()
        initSearchListViewHeader()
        initSearchListView()
        bindTouchListener(view)
        gson = Gson()
        lifecycleScope.launch {
            viewModel.getViewState().collect { viewState ->
                handleViewState(viewState)
            }
        }
        lifecycleScope.launch {
            viewModel.getSources().collect { sources: List<Source> ->
                handleMemorySource(sources)
            }
        }
        lifecycleScope.launch {
            viewModel.getSearchHistoryFlow().collect { searchHistories: List<SearchHistory> ->
                handleHistoryData(searchHistories)
            }
        }
        lifecycleScope.launch {
            viewModel.allDataLoaded.collect { allLoaded ->
                handleAllLoaded(allLoaded)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener(view: View) {
        // The container's touch listener lets a tap outside the search box close the keyboard.
        view.findViewById<View>(R.id.container)?.setOnTouchListener { v, event ->
            handleOutsideTouch(v, event)
        }
    }

    /**
     * Consumes a press only while the search box has focus: the keyboard is closed and the touch
     * goes no further. Any other event returns false and is left to normal handling.
     */
    private fun handleOutsideTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            AiMemoryLog.info(
                "SearchFragment",
                "onTouch focus ${searchBar.searchEditText.isFocused}"
            )
            // The cast assumes SearchActivity is the host; it throws a ClassCastException under
            // any other activity.
            if (searchBar.searchEditText.isFocused) {
                (activity as SearchActivity).hideKeyboard()
                return true
            }
        }
        return false
    }

    private fun initHistoryView() {
        // The header binding is inflated without a parent because it becomes a head view of
        // tagListAdapter a few lines down.
        historyHeaderBinding = LayoutHistoryHeaderBinding.inflate(LayoutInflater.from(requireContext()))
        tagBinding = LayoutHistoryFooterBinding.inflate(LayoutInflater.from(requireContext()))
        getHistoryRecycler().layoutManager = COUILinearLayoutManager(context)
        // The adapter wraps tagLabels, which starts empty; the history header added as its head
        // view carries the history, source and label sections.
        tagListAdapter = LabelRankAdapter(tagLabels, requireContext())
        getHistoryRecycler().adapter = tagListAdapter
        tagListAdapter.addHeadView(historyHeaderBinding.root)
        tagListAdapter.listener = object : BaseListAdapter.ItemClickListener<Label> {
            override fun onItemClick(item: Label, position: Int) {
                // Label names are shown with a "# " prefix, which is stripped before opening, so
                // "# Travel" opens the label named Travel.
                this@SearchFragment.openLabel(item.labelId,
                    item.labelName.removePrefix("# "),
                )
                lifecycleScope.launch(Dispatchers.Default) {
                    SearchTrackUtil.trackLabelClick(historyTagStartTime, historySourceStartTime, item.labelName)
                }
            }
        }
        // When the history list comes to rest, the labels on screen are measured again so a later
        // exposurePageEnd reports them.
        getHistoryRecycler().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                lifecycleScope.launch(Dispatchers.Default) {
                    // Runs on the Default dispatcher; loadVisibleLabels itself posts the
                    // measurement to the view and suspends until it is done.
                    displayLabels = loadVisibleLabels()
                }
            }
        })
        historyHeaderBinding.history.setExpandOnClickListener { view ->
            setHistoryExpandTracker(true)
        }
        historyHeaderBinding.history.setFoldOnClickListener { view ->
            setHistoryExpandTracker(false)
        }
        // Tapping a history chip puts its text in the box and moves the cursor to the end. setText
        // fires onTextChanged, which runs the search, and searchText marks the query as coming
        // from history.
        historyHeaderBinding.history.setOnItemClickListener { item ->
            val tagName = item.getContent()
            searchBar.searchEditText?.apply {
                searchText = tagName
                setText(searchText)
                setSelection(searchText.length)
            }
            lifecycleScope.launch(Dispatchers.Default) {
                SearchTrackUtil.trackMemorySearchResultClick(
                    historyTagStartTime,
                    historyDataList = historyList?.map { it.searchContent },
                    content = tagName,
                    cardStartId = historySourceStartTime
                )
            }
        }
        historyHeaderBinding.historySource.setExpandOnClickListener { view ->
            setHistorySourceExpandTracker(true)
        }
        historyHeaderBinding.historySource.setFoldOnClickListener { view ->
            setHistorySourceExpandTracker(false)
        }
        // Source chips open the app's memories by package and name. The tracked content joins name
        // and count with no separator, so "Notes" with 12 items is sent as "Notes12".
        historyHeaderBinding.historySource.setOnItemClickListener { item ->
            val source = item as SearchTagItem
            val appPkgName = source.getPkgName()
            val appName = source.getContent()
            // The number is the source's memory count, given by handleMemorySource when it builds
            // the chip data.
            val number = source.getNumber().toString()
            AiMemoryLog.debugWithThrowable(
                "SearchFragment",
                "historySource appPkgName= $appPkgName appName= $appName",
            )
            openSource(appPkgName,
                appName
            )
            lifecycleScope.launch(Dispatchers.Default) {
                SearchTrackUtil.trackMemorySearchResultClick(
                    historyTagStartTime,
                    sourceDataList = sourceList?.map { it.appName },
                    content = appName + number,
                    cardStartId = historySourceStartTime
                )
            }
        }
        historyHeaderBinding.historyLabels.setExpandOnClickListener { view ->
            setHistoryLabelsExpandTracker(true)
        }
        historyHeaderBinding.historyLabels.setFoldOnClickListener { view ->
            setHistoryLabelsExpandTracker(false)
        }
        // Label chips open by name only, with an empty label id. They use the same "# " stripping
        // and name-plus-count tracking as source chips.
        historyHeaderBinding.historyLabels.setOnItemClickListener {
            val source = it as SearchTagItem
            val appPkgName = source.getPkgName()
            val labelName = source.getContent()
            val number = source.getNumber().toString()
            AiMemoryLog.debugWithThrowable(
                "SearchFragment",
                "historyLabels appPkgName= $appPkgName labelName= $labelName",
            )
            this@SearchFragment.openLabel("",
                labelName.removePrefix("# "),
            )
            lifecycleScope.launch(Dispatchers.Default) {
                SearchTrackUtil.trackMemorySearchResultClick(
                    historyTagStartTime,
                    labelDataList = labelList?.map { it.labelName },
                    content = labelName + number,
                    cardStartId = historySourceStartTime
                )
            }
        }
        // Lets this list take part in nested scrolling with its scrolling parent.
        ViewCompat.setNestedScrollingEnabled(getHistoryRecycler(), true)
    }

    /**
     * Builds the search bar inside the toolbar and wires its back arrow, its search/cancel button
     * and its text watcher. The divider under the app bar is dropped in night mode and kept
     * otherwise.
     */
    private fun initSearchBarView() {
        val toolbar = binding.toolbar
        val context = toolbar.context
        val uiModeManager = requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES) {
            binding.appbarLayout.setHasDivider(false)
        } else {
            binding.appbarLayout.setHasDivider(true)
        }
        searchBar = COUISearchBar(context).apply {
            setSearchAnimateType(1)
        }
        // The bar spans the toolbar's width and is 48 dp tall, converted to pixels: at a density
        // of 3.0 that is 144 px.
        toolbar.setSearchView(
            searchBar,
            COUIToolbar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (context.resources.displayMetrics.density * 48).toInt()
            )
        )
        toolbar.titleMarginStart = 0
        toolbar.setIsTitleCenterStyle(false)
        // Hides the first action menu view among the toolbar's children and stops looking after
        // it.
        for (i in 0 until toolbar.childCount) {
            val child = toolbar.getChildAt(i)
            if (child is COUIActionMenuView) {
                child.visibility = View.GONE
                break
            }
        }
        searchBar.changeStateImmediately(1)
        searchBar.setNavigationViewDrawable(
            ResourcesCompat.getDrawable(
                searchBar.resources,
                com.support.appcompat.R.drawable.coui_back_arrow,
                searchBar.context.theme
            )
        )
        // Back arrow: leaves through handleBack, then reports an exit click tagged with the start
        // time of the page being left.
        searchBar.navigationView?.setOnClickListener {
            handleBack()
            val tagStartTime =
                if (pageType == 1) {
                    historyTagStartTime
                } else if (pageType == 2) {
                    memoryStartTime
                } else if (pageType == 3) {
                    noResultStartTime
                } else if (pageType == 4) {
                    noResultTextStartTime
                } else {
                    0L
                }
            // Page 1 reports as the search page; any other page type reports as the result page.
            val pageTag = if (pageType == 1) {
                "searchPage"
            } else {
                "searchResultPage"
            }
            // True once a history chip has filled the box; it decides between "history" and "text"
            // as the reported source of the query.
            val forHistory = searchText.isNotEmpty()
            lifecycleScope.launch(Dispatchers.Default) {
                SearchTrackUtil.trackMenuClick(
                    pageTag,
                    tagStartTime,
                    "退出",
                    searchKeyword,
                    if (forHistory) "history" else "text"
                )
            }
        }
        searchBar.functionalButton.text = searchBar.resources.getString(R.string.search_button_text)
        searchBar.searchEditText.hint = searchBar.resources.getString(R.string.search_edit_text_hint)
        searchBar.searchEditText.setLocalePreferredLineHeightForMinimumUsed(false)
        val voiceInputButton = searchBar.innerPrimaryButton
        voiceInputButton?.contentDescription =
            searchBar.resources.getString(com.support.toolbar.R.string.coui_voice_input_description)
        // One button serves as both search and cancel. The text watcher sets its label, and this
        // handler decides what to do by comparing that label with the search string.
        searchBar.functionalButton.setOnClickListener {
            if (searchBar.functionalButton.text == searchBar.resources.getString(R.string.search_button_text)) {
                val searchText = searchBar.searchEditText.text.toString()
                (activity as SearchActivity).hideKeyboard()
                // Saves the raw box text as a history entry; submitSearch trims it and ignores
                // blank input.
                submitSearch(searchText)
                lifecycleScope.launch(Dispatchers.Default) {
                    SearchTrackUtil.trackMenuClick(
                        if (pageType == 1) "searchPage" else "searchResultPage",
                        when (pageType) {
                            1 -> historyTagStartTime
                            2 -> memoryStartTime
                            3 -> noResultStartTime
                            4 -> noResultTextStartTime
                            else -> 0L
                        },
                        "搜索",
                        searchKeyword,
                        if (this@SearchFragment.searchText.isNotEmpty()) "history" else "text"
                    )
                }
            } else {
                // Cancel path: clearing the box fires onTextChanged with an empty string, which
                // shows the idle view through updateUI.
                searchBar.searchEditText.setText("")
                searchBar.functionalButton.text =
                    searchBar.resources.getString(R.string.search_button_text)
            }
        }
        searchBar.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Every edit restarts the lookup: the previous job is cancelled, then a new one on the
            // main thread updates the button label, stores the keyword and either shows the idle
            // view or fetches matches.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    val keyword = s.toString()
                    // The label is chosen from the untrimmed text, so a box holding only spaces
                    // offers cancel while searchKeyword is empty and the idle view is shown.
                    if (keyword.isEmpty()) {
                        searchBar.functionalButton.text =
                            searchBar.resources.getString(R.string.search_button_text)
                    } else {
                        searchBar.functionalButton.text =
                            searchBar.resources.getString(R.string.cancel_text)
                    }
                    AiMemoryLog.debugWithThrowable(
                        "SearchFragment",
                        "afterTextChanged",
                    )
                    // Trimming means " tea " and "tea" run the same lookup.
                    searchKeyword = keyword.trim()
                    if (searchKeyword.isEmpty()) {
                        updateUI(emptyList())
                    } else {
                        // The AI ask under the search box answers the same keyword, once its card is
                        // on screen: the card takes the engine's answers only while attached.
                        val aiQuery = searchKeyword
                        searchListHeaderBinding.acAsk.doOnAttach { startAiAsk(aiQuery) }
                        // searchDataMap gives memory ids as keys and the keyword matched for each
                        // as values. Only the keys go to the lookup, and first() takes one value
                        // from the flow instead of collecting, so the job ends after a single
                        // update.
                        val keywordIndexMap = searchDataMap()
                        val memories = viewModel.getMemoriesByIds(keywordIndexMap.keys.toList()).first()
                        handleMemoryListUpdate(
                            memories,
                            keywordIndexMap
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    /**
     * The header above the result list holds the AI ask card and a match subtitle. Its callback
     * logs and tracks queries, logs state changes and limits the card to the memory scope.
     */
    private fun initSearchListViewHeader() {
        searchListHeaderBinding =
            LayoutSearchListHeaderBinding.inflate(LayoutInflater.from(requireContext()))
        searchListHeaderBinding.acAsk.setAIAskCallback(object : AIAskCallback {
            override fun interceptQuery(query: String): Boolean {
                AiMemoryLog.debugWithThrowable(
                    "SearchFragment",
                    "onQueryChanged query= $query",
                )
                lifecycleScope.launch {
                    SearchTrackUtil.trackAiQuery(query)
                }
                // Tracking runs in its own coroutine and the inherited result decides whether the
                // query is intercepted, so tracking does not change the outcome.
                return super.interceptQuery(query)
            }

            override fun onAIAskStateChanged(state: AIAskState<*, *>) {
                val stateName = state.state
                val stateCode = state.stateCode()
                val progress = state.progress
                AiMemoryLog.debugWithThrowable(
                    "SearchFragment",
                    "onAIAskStateChanged state= $stateName stateCode= $stateCode progress= $progress",
                )
            }

            // The default scopes and the selectable scopes are both memory only.
            override fun getDefaultScopes(): Array<QueryScope> {
                return arrayOf(QueryScope.MEMORY)
            }

            override fun getAvailableScopes(): Array<QueryScope> {
                return arrayOf(QueryScope.MEMORY)
            }
        })
    }

    /**
     * Result list: vertical, with the AI ask header as its head view.
     */
    private fun initSearchListView() {
        getResultRecyclerView().layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        commonListAdapter = CommonListAdapter(initialMemoryList, this)
        getResultRecyclerView().adapter = commonListAdapter
        commonListAdapter.addHeadView(
            searchListHeaderBinding.root,
        )
        // A tap reports the click with its position and the page timers, opens the memory and
        // saves the current box text as history.
        commonListAdapter.listener = object : BaseListAdapter.ItemClickListener<MemoryCoreField> {
            override fun onItemClick(item: MemoryCoreField, position: Int) {
                lifecycleScope.launch {
                    SearchTrackUtil.trackMemoryResultClick(
                        memoryStartTime,
                        item,
                        position,
                        memoryExposureTime,
                        searchKeyword,
                        if (searchText.isNotEmpty()) "history" else "text"
                    )
                }
                openDetail(item.memoryId)
                // Reads the live box text rather than searchKeyword; submitSearch trims it before
                // storing.
                val text = searchBar.searchEditText.text.toString()
                submitSearch(text)
            }
        }
        ViewCompat.setNestedScrollingEnabled(getResultRecyclerView(), true)
        // Exposure follows scrolling. Starting a drag closes the current page's exposure; coming
        // to rest opens a new one with fresh start times, so each drag followed by a rest gives
        // one end/start pair.
        getResultRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // The re-exposure goes through Debouncer.submit and then runs in
                        // lifecycleScope, with resetTime true.
                        val debouncer = Debouncer()
                        debouncer.submit {
                            lifecycleScope.launch {
                                exposePage(pageType, true)
                            }
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        lifecycleScope.launch {
                            exposurePageEnd(pageType)
                        }
                    }

                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Pads the top by the status bar height and keeps the other padding.
     */
    override fun setupWindowInsets(view: View) {
        view.setOnApplyWindowInsetsListener { v, windowInsets ->
            val systemBarsInsets =
                windowInsets.getInsets(WindowInsets.Type.statusBars())
            v.setPadding(
                v.paddingLeft, systemBarsInsets.top,
                v.paddingRight, v.paddingBottom
            )
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        // Asks for a first dispatch, so the padding is applied without waiting for the next inset
        // change.
        view.requestApplyInsets()
    }

    private fun getEmptyLoadingView(): COUILottieLoadingView {
        return emptyContainerLazy
    }

    private fun getFlowEmptyView(): Flow {
        return flowEmptyContainerLazy
    }

    private fun getHistoryRecycler(): COUIRecyclerView {
        return historyRecyclerViewLazy
    }

    /**
     * Order-free comparison: true only when both lists are non-empty, equal in size and this list
     * contains every element of the other, so [a, b] against [b, a] counts as the same. An empty
     * or null side always gives false, so empty updates are never skipped as duplicates.
     */
    private fun List<Any>.isSameList(compLabels: List<Any>?): Boolean {
        var isSameAS = false
        if (!isEmpty() && !compLabels.isNullOrEmpty()) {
            val list = map { it }
            val compList = compLabels.map { it }
            if (list.containsAll(compList) && list.size == compList.size) {
                isSameAS = true
            }
            AiMemoryLog.info("SearchFragment", "isSameAS: $isSameAS")
        }
        return isSameAS
    }

    /**
     * Stamps the query with the current time and passes both to the card; trackAiSearch compares
     * this stamp later.
     */
    private fun startAiAsk(query: String) {
        AiMemoryLog.verbose("SearchFragment", "startAiAsk() -> query: $query")
        aiQueryTime = System.currentTimeMillis()
        searchListHeaderBinding.acAsk.startAIAsk(query, aiQueryTime)
    }

    /**
     * Saves a query to history. Null falls back to searchKeyword, and the text is trimmed: "  tea
     * " is stored as "tea", while "   " is dropped. The save goes through Debouncer.submit.
     */
    fun submitSearch(newText: String?) {
        Debouncer().submit {
            val textToUse = newText?.trim() ?: searchKeyword.trim()
            AiMemoryLog.verbose("SearchFragment", "updateHistoryData textToUse: $textToUse")
            if (textToUse.isNotEmpty()) {
                val history = SearchHistory(searchContent = textToUse)
                viewModel.updateHistoryData(history)
            }
        }
    }

    /**
     * Pairs each memory with its matched keyword, using "" when the id has no entry, so
     * keywords[i] belongs to dataList[i].
     */
    private fun handleMemoryListUpdate(dataList: List<MemoryCoreField>, keywordIndexMap: Map<String, String>) {
        val keywords = mutableListOf<String>()
        for (field in dataList) {
            keywords.add(
                if (keywordIndexMap.containsKey(field.memoryId)) keywordIndexMap[field.memoryId].toString() else ""
            )
        }
        AiMemoryLog.debugLong("SearchFragment", "getMemoriesByIds MemoryListUpdate: $dataList")
        AiMemoryLog.debugLong("SearchFragment", "getMemoriesByIds MemoryListUpdate: $keywordIndexMap")
        // When both the memories and the keywords match what is shown, nothing is redrawn;
        // otherwise both are stored, handed to the adapter and updateUI picks the page.
        if (dataList.isSameList(memoryList) && keywords.isSameList(memoryKeywords)) {
            AiMemoryLog.info("SearchFragment", "the same data")
            return
        }
        memoryList = dataList
        memoryKeywords = keywords
        commonListAdapter.setKeyWordData(keywords, dataList)
        updateUI(dataList)
    }

    /**
     * Chooses one of four views. Matches show the result list (page 2). With an empty keyword it
     * shows the history view (page 1), or the empty view when no history, source, label or memory
     * data exists. A keyword of four or more characters with AI support shows page 4; anything
     * else shows the empty view (page 3). Example: no matches for "tea" gives page 3, and "green
     * tea" with support gives page 4. allLoadedMethod true skips page tracking, since
     * handleAllLoaded does that itself.
     */
    private fun updateUI(dataList: List<MemoryCoreField>, allLoadedMethod: Boolean = false) {
        if (dataList.isNotEmpty()) {
            AiMemoryLog.debugLong("SearchFragment", "updateUI subtitle : dataList= $dataList")
            getHistoryRecycler().visibility = View.GONE
            getResultRecyclerView().visibility = View.VISIBLE
            searchListHeaderBinding.subtitle.visibility = View.VISIBLE
            getFlowEmptyView().visibility = View.GONE
            // The app bar is rebound to whichever list is now shown.
            bindAppBar(getResultRecyclerView())
            // Measures the memories on screen in the background so a later exposurePageEnd can
            // report them.
            lifecycleScope.launch(Dispatchers.Default) {
                displayMemories = loadVisibleMemories()
            }
            if (!allLoadedMethod) {
                // pageType is read before trackSearchPage changes it from its own coroutine. A
                // differing value means the page just switched, so the result timers restart.
                val prePageType = pageType
                trackSearchPage(2, dataList)
                AiMemoryLog.debugWithThrowable(
                    "SearchFragment",
                    "updateUI trackSearchPage sameList=${prevMemoryList != dataList}  prePageType= $prePageType",
                )
                if (prePageType != 2) {
                    memoryStartTime = System.currentTimeMillis()
                    memoryExposureTime = memoryStartTime
                }
            }
            trackAiSearch()
        } else {
            // Refreshes AI ask support in the background; this call and its log still use the
            // previous value.
            lifecycleScope.launch(Dispatchers.IO) {
                context?.let {
                    supportsAiAsk = AIAskManager.getInstance().getAIAskState(it) != NotSupportState
                }
            }
            AiMemoryLog.debugWithThrowable(
                "SearchFragment",
                "updateUI dataList= $dataList isSupportAIAsk= $supportsAiAsk",
            )
            if (TextUtils.isEmpty(searchKeyword)) {
                // Nothing at all to show: the empty view appears with the keyboard opened and the
                // loading animation's repeat count set to 0, and it is tracked as page 3.
                if (historyList.isNullOrEmpty() && sourceList.isNullOrEmpty() && labelList.isNullOrEmpty() && memoryList.isNullOrEmpty()) {
                    getHistoryRecycler().visibility = View.GONE
                    getResultRecyclerView().visibility = View.GONE
                    getFlowEmptyView().visibility = View.VISIBLE
                    searchBar.openSoftInput(true)
                    getEmptyLoadingView().loadingView?.apply {
                        repeatCount = 0
                    }
                    if (!allLoadedMethod) {
                        val prePageType = pageType
                        trackSearchPage(3)
                        if (prePageType != 3) {
                            noResultStartTime = System.currentTimeMillis()
                            noResultResetTime = noResultStartTime
                        }
                    }
                    return
                }
                // History view: the app bar moves to the history list, the labels on screen are
                // measured, and the history timers restart only when arriving from another page.
                getHistoryRecycler().visibility = View.VISIBLE
                getResultRecyclerView().visibility = View.GONE
                getFlowEmptyView().visibility = View.GONE
                bindAppBar(getHistoryRecycler())
                lifecycleScope.launch(Dispatchers.Default) {
                    displayLabels = loadVisibleLabels()
                }
                if (!allLoadedMethod) {
                    val prePageType = pageType
                    trackSearchPage(1)
                    if (prePageType != 1) {
                        historyTagStartTime = System.currentTimeMillis()
                        historySourceStartTime = historyTagStartTime
                    }
                }
            } else if (searchKeyword.length >= 4 && supportsAiAsk) {
                // Page 4: the result list stays visible so the AI ask card in its header can
                // answer the keyword, while the match subtitle is hidden.
                getFlowEmptyView().visibility = View.GONE
                getHistoryRecycler().visibility = View.GONE
                getResultRecyclerView().visibility = View.VISIBLE
                searchListHeaderBinding.subtitle.visibility = View.GONE
                if (!allLoadedMethod) {
                    val prePageType = pageType
                    trackSearchPage(4)
                    if (prePageType != 4) {
                        noResultTextStartTime = System.currentTimeMillis()
                        noResultTextResetTime = noResultTextStartTime
                    }
                }
                trackAiSearch()
            } else {
                // Short keywords, or no AI support, fall back to the empty view, tracked as page
                // 3.
                getHistoryRecycler().visibility = View.GONE
                getResultRecyclerView().visibility = View.GONE
                getFlowEmptyView().visibility = View.VISIBLE
                searchBar.openSoftInput(true)
                getEmptyLoadingView().loadingView?.apply {
                    repeatCount = 0
                }
                if (!allLoadedMethod) {
                    val prePageType = pageType
                    trackSearchPage(3)
                    if (prePageType != 3) {
                        noResultStartTime = System.currentTimeMillis()
                        noResultResetTime = noResultStartTime
                    }
                }
            }
        }
    }

    /**
     * Reports a result exposure once per AI query: only when the stamp from startAiAsk has not
     * been reported yet and the keyword has at least four characters. Repeated updateUI calls for
     * the same ask report once; a new ask with a new stamp reports again.
     */
    private fun trackAiSearch() {
        if (lastAiQueryTime != aiQueryTime && searchKeyword.length >= 4) {
            lastAiQueryTime = aiQueryTime
            lifecycleScope.launch(Dispatchers.Default) {
                // The start time matches the page type at the moment the coroutine runs.
                val startTime = when (pageType) {
                    1 -> historyTagStartTime
                    2 -> memoryStartTime
                    3 -> noResultStartTime
                    4 -> noResultTextStartTime
                    else -> 0L
                }
                SearchTrackUtil.trackSearchResultExposure(
                    startTime,
                    searchKeyword,
                    if (searchText.isNotEmpty()) "history" else "text",
                    aiQueryTime
                )
            }
        }
    }

    /**
     * Switches the tracked page. If the type differs, exposure for the old page is closed (with
     * dataList as the fallback memory list) before the new type is stored; the same type does
     * nothing. The work runs on the Default dispatcher, so pageType can change after this function
     * returns.
     */
    private fun trackSearchPage(pageType: Int, dataList: List<MemoryCoreField>? = null) {
        lifecycleScope.launch(Dispatchers.Default) {
            if (this@SearchFragment.pageType != pageType) {
                exposurePageEnd(this@SearchFragment.pageType, dataList = dataList)
                this@SearchFragment.pageType = pageType
            }
        }
    }

    private fun getResultRecyclerView(): COUIRecyclerView {
        return resultRecyclerViewLazy
    }

    /**
     * After onStop zeroed the timers, all of them are refilled from one clock reading.
     */
    override fun onStart() {
        super.onStart()
        if (historyTagStartTime == 0L) {
            AiMemoryLog.info(
                "SearchFragment",
                "onStart historyPageStartTime= $historyTagStartTime"
            )
            val currentTimeMillis = System.currentTimeMillis()
            historyTagStartTime = currentTimeMillis
            historySourceStartTime = currentTimeMillis
            memoryStartTime = currentTimeMillis
            memoryExposureTime = currentTimeMillis
            noResultTextStartTime = currentTimeMillis
            noResultTextResetTime = currentTimeMillis
            noResultStartTime = currentTimeMillis
            noResultResetTime = currentTimeMillis
        }
        // Later starts, but not the first, reload the labels and report the current page again
        // after a 300 ms delay, with fresh timers.
        if (firstStart) {
            firstStart = false
            return
        }
        viewModel.getLabels()
        lifecycleScope.launch(Dispatchers.Default) {
            delay(300)
            exposePage(pageType, true)
        }
    }

    /**
     * Reports entering a page, with isIn true. resetTime restarts that page's timers so a
     * re-exposure counts as a new stay. Page 2 reports the memory cards on screen; pages 3 and 4
     * report one fixed card with its text and the keyword.
     */
    private fun exposePage(pageType: Int, resetTime: Boolean) {
        when (pageType) {
            1 -> {
                val showHistoryFoldedLabels =
                    historyHeaderBinding.history.expandState
                // Expanded with data: every history entry. Folded or empty: only the chip texts
                // currently visible, whose views are COUIChip here.
                val historyDataList = historyList?.takeIf { showHistoryFoldedLabels && it.isNotEmpty() }?.map {
                    it.searchContent
                } ?: historyHeaderBinding.history.flowContainer.visibleChips.map {
                    (it as COUIChip).text.toString()
                }
                val showSourceFoldedLabels =
                    historyHeaderBinding.historySource.expandState
                // Same choice for sources, except the visible chips are layouts whose text is read
                // from their label view.
                val sourceDataList = sourceList?.takeIf {
                    showSourceFoldedLabels && it.isNotEmpty()
                }?.map {
                    it.appName
                } ?: historyHeaderBinding.historySource.flowContainer.visibleChips.map {
                    val label =
                        (it as COUILinearLayout).findViewById<TextView>(R.id.tag_source_or_labels_text)
                    label.text.toString()
                }
                if (resetTime) {
                    historyTagStartTime = System.currentTimeMillis()
                    historySourceStartTime = historyTagStartTime
                }
                SearchTrackUtil.trackPageExposure(
                    historyTagStartTime,
                    true
                )
                SearchTrackUtil.trackMenuExposure(
                    historySourceStartTime,
                    isIn = true,
                )
                // The visible labels are measured asynchronously, so the history exposure is sent
                // after the page and menu events.
                lifecycleScope.launch {
                    displayLabels = loadVisibleLabels()
                    SearchTrackUtil.trackHistoryExposure(
                        historyTagStartTime,
                        historyDataList,
                        sourceDataList,
                        displayLabels?.map { it.labelName },
                        historySourceStartTime,
                        true
                    )
                }
            }

            // Result page: reports the page, then the memory cards measured on screen, tagged with
            // the keyword and its source.
            2 -> {
                if (resetTime) {
                    memoryExposureTime = System.currentTimeMillis()
                    memoryStartTime = memoryExposureTime
                }
                SearchTrackUtil.trackResultPageExposure(
                    memoryStartTime,
                    true,
                )
                SearchTrackUtil.trackMenuExposure(memoryStartTime, "searchResultPage", true)
                lifecycleScope.launch {
                    val visibleMemories = loadVisibleMemories()
                    AiMemoryLog.verbose(
                        "SearchFragment",
                        "exposurePageStart getMemoryList list = $visibleMemories"
                    )
                    SearchTrackUtil.trackMemoryCardExposure(
                        memoryStartTime,
                        visibleMemories,
                        "matchMemoryCard",
                        memoryExposureTime,
                        inputText = searchKeyword,
                        createType = if (searchText.isNotEmpty()) "history" else "text",
                        isIn = true
                    )
                }
            }

            // No-result page: reports the fixed no-result card with its text and the keyword.
            3 -> {
                if (resetTime) {
                    noResultStartTime = System.currentTimeMillis()
                    noResultResetTime = noResultStartTime
                }
                SearchTrackUtil.trackResultPageExposure(
                    noResultStartTime,
                    true
                )
                SearchTrackUtil.trackMenuExposure(
                    noResultStartTime,
                    "searchResultPage",
                    true
                )
                SearchTrackUtil.trackMemoryCardExposure(
                    noResultStartTime,
                    null,
                    "noSearchResultCard",
                    noResultResetTime,
                    "\u8fd8\u6ca1\u6709\u8bb0\u5f55\u76f8\u5173\u5185\u5bb9",
                    searchKeyword,
                    if (searchText.isNotEmpty()) "history" else "text",
                    true
                )
            }

            // Page 4 reports its own fixed card type and text in the same way as page 3.
            4 -> {
                if (resetTime) {
                    noResultTextStartTime = System.currentTimeMillis()
                    noResultTextResetTime = noResultTextStartTime
                }
                SearchTrackUtil.trackResultPageExposure(
                    noResultTextStartTime,
                    true,
                )
                SearchTrackUtil.trackMenuExposure(
                    noResultTextStartTime,
                    "searchResultPage",
                    true
                )
                SearchTrackUtil.trackMemoryCardExposure(
                    noResultTextStartTime,
                    null,
                    "noSearchResultTextCard",
                    noResultTextResetTime,
                    "\u65e0\u5173\u8054\u8bb0\u5fc6",
                    searchKeyword,
                    if (searchText.isNotEmpty()) "history" else "text",
                    true
                )
            }
        }
    }

    /**
     * Reports leaving a page, with isIn false. labels and dataList default to the lists last
     * measured on screen.
     */
    private fun exposurePageEnd(
        outType: Int,
        labels: List<Label>? = displayLabels,
        dataList: List<MemoryCoreField>? = displayMemories
    ) {
        when (outType) {
            1 -> {
                val showHistoryFoldedLabels =
                    historyHeaderBinding.history.expandState
                // Same choice as in exposePage: the whole history when expanded and non-empty,
                // otherwise the visible chips.
                val historyDataList = if (showHistoryFoldedLabels && !historyList.isNullOrEmpty()) {
                    historyList?.map { it.searchContent }
                } else {
                    historyHeaderBinding.history.flowContainer.visibleChips.map {
                        (it as COUIChip).text.toString()
                    }
                }
                val showSourceFoldedLabels =
                    historyHeaderBinding.historySource.expandState
                val sourceDataList = if (showSourceFoldedLabels && !sourceList.isNullOrEmpty()) {
                    sourceList?.map { it.appName }
                } else {
                    historyHeaderBinding.historySource.flowContainer.visibleChips.map {
                        val label =
                            (it as COUILinearLayout).findViewById<TextView>(R.id.tag_source_or_labels_text)
                        label.text.toString()
                    }
                }
                SearchTrackUtil.trackPageExposure(historyTagStartTime, false)
                SearchTrackUtil.trackMenuExposure(historySourceStartTime, isIn = false)
                SearchTrackUtil.trackHistoryExposure(
                    historyTagStartTime,
                    historyDataList,
                    sourceDataList,
                    labels?.map { it.labelName },
                    historySourceStartTime,
                    false
                )
            }

            2 -> {
                SearchTrackUtil.trackResultPageExposure(memoryStartTime, false)
                SearchTrackUtil.trackMenuExposure(memoryStartTime, "searchResultPage", false)
                // A non-null displayMemories is used ahead of the dataList argument; the argument
                // only counts when nothing has been measured yet.
                val list = displayMemories ?: dataList
                AiMemoryLog.verbose(
                    "SearchFragment",
                    "exposurePageEnd getMemoryList list = $list"
                )
                SearchTrackUtil.trackMemoryCardExposure(
                    memoryStartTime,
                    list,
                    "matchMemoryCard",
                    memoryExposureTime,
                    inputText = searchKeyword,
                    createType = if (searchText.isNotEmpty()) "history" else "text",
                    isIn = false
                )
            }

            3 -> {
                SearchTrackUtil.trackResultPageExposure(noResultStartTime, false)
                SearchTrackUtil.trackMenuExposure(noResultStartTime, "searchResultPage", false)
                SearchTrackUtil.trackMemoryCardExposure(
                    noResultStartTime,
                    null,
                    "noSearchResultCard",
                    noResultStartTime,
                    "\u8fd8\u6ca1\u6709\u8bb0\u5f55\u76f8\u5173\u5185\u5bb9",
                    searchKeyword,
                    if (searchText.isNotEmpty()) "history" else "text",
                    false
                )
            }

            4 -> {
                SearchTrackUtil.trackResultPageExposure(noResultTextStartTime, false)
                SearchTrackUtil.trackMenuExposure(noResultTextStartTime, "searchResultPage", false)
                SearchTrackUtil.trackMemoryCardExposure(
                    noResultTextStartTime,
                    null,
                    "noSearchResultTextCard",
                    noResultTextStartTime,
                    "\u65e0\u5173\u8054\u8bb0\u5fc6",
                    searchKeyword,
                    if (searchText.isNotEmpty()) "history" else "text",
                    false
                )
            }
        }
    }

    /**
     * Returns the memories currently on screen in the result list. A null or empty memoryList
     * returns an empty list without touching the view.
     */
    private suspend fun loadVisibleMemories(): List<MemoryCoreField> {
        return memoryList?.takeIf { it.isNotEmpty() }?.let { fullList ->
            AiMemoryLog.verbose(
                "SearchFragment",
                "getMemoryList memoryDataList = $fullList"
            )
            // The measurement is posted to the view's message queue and runs on the main thread;
            // the coroutine resumes from that callback.
            suspendCoroutine { for_resume ->
                getResultRecyclerView().post {
                    val lm = getResultRecyclerView().layoutManager as? LinearLayoutManager
                    if (lm != null) {
                        val firstPos = lm.findFirstVisibleItemPosition()
                        val lastPos = lm.findLastVisibleItemPosition()
                        // A negative first position, a last position past the end, a reversed
                        // range or a layout manager that is not a LinearLayoutManager returns the
                        // whole list.
                        if (firstPos < 0 || lastPos >= fullList.size || firstPos > lastPos) {
                            for_resume.resume(fullList)
                        } else {
                            // Both ends are inclusive: positions 2 to 5 in a 10-item list return
                            // items 2, 3, 4 and 5.
                            val visible = fullList.subList(firstPos, lastPos + 1)
                            AiMemoryLog.debugWithThrowable(
                                "SearchFragment",
                                "getMemoryList  firstPosition=$firstPos  lastPosition=$lastPos"
                            )
                            for_resume.resume(visible)
                        }
                    } else {
                        for_resume.resume(fullList)
                    }
                }
            }
        } ?: emptyList()
    }

    /**
     * Same measurement for the history list against labelList, with the same fallbacks to the
     * whole list or to an empty one.
     */
    private suspend fun loadVisibleLabels(): List<Label> {
        return labelList?.takeIf { it.isNotEmpty() }?.let { fullList ->
            AiMemoryLog.debugWithThrowable(
                "SearchFragment",
                "getLabelsList labelList = $fullList",
            )
            suspendCoroutine { continuation ->
                getHistoryRecycler().post {
                    val lm = getHistoryRecycler().layoutManager as? LinearLayoutManager
                    if (lm != null) {
                        val firstPos = lm.findFirstVisibleItemPosition()
                        val lastPos = lm.findLastVisibleItemPosition()
                        if (firstPos < 0 || lastPos >= fullList.size || firstPos > lastPos) {
                            continuation.resume(fullList)
                        } else {
                            val visible = fullList.subList(firstPos, lastPos + 1)
                            AiMemoryLog.debugWithThrowable(
                                "SearchFragment",
                                "getLabelsList  firstPosition=$firstPos  lastPosition=$lastPos"
                            )
                            continuation.resume(visible)
                        }
                    } else {
                        continuation.resume(fullList)
                    }
                }
            }
        } ?: emptyList()
    }

    /**
     * When allDataLoaded emits true, redraws without page tracking and, 300 ms later, reports the
     * current page with fresh timers; false is ignored.
     */
    fun handleAllLoaded(allLoaded: Boolean) {
        if (!allLoaded) return
        updateUI(emptyList(), true)
        lifecycleScope.launch(Dispatchers.Default) {
            delay(300)
            exposePage(pageType, true)
        }
    }

    /**
     * Only the labels state carries data; Initial does nothing.
     */
    private fun handleViewState(viewState: SearchViewState) {
        AiMemoryLog.debugWithThrowable(
            "SearchFragment",
            "handleViewState: $viewState",
        )
        when (viewState) {
            is SearchViewState.LabelsViewState -> handleLabelUpdate(viewState)
            SearchViewState.Initial -> {}
        }
    }

    /**
     * Fills a source or label chip. The count is coloured with a span and placed after the name,
     * or before it when the layout is right-to-left. Type 3 marks a label: a "#" is added, the
     * icon is hidden and the text is set at once. Other types load the app icon for pkg and set
     * the text in the callback.
     */
    fun bindChip(
        chip: View,
        appName: String,
        pkg: String,
        number: Long,
        type: Int
    ) {
        val numberColor = resources.getColor(R.color.search_source_number_color, context?.theme)
        val numberStr = number.toString()
        val numberStrSpan = SpannableString(numberStr).apply {
            setSpan(
                ForegroundColorSpan(numberColor),
                0, numberStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Example, left-to-right: type 2 with "Notes" and 12 gives "Notes 12", and type 3 gives "#
        // Notes 12". Right-to-left type 3 gives "12 Notes #".
        val textContent: SpannableStringBuilder = if (
            AppContextHolder.getContext().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        ) {
            if (type == 3) {
                SpannableStringBuilder()
                    .append(numberStrSpan)
                    .append(" ")
                    .append("$appName #")
            } else {
                SpannableStringBuilder()
                    .append(numberStrSpan)
                    .append(" ")
                    .append(appName)
            }

        } else {
            if (type == 3) {
                SpannableStringBuilder()
                    .append("# $appName")
                    .append(" ")
                    .append(numberStrSpan)
            } else {
                SpannableStringBuilder()
                    .append(appName)
                    .append(" ")
                    .append(numberStrSpan)
            }
        }
        val icon = chip.findViewById<ImageView>(R.id.tag_source_icon)
        val text = chip.findViewById<COUITextView>(R.id.tag_source_or_labels_text)
        if (type == 3) {
            icon?.visibility = View.GONE
            text?.text = textContent
        } else {
            AppIconLoader.loadAppIcon(
                pkg,
                true
            ) { bitmap ->
                applyChipIcon(chip, icon, text, textContent, bitmap)
            }
        }
    }

    /**
     * Icon callback: sets the bitmap when both it and the icon view exist. The icon is made
     * visible and the text set even when no bitmap came back.
     */
    private fun applyChipIcon(
        chipView: View,
        icon: ImageView?,
        text: COUITextView?,
        textContent: SpannableStringBuilder,
        bitmap: Bitmap?
    ) {
        if (bitmap != null && icon != null) {
            icon.setImageDrawable(BitmapDrawable(chipView.resources, bitmap))
        }
        icon?.visibility = View.VISIBLE
        text?.text = textContent
    }

    /**
     * Shows a two-button confirm dialog with a blurred background. Builder and dialog are kept so
     * repeat taps can be refused while it shows, and so onDestroy can dismiss it.
     */
    private fun setupConfirmDialog(
        ctx: Context,
        title: String? = null,
        message: String? = null,
        positiveClick: DialogInterface.OnClickListener,
        negativeClick: DialogInterface.OnClickListener,
    ) {
        dialogBuilder = COUIAlertDialogBuilder(ctx).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(
                resources.getString(R.string.dialog_btn_positive_txt),
                positiveClick
            )
            setNegativeButton(
                resources.getString(R.string.dialog_btn_negative_txt),
                negativeClick
            )
            setBlurBackgroundDrawable(true)
        }
        dialog = dialogBuilder?.show()
    }

    /**
     * Resets the app bar, refreshes its divider and binds it to the given list.
     */
    private fun bindAppBar(list: RecyclerView) {
        val appBar = binding.appbarLayout
        appBar.reset()
        appBar.refreshDivider()
        appBar.bindRecyclerView(list)
    }

    /**
     * Stores the history and shows it as chips, each carrying the row id as its number, or hides
     * the section when the list is empty.
     */
    private fun handleHistoryData(searchHistories: List<SearchHistory>) {
        historyList = searchHistories
        AiMemoryLog.debugLong(
            "SearchFragment",
            "handleHistoryData dataList: $searchHistories"
        )
        if (searchHistories.isEmpty()) {
            historyHeaderBinding.historyContainer.visibility = View.GONE
        } else {
            historyHeaderBinding.historyContainer.visibility = View.VISIBLE
            val tagList = searchHistories.map {
                SearchTagItem(it.searchContent, null, it.id)
            }
            historyHeaderBinding.history.setTags(tagList, tagType = 1)
            historyHeaderBinding.history.setOnDeleteClickAfterEnterListener { view ->
                onHistoryDeleteClick(view)
            }
        }
        // historyLoaded is set either way, even for an empty list.
        viewModel.historyLoaded.value = true
    }

    /**
     * Asks before clearing all history. A second tap while the dialog shows is ignored, and the
     * keyboard is closed first.
     */
    private fun onHistoryDeleteClick(view: View) {
        if (dialog?.isShowing == true) return
        if (searchBar.searchEditText.isFocused) {
            (activity as SearchActivity).hideKeyboard()
        }
        context?.let { ctx ->
            val dialogTime = System.currentTimeMillis()
            // Confirm clears the chips, marks every entry deleted and hides the history list when
            // no sources, labels or memories remain. Both buttons and the dialog exposure are
            // tracked with the same dialogTime.
            setupConfirmDialog(
                ctx,
                resources.getString(R.string.dialog_btn_title),
                positiveClick = { _, _ ->
                    historyHeaderBinding.history.clearTags()
                    viewModel.markAllSearchHistoryAsDelete()
                    if (sourceList.isNullOrEmpty() && labelList.isNullOrEmpty() && memoryList.isNullOrEmpty()) {
                        getHistoryRecycler().visibility = View.GONE
                    }
                    lifecycleScope.launch {
                        SearchTrackUtil.trackClearButtonClick(
                            historyTagStartTime,
                            true,
                            dialogTime
                        )
                    }
                },
                negativeClick = { _, _ ->
                    lifecycleScope.launch {
                        SearchTrackUtil.trackClearButtonClick(
                            historyTagStartTime,
                            false,
                            dialogTime
                        )
                    }
                }
            )
            lifecycleScope.launch {
                SearchTrackUtil.trackClearHistoryExposure(
                    historyTagStartTime,
                    dialogTime,
                    true
                )
            }
        }
    }

    /**
     * Shows up to 15 source apps as type-2 chips with their counts, then sets sourcesLoaded.
     */
    private fun handleMemorySource(dataList: List<Source>) {
        AiMemoryLog.verboseLong("SearchFragment", "handleMemorySource: $dataList")
        // An unchanged non-empty list returns here, before sourcesLoaded is set. Empty lists
        // always pass the check and hide the section.
        if (dataList.isSameList(sourceList)) return
        sourceList = dataList
        historyHeaderBinding.historySourceContainer.visibility = View.VISIBLE
        historyHeaderBinding.historySource.deleteIcon.visibility = View.GONE
        if (dataList.isEmpty()) {
            historyHeaderBinding.historySourceContainer.visibility = View.GONE
        } else {
            historyHeaderBinding.historySourceContainer.visibility = View.VISIBLE
            historyHeaderBinding.historySource.setTags(
                dataList.take(15).map {
                    SearchTagItem(it.appName, it.packageName, it.count.toLong())
                },
                ::bindChip,
                2,
            )
        }
        viewModel.sourcesLoaded.value = true
    }

    /**
     * Shows up to 15 labels as type-3 chips. Unlike sources there is no unchanged-list check, so
     * every labels state redraws. Sets labelsLoaded at the end.
     */
    private fun handleLabelUpdate(viewState: SearchViewState.LabelsViewState) {
        val dataList = viewState.labels
        labelList = dataList
        AiMemoryLog.verboseLong("SearchFragment", "handleLabelUpdate dataList: $dataList")
        historyHeaderBinding.historyLabelsContainer.visibility = View.VISIBLE
        historyHeaderBinding.historyLabels.deleteIcon.visibility = View.GONE
        if (dataList.isEmpty()) {
            historyHeaderBinding.historyLabelsContainer.visibility = View.GONE
        } else {
            historyHeaderBinding.historyLabelsContainer.visibility = View.VISIBLE
            historyHeaderBinding.historyLabels.setTags(
                dataList.take(15).map {
                    SearchTagItem(it.labelName, null, it.count.toLong())
                },
                ::bindChip,
                3,
            )
        }
        viewModel.labelsLoaded.value = true
    }

    /**
     * Expand and fold taps on each section report that section's full list with the current
     * history timers.
     */
    private fun setHistoryExpandTracker(isExpand: Boolean) {
        lifecycleScope.launch(Dispatchers.Default) {
            SearchTrackUtil.trackExpandCollapseClick(
                historyTagStartTime,
                historyDataList = historyList?.map { it.searchContent },
                isExpand = isExpand,
                cardStartId = historySourceStartTime
            )
        }
    }

    private fun setHistoryLabelsExpandTracker(isExpand: Boolean) {
        lifecycleScope.launch(Dispatchers.Default) {
            SearchTrackUtil.trackExpandCollapseClick(
                historyTagStartTime,
                labelDataList = labelList?.map { it.labelName },
                isExpand = isExpand,
                cardStartId = historySourceStartTime
            )
        }
    }

    private fun setHistorySourceExpandTracker(isExpand: Boolean) {
        lifecycleScope.launch(Dispatchers.Default) {
            SearchTrackUtil.trackExpandCollapseClick(
                historyTagStartTime,
                sourceDataList = sourceList?.map { it.appName },
                isExpand = isExpand,
                cardStartId = historySourceStartTime
            )
        }
    }

    /**
     * Closes exposure for the current page, then zeroes every timer; onStart later sees the zero
     * and refills them.
     */
    override fun onStop() {
        lifecycleScope.launch {
            exposurePageEnd(pageType)
            historyTagStartTime = 0L
            historySourceStartTime = 0L
            memoryStartTime = 0L
            memoryExposureTime = 0L
            noResultTextStartTime = 0L
            noResultTextResetTime = 0L
            noResultStartTime = 0L
            noResultResetTime = 0L
        }
        super.onStop()
    }

    /**
     * Starts observing the selected id set as soon as the fragment is created, scoped to the
     * fragment's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeSelectedIds(this)
    }

    /**
     * Keeps a HashSet copy of each emitted set in selectedIds; a null emission throws because of
     * !!.
     */
    fun observeSelectedIds(lifecycleOwner: LifecycleOwner) {
        StringSetHolder.stringSets.observe(lifecycleOwner) { set ->
            selectedIds = set!!.toHashSet()
        }
    }

    /**
     * Chip data: number holds a count for sources and labels and the row id for history.
     */
    private class SearchTagItem(
        private val desc: String,
        private var pkgName: String?,
        private var number: Long
    ) : TagChip.TagChipData {
        /**
         * A null package name, as for history and labels, reads as empty.
         */
        override fun getPkgName(): String {
            return pkgName ?: ""
        }

        override fun getContent(): String {
            return desc
        }

        override fun getNumber(): Long {
            return number
        }
    }

    /**
     * Dismisses any confirm dialog still showing so it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
    }
}
