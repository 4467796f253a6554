/*
 * Keeps the logged-in account in the user_info preferences: saveUserInfo writes it, deleteUserInfo
 * wipes the file, and loginTimeOut wipes it once it is older than LOGIN_VALID_TIME. The 30L makes
 * that product a Long, because 2,592,000,000 ms exceeds Int's maximum of 2,147,483,647.
 */
package com.ixravo.audiorecorder.fromwjm.utils

import android.content.Context
import com.ixravo.audiorecorder.ARApplication
import com.ixravo.audiorecorder.fromwjm.bean.LoginBean

object SpUtil {
    /** How long a login stays valid: 30 days, in milliseconds. */
    const val LOGIN_VALID_TIME = 30L * 24 * 60 * 60 * 1000

    private fun prefs() = ARApplication.getsInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE)

    fun saveUserInfo(loginBean: LoginBean) {
        // If the answer has no data, vip_level falls back to 0. login_time is the local clock at
        // saving, which loginTimeOut later measures from.
        prefs().edit()
            .putBoolean("isLogin", true)
            .putString("id", loginBean.data?.id)
            .putInt("vip_level", loginBean.data?.vip ?: 0)
            .putString("vip_time", loginBean.data?.vipexpiretime)
            .putLong("login_time", System.currentTimeMillis())
            .apply()
    }

    fun deleteUserInfo() {
        // Clears the whole file, not just isLogin.
        prefs().edit().clear().apply()
    }

    /** True when a stored login is older than LOGIN_VALID_TIME; that login's info is then deleted. */
    fun loginTimeOut(): Boolean {
        val prefs = prefs()
        // Example: a login_time 30 days plus 1 s ago gives an elapsed time of 2,592,001,000, which
        // is more than 2,592,000,000, so the result is true. When isLogin is false, the age is
        // never checked.
        val timeOut = prefs.getBoolean("isLogin", false) &&
            System.currentTimeMillis() - prefs.getLong("login_time", 0) > LOGIN_VALID_TIME
        if (timeOut) deleteUserInfo()
        return timeOut
    }
}
