/*
 * Hands out the settings presenter built over the private "settings" preferences file, creating it
 * on the first request.
 */
package com.ixravo.audiorecorder

import android.content.Context
import com.ixravo.audiorecorder.app.settings.SettingsContract
import com.ixravo.audiorecorder.app.settings.SettingsPresenter

/** Keeps one settings presenter from provideSettingsPresenter until releaseSettingsPresenter. */
class Injector(private val context: Context) {
    private var settingsPresenter: SettingsContract.UserActionsListener? = null

    fun provideSettingsPresenter(): SettingsContract.UserActionsListener =
        settingsPresenter ?: SettingsPresenter(context.getSharedPreferences("settings", Context.MODE_PRIVATE))
            .also { settingsPresenter = it }

    /**
     * The view is unbound first so that the old presenter drops its reference to it. The next
     * provide call builds a new presenter, and the stored values carry over because they live in
     * preferences.
     */
    fun releaseSettingsPresenter() {
        settingsPresenter?.unbindView()
        settingsPresenter = null
    }
}
