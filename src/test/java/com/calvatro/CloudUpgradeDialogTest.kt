/*
 * Shows CloudUpgradeDialog in a real FragmentActivity with a half-screen response of type 2. It
 * checks that the recommended-upgrade child page formats the price and quota, then dismisses the
 * dialog and expects the callback to report false.
 */
package com.calvatro

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.heytap.cloudkit.libpay.R
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUpgradeResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CloudUpgradeDialogTest {

    @Test
    fun recommendedPlanIsShownAndClosingReportsNoUpgrade() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val response = CloudGetUpgradeResponse().apply {
            halfScreenType = 2
            halfScreen = CloudGetUpgradeResponse.HalfScreen().apply {
                activityId = 7
                // The assertions below expect 990 to show as 9.90 and quota 50 to show as 50 GB.
                activityPrice = 990
                quota = 50
                button = "Buy"
            }
        }
        var upgraded: Boolean? = null
        val dialog = CloudUpgradeDialog("aimemory").apply { setCallback { upgraded = it } }.setResponse(response)

        dialog.show(activity.supportFragmentManager, "CloudUpgrade")
        // Idling runs the pending fragment transactions, so the child page exists before it is
        // looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle()
        val page = dialog.childFragmentManager.findFragmentByTag(RecommendUpgradeFragment::class.java.name)!!
        assertEquals("9.90", page.requireView().findViewById<TextView>(R.id.tv_pay_money).text.toString())
        assertEquals("50 GB", page.requireView().findViewById<TextView>(R.id.tv_pay_cloud_space).text.toString())

        dialog.dismiss()
        // Dismissal is also processed on the main looper, which must happen before the callback
        // value is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, upgraded)
    }
}
