package com.ixravo.audiorecorder

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView

class TextActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setText(R.string.user_agreement)
        text.setPadding(48, 48, 48, 48)
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
