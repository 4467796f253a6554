/*
 * Builds Retrofit services for the app's server. Every call makes a new Retrofit over one shared
 * OkHttp client, with Gson for bodies and RxJava 2 Observables for results. It reads the base URL
 * through ARApplication, so ARApplication.onCreate must have run first.
 */
package com.feisukj.base.retrofitnet

import com.ixravo.audiorecorder.ARApplication
import com.ixravo.audiorecorder.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object HttpUtils {
    /**
     * One client serves every service, so its connection pool is shared. Only the connect timeout
     * is set, at 15 s.
     */
    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build()

    /** A Retrofit service at the services' address, the string resource service_url. */
    fun <T> setServiceForSettingAD(service: Class<T>): T = Retrofit.Builder()
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(ARApplication.getsInstance().getString(R.string.service_url))
        .build()
        .create(service)
}
