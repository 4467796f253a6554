/*
 * Tests of the ad config fetch and the ad rows on the settings screen. All of this state goes
 * through SharedPreferencesUtil, so the tests seed and read the ad_settings file directly.
 */
package com.ixravo.audiorecorder

import android.view.View
import android.widget.FrameLayout
import com.ixravo.audiorecorder.util.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdConfigTest {
    private val ads get() = SharedPreferencesUtil.getInstance()

    @Test fun configAnswerIsStoredAndAFailedRequestChangesNothing() {
        // No server runs yet, so the launch's config request fails. Half a second later the seeded
        // 5 is still stored and SettingFinished was never set.
        ads.putLong("ad_video_times", 5)
        launch()
        val end = System.currentTimeMillis() + 500
        waitFor("the refused request") { System.currentTimeMillis() > end }
        assertEquals(5, ads.getLong("ad_video_times"))
        assertFalse(ads.getBoolean(SharedPreferencesUtil.SettingFinished))
        // With a server up, a relaunch stores the answer. SettingFinished is set once it is stored
        // in full, so the test waits for that flag before checking the rest.
        val server = startServer()
        launch()
        waitFor("config") { ads.getBoolean(SharedPreferencesUtil.SettingFinished) }
        server.stop()
        assertTrue(ads.getBoolean("has_ad") && ads.getBoolean("has_video") && ads.getBoolean("SettingItem"))
        // 7,200,000 ms, which is two hours, replaces the seeded value.
        assertEquals(7_200_000, ads.getLong("ad_video_times"))
    }

    @Test fun videoRowFollowsHasVideoAndShowsTheAd() {
        // The video row stays hidden while has_video is false. Once shown, clicking it adds the ad
        // view and stamps ad_video_last_origin with the current time.
        assertEquals(View.GONE, launch().findViewById<View>(R.id.constrant_video).visibility)
        ads.putBoolean("has_video", true)
        val act = launch()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.constrant_video).visibility)
        act.click(R.id.constrant_video)
        assertEquals(1, act.findViewById<FrameLayout>(R.id.ad_container_fl).childCount)
        assertTrue(System.currentTimeMillis() - ads.getLong("ad_video_last_origin") < 5_000)
    }

    @Test fun adFreeTimeShowsWhatIsLeftOrHidesBothLabels() {
        // Worked example: 2 h 30 s granted minus 10 min used leaves 1 h 50 min 30 s, shown as
        // hours and minutes. The extra 30 s keep the display at 50 minutes even though time passes
        // before the launch. With 600,000 ms granted and more than 600,000 ms used, nothing is
        // left and both labels hide.
        ads.putLong("ad_video_times", 2 * 3_600_000L + 30_000)
        ads.putLong("ad_video_last_origin", System.currentTimeMillis() - 600_000)
        val act = launch()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tv_mggsj).visibility)
        assertEquals("1小时50分", act.text(R.id.tv_left_video_time))
        ads.putLong("ad_video_times", 600_000)
        val over = launch()
        assertEquals(View.GONE, over.findViewById<View>(R.id.tv_mggsj).visibility)
        assertEquals(View.GONE, over.findViewById<View>(R.id.tv_left_video_time).visibility)
    }
}
