/*
 * Thin wrapper over the ad_settings preferences file, with defaults of false and 0. getInstance
 * returns a new wrapper on each call, but every wrapper reads and writes the same file.
 */
package com.ixravo.audiorecorder.util

import android.content.Context
import com.google.gson.Gson
import com.ixravo.audiorecorder.ARApplication

class SharedPreferencesUtil private constructor() {
    private val prefs = ARApplication.getsInstance().getSharedPreferences("ad_settings", Context.MODE_PRIVATE)

    fun getBoolean(key: String) = prefs.getBoolean(key, false)

    fun getLong(key: String) = getLong(key, 0)

    fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * Stores any object as its Gson JSON text under the key.
     */
    fun putSharedValues(key: String, value: Any) = prefs.edit().putString(key, Gson().toJson(value)).apply()

    companion object {
        /** Set once a config answer has been stored in full. */
        const val SettingFinished = "SettingFinished"

        fun getInstance() = SharedPreferencesUtil()
    }
}
