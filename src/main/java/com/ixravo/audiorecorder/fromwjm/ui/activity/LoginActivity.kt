/*
 * Login screen. It stays registered with the shared LoginPresentImpl while alive, sends the typed
 * phone and password when the button is pressed, and either finishes or shows a toast depending on
 * the result.
 */
package com.ixravo.audiorecorder.fromwjm.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.ixravo.audiorecorder.R
import com.ixravo.audiorecorder.fromwjm.bean.LoginBean
import com.ixravo.audiorecorder.fromwjm.present.impl.LoginPresentImpl
import com.ixravo.audiorecorder.fromwjm.view.ILoginCallback
import com.tamsiree.rxkit.view.RxToast

class LoginActivity : Activity(), ILoginCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Registered from onCreate until onDestroy. The presenter outlives the screen, so without
        // the unregister it would keep calling a destroyed activity.
        LoginPresentImpl.getInstance().registerCallback(this)
        findViewById<View>(R.id.btn_login).setOnClickListener {
            // The fields are read at click time, so each press sends whatever is typed at that
            // moment.
            LoginPresentImpl.getInstance().login(
                findViewById<EditText>(R.id.et_phone).text.toString(),
                findViewById<EditText>(R.id.et_password).text.toString()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginPresentImpl.getInstance().unregisterCallback(this)
    }

    /**
     * Nothing is shown while the request runs.
     */
    override fun onLoading() {
    }

    override fun onLoginSuccess(loginBean: LoginBean?) {
        // The presenter has already saved the user info before this runs.
        finish()
    }

    override fun onLoginError() {
        // The server answered with a ret other than 200.
        RxToast.warning("手机号或密码错误")
    }

    override fun onError() {
        RxToast.warning("登录失败，请检查网络")
    }
}
