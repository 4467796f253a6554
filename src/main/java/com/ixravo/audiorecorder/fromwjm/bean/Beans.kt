/*
 * Gson models for the account service's answers; each field name matches its JSON key.
 */
package com.ixravo.audiorecorder.fromwjm.bean

/** The account service's answer to a login: ret 200 with the account's data, else a refusal. */
class LoginBean(val ret: Int, val data: DataBean?) {
    /**
     * vip is a level, 0 meaning no VIP. vipexpiretime is kept as the server's text.
     */
    class DataBean(val id: String?, val vip: Int, val vipexpiretime: String?)
}

/**
 * Only the ret code is read from a logout answer.
 */
class RegisterBean(val ret: Int)

/** Third-party registration answer; no third-party login is started here. */
class ThirdlyRegisterBean

/** WeChat authorisation answer; no WeChat login is started here. */
class WeiXinBean
