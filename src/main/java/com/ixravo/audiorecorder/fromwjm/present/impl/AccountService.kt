/*
 * Retrofit description of the account requests. Both send their arguments as form fields in a POST
 * body, and Gson parses each answer into a bean.
 */
package com.ixravo.audiorecorder.fromwjm.present.impl

import com.ixravo.audiorecorder.fromwjm.bean.LoginBean
import com.ixravo.audiorecorder.fromwjm.bean.RegisterBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountService {
    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("phone") phone: String, @Field("password") password: String): Observable<LoginBean>

    /**
     * The logout answer shares RegisterBean's shape: a bare ret code.
     */
    @FormUrlEncoded
    @POST("user/logout")
    fun logout(@Field("id") id: String): Observable<RegisterBean>
}
