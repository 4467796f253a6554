/*
 * Holds IWeChatCallback registrations through CallbackPresent; getInstance returns the object
 * itself.
 */
package com.ixravo.audiorecorder.fromwjm.present.impl

import com.ixravo.audiorecorder.fromwjm.view.IWeChatCallback

/** No WeChat login is started here: this presenter keeps its registrations. */
object WeChatPresentImpl : CallbackPresent<IWeChatCallback>() {
    fun getInstance() = this
}
