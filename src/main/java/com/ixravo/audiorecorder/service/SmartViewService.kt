/*
 * A service that is only started, never bound: onBind returns null. stop ends it with an explicit
 * intent and does nothing if it isn't running.
 */
package com.ixravo.audiorecorder.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class SmartViewService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun stop(context: Context) {
            context.stopService(Intent(context, SmartViewService::class.java))
        }
    }
}
