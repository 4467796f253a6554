/*
 * Result interfaces for the account presenters. They are registered through CallbackPresent and
 * called on the main thread.
 */
package com.ixravo.audiorecorder.fromwjm.view

import com.ixravo.audiorecorder.fromwjm.bean.LoginBean
import com.ixravo.audiorecorder.fromwjm.bean.RegisterBean
import com.ixravo.audiorecorder.fromwjm.bean.ThirdlyRegisterBean
import com.ixravo.audiorecorder.fromwjm.bean.WeiXinBean

/**
 * LoginPresentImpl calls onLoading first, then exactly one of onLoginSuccess, onLoginError (the
 * server refused) or onError (the request or parsing failed).
 */
interface ILoginCallback {
    fun onLoading()
    /**
     * The parameter is nullable, but LoginPresentImpl always passes the bean it received.
     */
    fun onLoginSuccess(loginBean: LoginBean?)
    fun onLoginError()
    fun onError()
}

/**
 * onLogoutSuccess fires for any parsed answer, whatever its ret; onLogoutError fires for a failed
 * request.
 */
interface ILogoutCallback {
    fun onLogoutSuccess(registerBean: RegisterBean?)
    fun onLogoutError()
}

interface IThirdlyLoginCallback {
    fun onThirdlyLoginSuccess(loginBean: LoginBean?)
    fun onThirdlyLoginError()
    fun onThirdlyRegisterSuccess(bean: ThirdlyRegisterBean?)
    fun onThirdlyRegisterError()
    fun onCheckThirdlyRegisterSuccess(bean: RegisterBean?)
    fun onCheckError()
}

interface IWeChatCallback {
    fun onWxAccreditSuccess(weiXinBean: WeiXinBean?)
    fun onWxAccreditError()
    fun onWxLoginSuccess(loginBean: LoginBean?)
    fun onWxLoginError()
    fun onWxRegisterSuccess(thirdlyRegisterBean: ThirdlyRegisterBean?)
    fun onWxRegisterError()
    fun onCheckWxRegisterSuccess(bean: RegisterBean?)
    fun onCheckWxError()
}
