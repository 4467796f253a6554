/*
 * Retrofit description of the ad config request: a GET on setting/config under the base URL,
 * answered as one SettingItem. Retrofit leaves a query parameter out of the URL when its value is
 * null.
 */
package com.ixravo.audiorecorder.ads

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface SettingLinkService {
    @GET("setting/config")
    fun getSettingConfig(
        @Query("package") pkgName: String,
        @Query("channel") channelName: String?,
        @Query("version") versionName: String?
    ): Observable<SettingLinkConfig.SettingItem>
}
