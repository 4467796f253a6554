package com.ixravo.audiorecorder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixravo.audiorecorder.util.SharedPreferencesUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start (not one of the tests): runs the stand-in server, launches the app through the
 * manifest's launcher intent, prints the texts on the screen and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class Start {
    @Test fun start() {
        val server = startServer()
        try {
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(launcher.component!!.className) as Class<Activity>
            val act = Robolectric.buildActivity(screen, launcher).setup().get()
            waitFor("config") { SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.SettingFinished) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val root = act.window.decorView
            printTexts(root)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen saved as target/start.png")
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
