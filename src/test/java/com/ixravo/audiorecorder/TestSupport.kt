/*
 * Shared helpers for the Robolectric tests. They reach the running application, the latest started
 * intent and toast, and launch SettingsActivity through its full lifecycle. They can also read the
 * presenters' private callbacks lists by reflection and pump the main looper until a condition
 * holds, so answers delivered there are seen.
 */
package com.ixravo.audiorecorder

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ixravo.audiorecorder.app.settings.SettingsActivity
import com.ixravo.audiorecorder.fromwjm.present.impl.CallbackPresent
import com.ixravo.audiorecorder.fromwjm.present.impl.LoginPresentImpl
import com.ixravo.audiorecorder.fromwjm.present.impl.LogoutPresentImpl
import com.ixravo.audiorecorder.fromwjm.present.impl.ThirdlyLoginPresentImpl
import com.ixravo.audiorecorder.fromwjm.present.impl.WeChatPresentImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer

val app: Application get() = RuntimeEnvironment.getApplication()
/**
 * Robolectric removes the intent from its queue when it is read, so each access gives the next
 * started activity, or null once none are left.
 */
val started: Intent? get() = shadowOf(app).nextStartedActivity
/**
 * Null when no toast has been shown yet.
 */
val toast: String? get() = ShadowToast.getTextOfLatestToast()

/**
 * setup() drives create, start, resume and visible, so views are attached and laid out before the
 * activity is returned.
 */
fun launch(intent: Intent? = null): SettingsActivity =
    Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()

/** The stand-in server, at the port of the address the app is set to. */
fun startServer() = StandInServer(Uri.parse(app.getString(R.string.service_url)).port)

/** Whether a shared presenter still holds the callback. */
fun isRegistered(callback: Any) = listOf(LoginPresentImpl, WeChatPresentImpl, ThirdlyLoginPresentImpl, LogoutPresentImpl)
    .any { callback in CallbackPresent::class.java.getDeclaredField("callbacks").apply { isAccessible = true }.get(it) as List<*> }

/**
 * An id missing from the layout throws a NullPointerException here rather than returning an empty
 * string.
 */
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** Runs the main looper until cond holds; Rx answers arrive on it. */
fun waitFor(what: String, cond: () -> Boolean) {
    // The deadline is wall-clock time, so ten seconds pass in total however long each idle takes.
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        // Throws IllegalStateException naming what was awaited. At 10 ms a round, this is roughly
        // a thousand polls.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
        // idle() runs only tasks already due, and the sleep beforehand gives background threads
        // time to post their results.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
