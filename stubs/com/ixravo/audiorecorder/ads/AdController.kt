// Stand-in for the ad SDK's AdController, which can't be had here: show() puts a plain placeholder
// ad into the native ad layout, and its video counts as watched at once.
package com.ixravo.audiorecorder.ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.ixravo.audiorecorder.util.SharedPreferencesUtil

class AdController private constructor(private val activity: Activity, private val page: String?,
                                       private val nativeAdLayout: FrameLayout?) {
    fun show() {
        nativeAdLayout?.removeAllViews()
        nativeAdLayout?.addView(TextView(activity).apply { text = "广告（$page）" })
        SharedPreferencesUtil.getInstance().putLong("ad_video_last_origin", System.currentTimeMillis())
    }

    class Builder(private val activity: Activity) {
        private var page: String? = null
        private var nativeAdLayout: FrameLayout? = null

        fun setPage(page: String) = apply { this.page = page }

        fun setNativeAdLayout(layout: FrameLayout) = apply { nativeAdLayout = layout }

        fun create() = AdController(activity, page, nativeAdLayout)
    }
}
