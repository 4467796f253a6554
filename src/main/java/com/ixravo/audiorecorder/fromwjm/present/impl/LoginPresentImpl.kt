/*
 * Runs the phone-and-password login. It tells the callbacks it is loading, sends the request on an
 * IO thread and reports the outcome on the main thread.
 */
package com.ixravo.audiorecorder.fromwjm.present.impl

import com.feisukj.base.retrofitnet.HttpUtils
import com.ixravo.audiorecorder.fromwjm.utils.SpUtil
import com.ixravo.audiorecorder.fromwjm.view.ILoginCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object LoginPresentImpl : CallbackPresent<ILoginCallback>() {
    fun getInstance() = this

    /** Logs in on the account service; a success saves the user info before the callbacks hear of it. */
    fun login(phone: String, password: String) {
        // Runs on the caller's thread before the request starts.
        callbacks.forEach { it.onLoading() }
        HttpUtils.setServiceForSettingAD(AccountService::class.java).login(phone, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if (bean.ret == 200) {
                    // Saving first means any callback that reads SpUtil's user_info already sees
                    // the new login.
                    SpUtil.saveUserInfo(bean)
                    callbacks.forEach { it.onLoginSuccess(bean) }
                } else {
                    // A ret other than 200 means the server refused the credentials. Network or
                    // parsing failures go to onError instead.
                    callbacks.forEach { it.onLoginError() }
                }
            }, { callbacks.forEach { it.onError() } })
    }
}
