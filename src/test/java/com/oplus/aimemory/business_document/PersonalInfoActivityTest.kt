/*
 * Opens the personal info screen and checks that choosing a label filters its documents. The first
 * wait requires the licence document, shown before any label is chosen. Clicking the label row
 * must then show the ID-card document and hide the licence one.
 */
package com.oplus.aimemory.business_document

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.business.mainpage.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The personal info screen shows the app's document labels and the documents of the chosen one. */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoActivityTest {

    @Test
    fun personalInfo_showsDocumentsOfSelectedLabel() {
        val activity = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        val root = activity.window.decorView
        assertTrue(waitUntil { findText(root, "A 的驾照") != null })

        var label: View = findText(root, "身份证")!!
        // Climbs from the text view up to the view that is a direct child of the RecyclerView, so
        // the click goes to the row and not to the inner text.
        while (label.parent !is RecyclerView) label = label.parent as View
        label.performClick()

        // Both conditions at once: the chosen label's document is shown and the other label's
        // document is gone.
        assertTrue(waitUntil { findText(root, "A 的身份证") != null && findText(root, "A 的驾照") == null })
    }
}
