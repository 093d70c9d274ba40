/*
 * Tests the collected-info screens. Each category's data is written where that category reads it:
 * the search-history table, or a JSON list in shared prefs. The activity is opened with an
 * explicit intent, a category preference on the personal-info list is clicked, and the display
 * fragment's summaries are polled while its background queries fill them. Choosing the second
 * entry of the period menu widens the window, so a search from 20 days ago enters the count.
 */
package com.oplus.aimemory.business.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.preference.Preference
import com.google.gson.Gson
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.storage.SpHelper
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The collected-info list opens a category, which shows what the app stored in the chosen period. */
@RunWith(RobolectricTestRunner::class)
class CollectListActivityTest {

    /** The summary of [key] once background queries have set it to something other than [old]. */
    private fun summary(fragment: CollectInfoDisplayFragment, key: String, old: CharSequence? = null): String? {
        // The loop runs at most 60 rounds of 50 ms, about 3 s. If the value never changes it still
        // returns the last one seen, so the assertion can show it. Passing old makes the wait pass
        // over a value left from the previous period.
        var text: CharSequence? = null
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idle()
            text = fragment.findPreference<Preference>(key)!!.summary
            if (text != null && text != old) break
            Thread.sleep(50)
        }
        return text?.toString()
    }

    /** Opened as the personal-information policy's link opens it, then the category with the given key. */
    private fun openCategory(context: Context, key: String): CollectInfoDisplayFragment {
        val activity = Robolectric.buildActivity(CollectListActivity::class.java, Intent(context, CollectListActivity::class.java))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentByTag(PersonalInfoFragment::class.java.simpleName) as PersonalInfoFragment
        // onPreferenceClick is called directly instead of clicking the list row; the idle lets the
        // display fragment be added.
        list.onPreferenceClick(list.findPreference(key)!!)
        shadowOf(Looper.getMainLooper()).idle()
        // first throws when no CollectInfoDisplayFragment was added.
        return activity.supportFragmentManager.fragments.first { it is CollectInfoDisplayFragment } as CollectInfoDisplayFragment
    }

    @Test
    fun searchCategory_showsStoredSearchesPerPeriod() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        // One day is 86,400,000 ms.
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            val repository = SearchHistoryRepository.getInstance(context)
            // The search from 3 days ago falls within both 7 and 30 days; the one from 20 days ago
            // falls only within 30, so the counts are 1 and then 2.
            repository.insertSearchHistory(SearchHistory(searchContent = "passport office", searchTimeStamp = now - 3 * day))
            repository.insertSearchHistory(SearchHistory(searchContent = "train tickets", searchTimeStamp = now - 20 * day))
        }
        val display = openCategory(context, "collect_info_search")

        // The last 7 days: one search, shown masked.
        assertEquals("1 time", summary(display, "pref_collection_num"))
        // "passport office" has 15 characters, so masking that keeps only the first one leaves "p"
        // and 14 stars.
        assertEquals("p" + "*".repeat(14), summary(display, "pref_info_content"))

        // The last 30 days, picked from the period menu.
        display.listView.findViewById<View>(R.id.recently_container)!!.performClick()
        // The clock moves a second so that work showing the period menu runs before the popup is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val menu = shadowOf(context).latestPopupWindow.contentView as ListView
        // The item at position 1, with id 1, is clicked; the wait passes over the stale "1 time"
        // summary.
        menu.performItemClick(null, 1, 1)
        assertEquals("2 times", summary(display, "pref_collection_num", "1 time"))
    }

    @Test
    fun emailCategory_showsAFeedbackContactWithoutAtSign() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        // A feedback contact that is not a phone number is kept in the email list, as the feedback page stores it.
        val contact = CollectInfoDisplayFragment.FeedbackData(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3), "wechat lin88")
        // The list is stored as JSON under the key the email category reads.
        SpHelper.putString("feedback_email", Gson().toJson(listOf(contact)))
        val display = openCategory(context, "individual_info_account_email")

        assertEquals("1 time", summary(display, "pref_collection_num"))
        // Shown masked: only its first character is left.
        val shown = summary(display, "pref_info_content")!!
        // Only the leading "w" followed by a star and the hidden tail are required, so the number
        // of stars may vary.
        assertTrue(shown, shown.startsWith("w*") && "lin88" !in shown)
    }
}
