// Stand-in for the ad SDK's AdController, which can't be had here: show() puts a plain placeholder
// ad into the native ad layout, and its video counts as watched at once.
package com.ixravo.audiorecorder.ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.ixravo.audiorecorder.util.SharedPreferencesUtil

class AdController private constructor(private val builder: Builder) {
    fun show() {
        val layout = builder.nativeAdLayout!!
        layout.removeAllViews()
        layout.addView(TextView(builder.activity).apply { text = "广告（${builder.page}）" })
        SharedPreferencesUtil.getInstance().putLong("ad_video_last_origin", System.currentTimeMillis())
    }

    class Builder(val activity: Activity) {
        var page: String? = null
        var nativeAdLayout: FrameLayout? = null

        fun setPage(page: String) = apply { this.page = page }

        fun setNativeAdLayout(layout: FrameLayout) = apply { nativeAdLayout = layout }

        fun create() = AdController(this)
    }
}
