/*
 * Robolectric tests of the settings screen's account parts: the header, the login row, the
 * sign-out dialog and account removal. Each test sets the login state by writing the same
 * user_info keys that SpUtil uses, launches the screen, and checks the texts, the header icon,
 * toasts and the stored isLogin flag.
 */
package com.ixravo.audiorecorder

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import com.ixravo.audiorecorder.app.settings.SettingsActivity
import com.ixravo.audiorecorder.fromwjm.ui.activity.LoginActivity
import com.ixravo.audiorecorder.fromwjm.utils.SpUtil
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * JUnit builds a new instance for every test, so each test starts its own server here and
     * stop() shuts it down afterwards.
     */
    private val server = startServer()
    /**
     * A getter, so each read fetches the preferences again and sees writes made by the app.
     */
    private val userInfo get() = app.getSharedPreferences("user_info", Context.MODE_PRIVATE)
    private val isLogin get() = userInfo.getBoolean("isLogin", false)
    private val vip2 = arrayOf("10001", "VIP等级：2  有效期：2027-12-31")
    private val loggedOut = arrayOf("立即登录", "登陆后享受更多服务")

    @After fun stop() = server.stop()

    /**
     * Writes what SpUtil.saveUserInfo would write, without any network call. Pass an old loginTime
     * to make the stored login expired.
     */
    private fun logIn(vip: Int, loginTime: Long = System.currentTimeMillis()) = userInfo.edit().putBoolean("isLogin", true)
        .putString("id", "10001").putInt("vip_level", vip).putString("vip_time", "2027-12-31")
        .putLong("login_time", loginTime).apply()

    private fun assertHeader(act: SettingsActivity, texts: Array<String>) {
        assertEquals(texts.toList(), listOf(act.text(R.id.tv_login_id), act.text(R.id.tv_login_tip)))
        // The arrays are compared by identity, so only the loggedOut array itself selects the
        // logged-out icon; an equal copy would expect the logged-in icon.
        val icon = if (texts === loggedOut) R.mipmap.icon_no_login else R.mipmap.icon_login
        assertEquals(icon, shadowOf(act.findViewById<ImageView>(R.id.iv_login).drawable).createdFromResId)
    }

    /**
     * Every launch reads the stored state afresh: no login, then VIP level 2, then level 0, which
     * shows the non-VIP tip.
     */
    @Test fun headerShowsLoggedOutOrTheAccount() {
        assertHeader(launch(), loggedOut)
        logIn(2)
        assertHeader(launch(), vip2)
        logIn(0)
        assertEquals("您还不是VIP", launch().text(R.id.tv_login_tip))
    }

    @Test fun expiredLoginShowsLoggedOutWithWarning() {
        // login_time is set LOGIN_VALID_TIME plus 1,000 ms in the past. SpUtil.loginTimeOut
        // therefore deletes the info, and the header falls back to logged out with an expiry
        // toast.
        logIn(2, System.currentTimeMillis() - SpUtil.LOGIN_VALID_TIME - 1000)
        assertHeader(launch(), loggedOut)
        assertEquals("身份登录已过期", toast)
    }

    @Test fun loginRowLogsInThroughLoginActivity() {
        val buyPager = app.getSharedPreferences("buy_pager_sp", Context.MODE_PRIVATE)
        // Set to true first so the later check proves that clicking the login row resets it to
        // false.
        buyPager.edit().putBoolean("buy_pager", true).apply()
        val act = launch()
        act.click(R.id.rl_login)
        assertFalse(buyPager.getBoolean("buy_pager", true))
        val opened = started!!
        assertEquals(LoginActivity::class.java.name, opened.component!!.className)
        // Builds the login screen from the very intent that the settings screen started.
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, opened).setup()
        val login = loginScreen.get()
        fun submit(password: String) {
            login.findViewById<EditText>(R.id.et_phone).setText("13800000001")
            login.findViewById<EditText>(R.id.et_password).setText(password)
            login.click(R.id.btn_login)
        }
        // A wrong password is refused: the refusal toast shows, the screen stays open and nothing
        // is stored.
        submit("wrong")
        waitFor("refusal") { toast == "手机号或密码错误" }
        assertFalse(login.isFinishing || isLogin)
        // The right password finishes the login screen, stores isLogin, and updates the still-open
        // settings header to the account without a relaunch.
        submit("secret1")
        waitFor("login") { login.isFinishing }
        assertTrue(isLogin)
        assertHeader(act, vip2)
        // Destroying the login screen removes its callback registration, as
        // LoginActivity.onDestroy does.
        loginScreen.destroy()
        assertFalse(isRegistered(login))
    }

    @Test fun signOutAsksAndClearsOnlyOnSure() {
        logIn(2)
        val act = launch()
        // While logged in, the login row asks before signing out. Cancel closes the dialog and
        // keeps the login; sure clears it and resets the header.
        act.click(R.id.rl_login)
        val dialog = ShadowDialog.getLatestDialog() as RxDialogSureCancel
        assertTrue(dialog.isShowing)
        dialog.cancelView.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(isLogin)
        act.click(R.id.rl_login)
        dialog.sureView.performClick()
        assertFalse(dialog.isShowing || isLogin)
        assertHeader(act, loggedOut)
    }

    @Test fun accountRemovalAsksThenTheServiceRemovesIt() {
        val act = launch()
        // With no login, the removal row only shows a toast. Once logged in, it asks first, and
        // confirming clears the login after the success toast.
        act.click(R.id.rl_logout)
        assertEquals("您还没有登录", toast)
        logIn(2)
        act.click(R.id.rl_logout)
        val dialog = ShadowDialog.getLatestDialog() as RxDialogSureCancel
        assertTrue(dialog.isShowing)
        dialog.sureView.performClick()
        waitFor("removal") { toast == "注销成功！" }
        assertFalse(dialog.isShowing || isLogin)
        assertHeader(act, loggedOut)
    }
}
