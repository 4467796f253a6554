package com.ixravo.audiorecorder.fromwjm.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.ixravo.audiorecorder.R

/** The VIP page: says what VIP gives. No purchase flow is started here. */
class BuyVipActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setText(R.string.vip_benefits)
        text.setPadding(48, 48, 48, 48)
        setContentView(text)
    }
}
