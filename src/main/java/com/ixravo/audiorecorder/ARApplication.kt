/*
 * ARApplication.onCreate sets the process-wide instance first, then builds the Injector, then
 * initialises RxToast. The companion's accessors read that instance and throw if they are used
 * before onCreate.
 */
package com.ixravo.audiorecorder

import android.app.Application
import android.media.AudioManager
import com.tamsiree.rxkit.view.RxToast

class ARApplication : Application() {
    private lateinit var injector: Injector

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        injector = Injector(this)
        RxToast.init(this)
    }

    companion object {
        private lateinit var sInstance: ARApplication

        fun getsInstance(): ARApplication = sInstance

        /**
         * Every caller shares this one Injector, and so shares its cached settings presenter.
         */
        fun getInjector(): Injector = sInstance.injector

        /** Whether this app is recording now, as the system's active recording configurations tell. */
        fun isRecording(): Boolean =
            sInstance.getSystemService(AudioManager::class.java).activeRecordingConfigurations.isNotEmpty()
    }
}
