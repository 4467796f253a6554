/*
 * Robolectric tests of the settings screen: the launch paths, back handling, each switch and
 * option row, the lock while recording, texts tied to stored values, permission requests, rating,
 * the about text and the apk installer intent. Before each launch, state is seeded through the
 * presenter, the settings preferences or Robolectric shadows.
 */
package com.ixravo.audiorecorder

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import com.ixravo.audiorecorder.ads.SettingLinkConfig
import com.ixravo.audiorecorder.app.settings.SettingsActivity
import com.ixravo.audiorecorder.app.settings.SettingsPresenter
import com.ixravo.audiorecorder.fromwjm.ui.activity.BuyVipActivity
import com.ixravo.audiorecorder.service.SmartViewService
import com.ixravo.audiorecorder.util.FileUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * A getter, so every use asks the Injector again. After a release it yields a new presenter,
     * which the back test relies on.
     */
    private val presenter get() = ARApplication.getInjector().provideSettingsPresenter()
    /**
     * The same preferences file that the Injector's presenter reads.
     */
    private val settings get() = app.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @Test fun launcherAndStartIntentOpenSettings() {
        assertTrue(app is ARApplication)
        // The launcher entry resolves to SettingsActivity, and both ways of starting it show the
        // logged-out header.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SettingsActivity::class.java.name, launcher.component!!.className)
        assertEquals("立即登录", launch(launcher).text(R.id.tv_login_id))
        assertEquals("立即登录", launch(SettingsActivity.getStartIntent(app)).text(R.id.tv_login_id))
    }

    @Test fun backButtonAndSystemBackReleasePresenterAndFinish() {
        // Both the back button and system back must finish the screen and release the presenter at
        // once. The screen stays a registered callback until onDestroy, which is checked after
        // controller.destroy().
        for (back in listOf<(SettingsActivity) -> Unit>({ it.click(R.id.btn_back) }, { it.onBackPressed() })) {
            val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
            val act = controller.get()
            val before = presenter
            back(act)
            assertTrue(act.isFinishing)
            assertNotSame(before, presenter)
            assertTrue(isRegistered(act))
            controller.destroy()
            assertFalse(isRegistered(act))
        }
    }

    @Test fun rockSwitchShowsAndSavesThePresenterValue() {
        // The switch starts from the presenter's stored value, and a click writes the flipped
        // value back through the presenter.
        presenter.setIsRockRecord(true)
        val rock = launch().findViewById<Switch>(R.id.sw_rock)
        assertTrue(rock.isChecked)
        rock.performClick()
        assertFalse(presenter.isRockRecord())
    }

    @Test fun floatSwitchAsksOverlayPermissionWhenOnAndStopsServiceWhenOff() {
        val float = launch().findViewById<Switch>(R.id.sw_suspention)
        // Without overlay permission, turning the switch on opens the system overlay screen for
        // this package and stores the flag. Turning it off stops SmartViewService and clears the
        // flag. Once permission is granted, turning it on again starts no activity.
        float.performClick()
        val ask = started!!
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.action)
        assertEquals("package:" + app.packageName, ask.dataString)
        assertTrue(presenter.isFloat())
        float.performClick()
        assertEquals(SmartViewService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(presenter.isFloat())
        ShadowSettings.setCanDrawOverlays(true)
        float.performClick()
        assertNull(started)
    }

    @Test fun optionRowsOpenTheirPopups() {
        val act = launch()
        // Each row's popup must be the latest one, so it is dismissed before the next row is
        // clicked. Its text begins with the option expected for that row.
        mapOf(R.id.constrant_check_permission to "录音权限", R.id.constrant_section_record to "不分段",
            R.id.constrant_format_record to "M4A", R.id.constrant_hz_rate to "8000Hz", R.id.constrant_channel to "单通道",
            R.id.constrant_bit_rate to "48kbps", R.id.constrant_output_path to "应用目录").forEach { (row, option) ->
            act.click(row)
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup.isShowing)
            assertTrue((popup.contentView as TextView).text.startsWith(option))
            popup.dismiss()
        }
    }

    @Test fun recordingLocksBitRateFormatAndSampleRateRows() {
        val rows = listOf(R.id.constrant_bit_rate, R.id.constrant_format_record, R.id.constrant_hz_rate)
        val idle = launch()
        assertTrue(rows.all { idle.findViewById<View>(it).isEnabled })
        // An active recording configuration for this package makes ARApplication.isRecording true.
        // A fresh screen then disables the bit-rate, format and sample-rate rows and shows a toast
        // explaining why.
        val audio = shadowOf(app.getSystemService(AudioManager::class.java))
        audio.setActiveRecordingConfigurations(
            listOf(audio.createActiveRecordingConfiguration(1, MediaRecorder.AudioSource.MIC, app.packageName)), false)
        val recording = launch()
        assertTrue(rows.none { recording.findViewById<View>(it).isEnabled })
        assertEquals("录音时，采样速率，位速，格式等不可更改", toast)
    }

    @Test fun channelTextFollowsStoredChannelCount() {
        // With no stored count the presenter sends 2 and the two-channel text shows; storing 1
        // switches to the single-channel text.
        assertEquals("双通道", launch().text(R.id.tv_channel))
        settings.edit().putInt(SettingsPresenter.KEY_RECORD_CHANNEL_COUNT, 1).apply()
        assertEquals("单通道", launch().text(R.id.tv_channel))
    }

    @Test fun vipBannerAndAgreementRowOpenTheirScreens() {
        val act = launch()
        // The VIP banner starts BuyVipActivity. The agreement row's intent, run as a TextActivity,
        // shows the user agreement in the ScrollView set as content.
        act.click(R.id.iv_vip_bg)
        assertEquals(BuyVipActivity::class.java.name, started!!.component!!.className)
        act.click(R.id.yonghuxiyi)
        val agreement = Robolectric.buildActivity(TextActivity::class.java, started).setup().get()
        val scroll = agreement.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView
        assertEquals(app.getString(R.string.user_agreement), (scroll.getChildAt(0) as TextView).text.toString())
    }

    @Test fun rateButtonOpensMarketOrFallsBackToWeb() {
        val act = launch()
        // The first click sends the market intent. Then, with checkActivities(true), Robolectric
        // throws for any intent that no activity handles. Only a browser is registered, for the
        // store's web page, so rateApp falls back to that page.
        act.onClick(View(act).apply { id = R.id.btnRate })
        assertEquals("market://details?id=" + app.packageName, started!!.dataString)
        val web = "https://play.google.com/store/apps/details?id=" + app.packageName
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "web"; name = "Web" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser)
        shadowOf(app).checkActivities(true)
        act.rateApp()
        assertEquals(web, started!!.dataString)
    }

    @Test fun aboutContentShowsVersionOrNotAvailable() {
        val act = launch()
        // The about text puts the version name on its second line. Once the package manager no
        // longer knows the package, the version reads N/A.
        assertEquals("录音机\n版本：1.0", act.aboutContent.toString())
        shadowOf(app.packageManager).removePackage(app.packageName)
        assertEquals("录音机\n版本：N/A", act.aboutContent.toString())
    }

    @Test fun viewToastsShowTheirMessages() {
        val act = launch()
        // Each View message method shows its text as a toast.
        act.showMessage(R.string.warning)
        assertEquals(app.getString(R.string.warning), toast)
        act.showError("出错了")
        assertEquals("出错了", toast)
        act.showError(R.string.need_write_permission)
        assertEquals(app.getString(R.string.need_write_permission), toast)
        act.showAllRecordsDeleted()
        assertEquals(app.getString(R.string.all_records_deleted), toast)
        act.showFailDeleteAllRecords()
        assertEquals(app.getString(R.string.failed_to_delete_all_records), toast)
    }

    @Test fun permissionChecksAskOnlyForWhatIsMissing() {
        val act = launch()
        fun assertAsked(code: Int, vararg permissions: String) {
            val request = shadowOf(act).lastRequestedPermission
            assertEquals(code, request.requestCode)
            assertArrayEquals(permissions, request.requestedPermissions)
        }
        // With public storage off, the storage checks pass without asking for any permission.
        settings.edit().putBoolean(SettingsPresenter.KEY_STORE_PUBLIC, false).apply()
        assertTrue(act.checkStoragePermissionImport() && act.checkStoragePermission2())
        assertNull(shadowOf(act).lastRequestedPermission)
        // With public storage on, each check asks only for its own permissions under its own
        // request code. checkStoragePermission2 first shows an AlertDialog and asks only after its
        // positive button; the main looper is idled so the click's posted work runs.
        settings.edit().putBoolean(SettingsPresenter.KEY_STORE_PUBLIC, true).apply()
        assertFalse(act.checkStoragePermissionImport())
        assertAsked(SettingsActivity.REQ_CODE_READ_EXTERNAL_STORAGE_IMPORT, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        assertFalse(act.checkStoragePermissionPlayback())
        assertAsked(SettingsActivity.REQ_CODE_READ_EXTERNAL_STORAGE_PLAYBACK, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        assertFalse(act.checkRecordPermission2())
        assertAsked(SettingsActivity.REQ_CODE_RECORD_AUDIO, RECORD_AUDIO)
        assertFalse(act.checkStoragePermission2())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertAsked(SettingsActivity.REQ_CODE_WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // READ alone isn't enough, because both storage checks also need WRITE. Granting every
        // permission makes all four checks pass.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        assertFalse(act.checkStoragePermissionImport() || act.checkStoragePermissionPlayback())
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, RECORD_AUDIO)
        assertTrue(act.checkStoragePermissionImport() && act.checkStoragePermissionPlayback())
        assertTrue(act.checkRecordPermission2() && act.checkStoragePermission2())
    }

    @Test fun apkInAppDirOpensInstallerAndMissingFileIsIgnored() {
        val act = launch()
        // startDownload shows a downloading toast and targets the app folder given by FileUtil.
        act.startDownload(SettingLinkConfig.SettingItem())
        assertEquals("下载中", toast)
        assertEquals(FileUtil.getAppDir(act), act.dir)
        val apk = File(act.dir, "app.apk")
        // A missing file starts nothing. An existing file is opened through the FileProvider as a
        // content URI, with the apk MIME type and read permission granted to the receiver.
        act.toAppOpenApkFile(apk)
        assertNull(started)
        apk.writeText("apk")
        act.toAppOpenApkFile(apk)
        val open = started!!
        assertEquals("content://com.feisukj.luyj.app_file_provider/app/app.apk", open.dataString)
        assertEquals("application/vnd.android.package-archive", open.type)
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
