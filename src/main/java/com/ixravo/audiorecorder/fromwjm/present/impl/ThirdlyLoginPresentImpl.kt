/*
 * Holds IThirdlyLoginCallback registrations through CallbackPresent; getInstance returns the
 * object itself.
 */
package com.ixravo.audiorecorder.fromwjm.present.impl

import com.ixravo.audiorecorder.fromwjm.view.IThirdlyLoginCallback

/** No third-party login is started here: this presenter keeps its registrations. */
object ThirdlyLoginPresentImpl : CallbackPresent<IThirdlyLoginCallback>() {
    fun getInstance() = this
}
