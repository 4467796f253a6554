/*
 * Sends the logout request for a user id and reports on the main thread. The ret code isn't
 * checked and the stored user info isn't touched here, so the callbacks handle both.
 */
package com.ixravo.audiorecorder.fromwjm.present.impl

import com.feisukj.base.retrofitnet.HttpUtils
import com.ixravo.audiorecorder.fromwjm.view.ILogoutCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object LogoutPresentImpl : CallbackPresent<ILogoutCallback>() {
    fun getInstance() = this

    fun toLogout(id: String) {
        HttpUtils.setServiceForSettingAD(AccountService::class.java).logout(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean -> callbacks.forEach { it.onLogoutSuccess(bean) } },
                { callbacks.forEach { it.onLogoutError() } })
    }
}
