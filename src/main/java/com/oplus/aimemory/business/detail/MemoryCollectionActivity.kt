/*
 * Hosts one of four memory-list fragments in fragment_container, chosen from the launching
 * intent's action. On a fresh start only, onCreate commits a replace of the matching fragment,
 * passes the intent extras as its arguments and adds the transaction to the back stack under its
 * tag. On recreation, the fragment manager restores the existing fragment, so none is added again.
 * A missing or unknown action leaves the container empty. pageName reads its id from the same
 * extras.
 */
package com.oplus.aimemory.business.detail

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.commit
import com.oplus.aimemory.base.PermissionActivity
import com.oplus.aimemory.base.R
import com.oplus.aimemory.business.detail.base.DetailPage
import com.oplus.aimemory.business.detail.databinding.ActivityMemoryCollectionBinding

class MemoryCollectionActivity: PermissionActivity(), DetailPage {
    private lateinit var binding: ActivityMemoryCollectionBinding

    ///////////////////////////////////////////////////////////////////////////
    //                          Life
    ///////////////////////////////////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // These flags let the content lay out behind the status bar while keeping the system-bar
        // insets stable as the bars show or hide.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        binding = ActivityMemoryCollectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            when(intent?.action) {
                ACTION_VIEW_LABEL   -> showLabelList(intent?.extras)
                ACTION_VIEW_SOURCE  -> showSourceList(intent?.extras)
                ACTION_COLLECTION_DETAIL -> showCollectionDetail(intent?.extras)
                ACTION_VIEW_DELETED -> showDeletedMemories(intent?.extras)
            }
        }
    }

    /**
     * Falls back to an empty string when the intent, its extras or the pageId key is missing.
     */
    override val pageName: String
        get() = intent?.extras?.getString(ROUTE_PAGE_ID) ?: ""

    ///////////////////////////////////////////////////////////////////////////
    //                          Show Flow
    ///////////////////////////////////////////////////////////////////////////
    private fun showLabelList(bundle: Bundle?) {
        // Because this first fragment goes on the back stack, the first Back press pops it instead
        // of finishing the activity.
        supportFragmentManager.commit {
            // The bundle may be null when the intent has no extras. The same constant serves as
            // both fragment tag and back-stack name.
            replace(R.id.fragment_container, LabelMemoryListFragment::class.java, bundle, LABEL_BASE)
            addToBackStack(LABEL_BASE)
        }
    }

    private fun showSourceList(bundle: Bundle?) {
        supportFragmentManager.commit {
            replace(R.id.fragment_container, AppMemoryListFragment::class.java, bundle, SOURCE_BASE)
            addToBackStack(SOURCE_BASE)
        }
    }

    private fun showDeletedMemories(bundle: Bundle?) {
        supportFragmentManager.commit {
            replace(R.id.fragment_container, MemoryDeletedFragment::class.java, bundle, DELETE_BASE)
            addToBackStack(DELETE_BASE)
        }
    }

    private fun showCollectionDetail(bundle: Bundle?) {
        supportFragmentManager.commit {
            replace(R.id.fragment_container, MemoryCollectionDetailFragment::class.java, bundle, COLLECT_DETAIL)
            addToBackStack(COLLECT_DETAIL)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //                          Static
    ///////////////////////////////////////////////////////////////////////////
    companion object {
        /**
         * This is the extras key read by pageName.
         */
        private const val ROUTE_PAGE_ID = "pageId"
        /**
         * onCreate compares the intent action against these four action strings to pick the
         * fragment.
         */
        private const val ACTION_VIEW_LABEL = "com.oplus.aimemory.action.VIEW_LABEL"
        private const val ACTION_VIEW_SOURCE = "com.oplus.aimemory.action.VIEW_SOURCE"
        private const val ACTION_COLLECTION_DETAIL = "com.oplus.aimemory.action.COLLECTION_DETAIL"
        private const val ACTION_VIEW_DELETED = "com.oplus.aimemory.action.VIEW_DELETED"
        /**
         * Each of these constants is used as both the fragment tag and the back-stack entry name.
         */
        private const val LABEL_BASE = "label-base"
        private const val SOURCE_BASE = "source-base"
        private const val DELETE_BASE = "delete-base"
        private const val COLLECT_DETAIL = "collection-detail"
    }

}
