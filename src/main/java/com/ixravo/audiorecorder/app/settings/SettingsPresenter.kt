/*
 * Keeps every setting in SharedPreferences rather than in fields, so a presenter rebuilt after a
 * release reads the same values. A view is held only between bindView and unbindView, and the
 * null-safe calls drop anything sent while no view is bound.
 */
package com.ixravo.audiorecorder.app.settings

import android.content.SharedPreferences

class SettingsPresenter(private val prefs: SharedPreferences) : SettingsContract.UserActionsListener {
    private var view: SettingsContract.View? = null

    override fun bindView(view: SettingsContract.View) {
        this.view = view
    }

    override fun unbindView() {
        view = null
    }

    override fun loadSettings() {
        // Only the channel count is pushed to the view, defaulting to 2 when nothing is stored.
        view?.showRecordChannel(prefs.getInt(KEY_RECORD_CHANNEL_COUNT, 2))
    }

    override fun isRockRecord() = prefs.getBoolean(KEY_ROCK_RECORD, false)

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read straight after sees the new value.
     */
    override fun setIsRockRecord(isRockRecord: Boolean) = prefs.edit().putBoolean(KEY_ROCK_RECORD, isRockRecord).apply()

    override fun isFloat() = prefs.getBoolean(KEY_FLOAT, false)

    override fun setIsFloat(isFloat: Boolean) = prefs.edit().putBoolean(KEY_FLOAT, isFloat).apply()

    override fun isStorePublic() = prefs.getBoolean(KEY_STORE_PUBLIC, true)

    companion object {
        const val KEY_RECORD_CHANNEL_COUNT = "record_channel_count"
        const val KEY_ROCK_RECORD = "rock_record"
        const val KEY_FLOAT = "float"
        const val KEY_STORE_PUBLIC = "store_public"
    }
}
