/*
 * Shows a drawer list of date headings, query rows and one supplied header view, and reports tap,
 * long-press and dialog actions to one optional callback as an event code plus two strings.
 * setItems replaces the whole backing list and redraws it. Each item's type picks the layout in
 * onCreateViewHolder, and onBindViewHolder fills in titles and attaches handlers to query rows. A
 * long press opens an action menu through DrawerDialogHelper, whose choices lead to rename or
 * delete dialogs, and each step emits its own code.
 */
package com.oplus.aimemory.business.conversation.drawer

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.text.TextHelper
import com.oplus.aimemory.business.conversation.utils.highlight

/**
 * headerView is reused as is for type -1; when interactListener is null every event is dropped,
 * because each call goes through a safe invoke.
 */
class DrawerMenuAdapter(private val headerView: View, private val interactListener:((Int, String, String) -> Unit)?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The backing list is changed only by setItems; every lookup in this class indexes it by
     * adapter position.
     */
    private val items: MutableList<DrawerMenuItem> = mutableListOf()

    /**
     * 设置抽屉项的item.
     * 比如日期、历史会话等列表项.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(itemList: List<DrawerMenuItem>) {
        items.clear()
        items.addAll(itemList)
        // The whole list is replaced without a diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item's itemType is returned unchanged, so its values must be among those
        // onCreateViewHolder handles: -1 header, 1 or 2 query, anything else a date.
        return items[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders match no branch, so the header view is shown as supplied and never
        // rebound.
        when (holder) {
            is DateViewHolder -> {
                // Date rows only show their title and get no listeners.
                holder.dateView.text = items[position].title
            }

            is QueryViewHolder -> {
                bindTitle(position, holder.queryTitleView)
                holder.itemView.bindItemListeners(position)
            }

            is FallbackViewHolder -> {
                bindTitle(position, holder.titleView)
                holder.itemView.bindItemListeners(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // -1为header，1、2为query，其余为日期
        return when (viewType) {
            // Types 1 and 2 differ only in the layout inflated; both use QueryViewHolder and are
            // bound the same way.
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.drawer_item_view_query, parent, false)
                QueryViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.drawer_item_view_query_select, parent, false)
                QueryViewHolder(view)
            }

            -1 -> HeaderViewHolder(headerView)
            else -> {
                // Every other type, for example 0 or 5, becomes a date row.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.drawer_item_view_date, parent, false)
                DateViewHolder(view)
            }
        }
    }

    /**
     * 去除titlePrefix字段，将它从title里掐掉
     */
    fun stripTitlePrefix(title: String, titlePrefix: String): String {
        AiMemoryLog.debugWithThrowable(TAG, "getTitle() -> title $title, $titlePrefix")
        // An empty prefix returns the title unchanged. Otherwise everything up to and including
        // the first match is dropped, wherever it occurs, so "xRe: note" with prefix "Re: " gives
        // "note" and "a-b-c" with prefix "-" gives "b-c". A title without the prefix is returned
        // as is.
        if (titlePrefix.isEmpty()) return title
        var retTitle: String = title
        val startPos = title.indexOf(titlePrefix)
        if (startPos >= 0) {
            retTitle = title.substring(startPos + titlePrefix.length, title.length)
        }
        return retTitle
    }

    private fun bindTitle(position: Int, textView: TextView) {
        val title = items[position].title
        // For "Work · meeting notes" the text before the first separator, "Work", is passed to
        // highlight with a bold span; titles without the separator are shown plain.
        val result = if (title.contains(" · ")) {
            val titles = title.split(" · ")
            val highlightText = titles[0]
            highlight(title, highlightText, StyleSpan(Typeface.BOLD))
        } else {
            title
        }
        textView.text = result
        val context = AppContextHolder.getContext()
        val isEnglishLanguage = TextHelper.isEnglishLocale(context)

        // English locales allow a second line for the longer text; other locales keep one line.
        textView.maxLines = if (isEnglishLanguage) 2 else 1
    }

    // 各交互通过interactListener回传事件码
    private fun View.bindItemListeners(position: Int) {
        // A tap emits code 0 with the item as JSON and its position as a string. The position is
        // captured at bind time, and the item is read from the list when the tap fires.
        setOnClickListener {
            interactListener?.invoke(
                0,
                items[position].toJson(),
                position.toString()
            )
        }
        // A long press emits 1 and then opens the action menu.
        setOnLongClickListener {
            // The item is read once here, so later dialog callbacks keep this item's sessionId
            // even if setItems replaces the list while a dialog is open.
            val item = items[position]
            interactListener?.invoke(1, "", "")
            // Every menu choice first emits 3 with the chosen index. The second callback passed to
            // showArchMenu emits 2, and indexes other than 0 and 1 emit nothing further.
            DrawerDialogHelper.showArchMenu(this, { which ->
                interactListener?.invoke(3, which.toString(), "")
                when (which) {
                    // Choice 0 emits 4 and opens the rename dialog, prefilled with the title with
                    // its prefix removed. A confirmed title emits 8 with sessionId and the new
                    // title, and the other three callbacks emit 7, 6 and 5 in that order.
                    0 -> {
                        interactListener?.invoke(4, "", "")
                        DrawerDialogHelper.showEditNameDialog(context,
                            stripTitlePrefix(item.title, item.titlePrefix),
                            { title ->
                                interactListener?.invoke(8, item.sessionId, title)
                            },
                            {interactListener?.invoke(7, "", "")},
                            { interactListener?.invoke(6, "", "") },
                            {interactListener?.invoke(5, "", "")})
                    }

                    // Choice 1 emits 9 and opens the delete dialog. Its first callback emits 12
                    // with sessionId, and the other two emit 11 and 10.
                    1 -> {
                        interactListener?.invoke(9, "", "")
                        DrawerDialogHelper.showDeleteDialog(context,
                            {
                                interactListener?.invoke(12, item.sessionId, "")
                            },
                            { interactListener?.invoke(11, "", "") },
                            { interactListener?.invoke(10, "", "") })
                    }
                }
            }, { interactListener?.invoke(2, "", "")  } )
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    /**
     * Wraps the single headerView passed to the adapter.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class QueryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once at creation, so both query layouts must contain tv_query_title.
         */
        val queryTitleView: TextView = itemView.findViewById(R.id.tv_query_title)
    }

    inner class FallbackViewHolder protected constructor() : RecyclerView.ViewHolder(null!!) {
        lateinit var titleView: TextView
    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once at creation from the date layout.
         */
        val dateView: TextView = itemView.findViewById(R.id.tv_date)
    }

    /**
     * Describes one drawer row. The default itemType of 1 makes a query row.
     */
    class DrawerMenuItem(
        val title: String = "",
        val itemType: Int = 1,
        val sessionId: String = "",
        val titlePrefix: String = "",
        val collectionId: String = "",
        val collectionName: String = ""
    ) {

        /**
         * Equal only when all six fields match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DrawerMenuItem) return false
            if (title != other.title) return false
            if (itemType != other.itemType) return false
            if (sessionId != other.sessionId) return false
            if (titlePrefix != other.titlePrefix) return false
            if (collectionId != other.collectionId) return false
            if (collectionName != other.collectionName) return false
            return true
        }

        /**
         * Folds the six fields with the usual multiplier 31, in the same order equals checks them,
         * so equal items hash alike.
         */
        override fun hashCode(): Int {
            var result: Int = title.hashCode()
            result = 31 * result + itemType.hashCode()
            result = 31 * result + sessionId.hashCode()
            result = 31 * result + titlePrefix.hashCode()
            result = 31 * result + collectionId.hashCode()
            result = 31 * result + collectionName.hashCode()
            return result
        }


        override fun toString(): String {
            return "DrawerMenuItem(title=$title, itemType=$itemType, sessionId=$sessionId, titlePrefix=$titlePrefix, collectionId=$collectionId, collectionName=$collectionName)"
        }


    }

    companion object {
        /**
         * Used as the log tag by stripTitlePrefix.
         */
        private val TAG: String = DrawerMenuAdapter::class.java.simpleName
    }
}
