/*
 * Gson model for the ad config answer. The class has a no-argument constructor, so fields missing
 * from the JSON keep these defaults.
 */
package com.ixravo.audiorecorder.ads

import com.google.gson.annotations.SerializedName

class SettingLinkConfig {
    class SettingItem {
        @SerializedName("has_ad")
        var isHas_ad = false

        @SerializedName("has_video")
        var isHas_video = false

        /** Ad-free time that a watched video gives, in milliseconds. */
        var ad_video_time = 0L
    }
}
