/*
 * Supplies a fragment pager with one page per tab, driven by a TableItemData tree. In Content mode
 * each page comes from an Intent whose action names a Fragment class; the class is created by
 * reflection and given the intent's extras as its arguments. In List mode each page is a
 * COUITabLayoutFragment that receives a nested TableItemData, so tab layouts can nest to any
 * depth. TableItemData and TabData are Parcelable so the tree can travel in a Bundle, and each
 * writeToParcel must stay in step with the read order in its Creator.
 */
package com.garberex.appcompat.adapter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter

@Suppress("Deprecation")
class COUIMultiTabAdapter: COUIFragmentStateAdapter {

    /**
     * When null, getItemCount reports 0 pages, but createFragment throws on the !! below.
     */
    var tableItemData: TableItemData?

    enum class ItemType(val value: Int) {
        Content(0), List(1)
    }

    constructor(fragmentActivity: FragmentActivity,
                tableItemData: TableItemData
    ) : super(fragmentActivity) {
        this.tableItemData = tableItemData
    }

    constructor(
        fragment: Fragment,
        tableItemData: TableItemData
    ) : super(fragment) {
        this.tableItemData = tableItemData
    }

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        tableItemData: TableItemData
    ) : super(fragmentManager, lifecycle) {
        this.tableItemData = tableItemData
    }

    override fun createFragment(position: Int): Fragment {
        // position indexes layoutContent in Content mode and listContent otherwise, so the list
        // for the current itemType must be non-null and long enough.
        val tableItemData = this.tableItemData!!
        val fragment: Fragment
        if (tableItemData.itemType.value == ItemType.Content.value) {
            // The named class must have a public no-argument constructor, or newInstance throws.
            val intent = tableItemData.layoutContent!![position]
            // the intent's action holds the fragment class name
            fragment =
                Class.forName(intent.action).newInstance() as Fragment

            // A page built without extras keeps its default arguments, because nothing is assigned
            // here.
            val args = intent.extras
            if (args != null) {
                fragment.arguments = args
            }
        } else {
            val contentTable = COUITabLayoutFragment()
            contentTable.setItemData(tableItemData.listContent!![position])
            fragment = contentTable
        }
        return fragment
    }

    /**
     * The page count comes from the content list for the current itemType, not from tabNames.
     */
    override fun getItemCount(): Int {
        return tableItemData?.run {
            when {
                itemType.value == ItemType.Content.value -> {
                    layoutContent!!.size
                }
                else -> {
                    listContent!!.size
                }
            }
        } ?: 0
    }
    /**
     * Fields declared in the class body are outside equals, hashCode and copy. They are also not
     * written to the parcel, so a restored instance falls back to these defaults.
     */
    data class TableItemData(
        val tabNames: List<TabData>,
        val listContent: List<TableItemData>?,
        val layoutContent: List<Intent>?,
        val itemType: ItemType
    ) : Parcelable {
        // tab的默认配置项
        var leftPadding = 0
        var topPadding = 0
        var rightPadding = 0
        var bottomPadding = 0
        var textSize = -1.0f
        var textNormalColor = -0x1
        var textSelectedColor = -0x1
        var selectedTabIndicatorColor = -0x1
        var tabLayoutBackground: Drawable? = null
        var isAutoBold = true

        /**
         * Writes the tab count and then each tab. Each optional list follows as a 1/0 presence
         * flag, then its size and entries. The itemType name comes last. For example, two tabs and
         * two intents write 2, tab, tab, 0, 1, 2, intent, intent, "Content".
         */
        override fun writeToParcel(out: Parcel, flag: Int) {
            tabNames.size.let{out.writeInt(it)}
            tabNames.let { it.forEach{tab: TabData? -> tab?.writeToParcel(out, flag)} }
            listContent?.let { out.writeInt(1); out.writeInt(listContent.size); }?:out.writeInt(0)
            // Nested items write themselves recursively using the same layout.
            listContent?.let { it.forEach{tab: TableItemData? -> tab?.writeToParcel(out, flag)}}
            layoutContent?.let { out.writeInt(1); out.writeInt(layoutContent.size) }?:out.writeInt(0)
            layoutContent?.let { it.forEach{tabIntent: Intent -> out.writeParcelable(tabIntent, flag)} }
            // Stored by enum name and read back with valueOf, so renaming an ItemType constant
            // breaks parcels written before the rename.
            out.writeString(itemType.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TableItemData> = Creator()

            fun createTabDataLayoutWithIntent(
                tabName: List<TabData>,
                layoutContent: List<Intent>
            ): TableItemData {
                return TableItemData(tabName, null, layoutContent, ItemType.Content)
            }

            fun createTabDataList(
                tabName: List<TabData>,
                listContent: List<TableItemData>
            ): TableItemData {
                return TableItemData(tabName, listContent, null, ItemType.List)
            }

            /**
             * Each plain name becomes a TabData with pointNum -1, so its tab shows no red dot.
             */
            fun createList(tabName: List<String>, listContent: List<TableItemData>): TableItemData {
                return createTabDataList(
                    tabName.map { TabData.create(it, -1) }, listContent)
            }

            fun createLayoutWithIntent(tabName: List<String>, layoutContent: List<Intent>): TableItemData {
                return TableItemData(
                    tabName.map { TabData.create(it, -1) },
                    null, layoutContent, ItemType.Content
                )
            }

            fun <T : Fragment> createTabDataLayoutWithBundle(
                tabName: List<TabData>, classContent: List<Class<T>>, arguments: List<Bundle>? = null
            ): TableItemData {
                // With 3 classes and 2 bundles this throws IllegalArgumentException; a null
                // arguments list skips the check.
                require((arguments == null) || (arguments.size == classContent.size)) { "classContent.size must be as with arguments.size" }
                val layoutC = mutableListOf<Intent>()

                for((index, item) in classContent.withIndex()) {
                    val intent = Intent()
                    // The class name is stored as the action so that createFragment can later load
                    // the class by name.
                    intent.action = item.name
                    if(arguments != null && arguments[index] != null) {
                        intent.putExtras(arguments[index])
                    }
                    layoutC.add(intent)
                }
                return TableItemData(
                    tabName, null, layoutC, ItemType.Content
                )
            }

            fun <T : Fragment> createLayoutWithBundle(
                tabName: List<String>, classContent: List<Class<T>>, arguments: List<Bundle>? = null
            ): TableItemData {
                // Wraps the names as TabData without red dots, then reuses the TabData version.
                return TableItemData.createTabDataLayoutWithBundle(tabName.map { TabData.create(it, -1) }, classContent, arguments)
            }
        }
        class Creator : Parcelable.Creator<TableItemData> {
            /**
             * Reads fields in exactly the order writeToParcel writes them. A presence flag of 0
             * means the list is absent and no size follows.
             */
            override fun createFromParcel(parcel: Parcel): TableItemData {

                val tabNameSize = parcel.readInt()
                val tabName = ArrayList<TabData>(tabNameSize).apply {
                    repeat(tabNameSize) {
                        add(TabData.CREATOR.createFromParcel(parcel))
                    }
                }

                val isList = parcel.readInt()
                val listContent = if(isList == 0) null else {
                    val listSize = parcel.readInt()
                    ArrayList<TableItemData>(listSize).apply {
                        repeat(listSize) {
                            add(TableItemData.CREATOR.createFromParcel(parcel))
                        }
                    }
                }

                val isLayout = parcel.readInt()
                val layoutContent = if(isLayout == 0) null else {
                    val layoutSize = parcel.readInt()
                    ArrayList<Intent>(layoutSize).apply {
                        repeat(layoutSize) {
                            // Intents are read with TableItemData's class loader.
                            add(parcel.readParcelable(TableItemData::class.java.classLoader))
                        }
                    }
                }

                // Throws if the trailing enum name is missing.
                return TableItemData(tabName, listContent, layoutContent, ItemType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<TableItemData?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * tabViewBackground is excluded from both equals and the parcel.
     */
    data class TabData(
        val resourceId: Int,
        val name: String?,
        val isRedDot: Boolean,
        val pointNum: Int
    ) : Parcelable {

        var tabViewBackground: Drawable? = null
        override fun writeToParcel(out: Parcel, flag: Int) {
            out.writeInt(resourceId)
            out.writeString(name)
            // The boolean is stored as 1 or 0 and read back as true for any nonzero value.
            out.writeInt(if (isRedDot) {1}else{0})
            out.writeInt(pointNum)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TabData> = Creator()

            /**
             * A red dot is shown for any count of zero or more. For example, 0 gives a dot with
             * count 0, while -1 gives no dot.
             */
            fun create(resourceId: Int, pointNumRed: Int): TabData {
                return TabData(resourceId, null, (pointNumRed >= 0), pointNumRed)
            }
            fun create(name: String, pointNumRed: Int): TabData {
                return TabData(-1, name, (pointNumRed >= 0), pointNumRed)
            }
        }
        class Creator : Parcelable.Creator<TabData> {
            override fun createFromParcel(parcel: Parcel): TabData {
                return TabData(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<TabData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
