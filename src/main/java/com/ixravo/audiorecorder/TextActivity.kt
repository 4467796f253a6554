/*
 * Shows one string resource as padded text inside a ScrollView. Subclasses pick the text by
 * overriding textRes.
 */
package com.ixravo.audiorecorder

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView

/** Shows a text resource, scrollable: the user agreement here. */
open class TextActivity : Activity() {
    protected open val textRes = R.string.user_agreement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setText(textRes)
        // setPadding takes pixels, so the margin's physical size changes with screen density.
        text.setPadding(48, 48, 48, 48)
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
