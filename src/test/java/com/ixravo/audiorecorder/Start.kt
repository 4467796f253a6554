package com.ixravo.audiorecorder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixravo.audiorecorder.util.SharedPreferencesUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The README's start: the app from its launcher intent beside the stand-in server; prints the screen, saves target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class Start {
    @Test fun start() {
        val server = startServer()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val root = launch(launcher).window.decorView
        waitFor("config") { SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.SettingFinished) }
        // The server is only needed until the flag is stored, and the one-second idle afterwards
        // runs main-looper tasks posted with short delays before the screen is read.
        server.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        printTexts(root)
        // Uses the decor view's laid-out size, which the h1000dp qualifier fixes in height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and FileOutputStream does not create
        // folders, so a missing target directory makes this throw FileNotFoundException.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        // isShown also requires every ancestor to be visible, so texts inside hidden containers
        // are skipped.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
