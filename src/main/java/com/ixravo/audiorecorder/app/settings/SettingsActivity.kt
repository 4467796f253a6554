/*
 * Runs the settings screen of the recording app. It shows the account header from the "user_info"
 * preferences and registers with the shared login, WeChat, third-party and logout presenters so
 * that their results update that header. It builds one popup per recording option and mirrors a
 * remotely fetched setting config into SharedPreferencesUtil flags, which this screen reads back
 * for the video row and the remaining-time label. onCreate must fetch the config, bind views, read
 * the account, wire events and then get the settings presenter, in that order. onStart binds that
 * presenter and loads settings, onStop unbinds it, and both back paths release it through the
 * injector.
 */
package com.ixravo.audiorecorder.app.settings

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.ixravo.audiorecorder.ARApplication
import com.ixravo.audiorecorder.R
import com.ixravo.audiorecorder.TextActivity
import com.ixravo.audiorecorder.ads.AdController
import com.ixravo.audiorecorder.ads.PackageUtils
import com.ixravo.audiorecorder.ads.SettingLinkConfig
import com.ixravo.audiorecorder.ads.SettingLinkService
import com.ixravo.audiorecorder.fromwjm.bean.LoginBean
import com.ixravo.audiorecorder.fromwjm.bean.RegisterBean
import com.ixravo.audiorecorder.fromwjm.bean.ThirdlyRegisterBean
import com.ixravo.audiorecorder.fromwjm.bean.WeiXinBean
import com.ixravo.audiorecorder.fromwjm.present.impl.LoginPresentImpl
import com.ixravo.audiorecorder.fromwjm.present.impl.LogoutPresentImpl
import com.ixravo.audiorecorder.fromwjm.present.impl.ThirdlyLoginPresentImpl
import com.ixravo.audiorecorder.fromwjm.present.impl.WeChatPresentImpl
import com.ixravo.audiorecorder.fromwjm.ui.activity.BuyVipActivity
import com.ixravo.audiorecorder.fromwjm.ui.activity.LoginActivity
import com.ixravo.audiorecorder.fromwjm.utils.SpUtil
import com.ixravo.audiorecorder.fromwjm.view.ILoginCallback
import com.ixravo.audiorecorder.fromwjm.view.ILogoutCallback
import com.ixravo.audiorecorder.fromwjm.view.IThirdlyLoginCallback
import com.ixravo.audiorecorder.fromwjm.view.IWeChatCallback
import com.ixravo.audiorecorder.service.SmartViewService
import com.ixravo.audiorecorder.util.AndroidUtils
import com.ixravo.audiorecorder.util.FileUtil
import com.ixravo.audiorecorder.util.SharedPreferencesUtil
import com.ixravo.audiorecorder.xfloatview.permission.FloatWindowPermission
import com.feisukj.base.retrofitnet.HttpUtils
import com.tamsiree.rxkit.view.RxToast
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel
import com.zyyoona7.popup.EasyPopup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SettingsActivity : Activity(), SettingsContract.View, View.OnClickListener, ILoginCallback, IWeChatCallback,
    IThirdlyLoginCallback, ILogoutCallback {
    /**
     * Read once from preferences in initPresent, so it reflects the login state when the screen
     * opened; later click handlers read "isLogin" again instead of using this field.
     */
    private var mIsLogin: Boolean? = false
    private var tv_check_permission: TextView? = null
    var adController: AdController? = null
    internal var constrant_feedback: ConstraintLayout? = null
    internal var constrant_format_record: ConstraintLayout? = null
    internal var constrant_section_record: ConstraintLayout? = null
    private var tv_section_record: TextView? = null
    private var bitrateSelector: Spinner? = null

    internal var constrant_bit_rate: ConstraintLayout? = null
    internal var constrant_channel: ConstraintLayout? = null
    internal var constrant_check_permission: ConstraintLayout? = null
    internal var constrant_hz_rate: ConstraintLayout? = null
    internal var constrant_output_path: ConstraintLayout? = null
    private var mFormatPop: EasyPopup? = null
    private var mHzRatePop: EasyPopup? = null
    private var mChannelPop: EasyPopup? = null
    private var mBitRatePop: EasyPopup? = null
    private var mPermissionPop: EasyPopup? = null
    private var mSectionPop: EasyPopup? = null
    private var mOutputPathPop: EasyPopup? = null
    private var mSharedPreferences: SharedPreferences? = null
    private var mLoginPresent: LoginPresentImpl? = null
    private var mWeChatPresent: WeChatPresentImpl? = null
    private var mThirdlyLoginPresent: ThirdlyLoginPresentImpl? = null
    private var mLogoutPresent: LogoutPresentImpl? = null
    internal var sw_rock: Switch? = null
    internal var sw_suspention: Switch? = null
    internal var tv_bit_rate: TextView? = null
    internal var tv_channel: TextView? = null
    internal var tv_format_record: TextView? = null
    internal var tv_hz_rate: TextView? = null
    internal var tv_output_path: TextView? = null
    internal var viewRoot: LinearLayout? = null
    internal var presenter: SettingsContract.UserActionsListener? = null
    private var mRxDialogOut: RxDialogSureCancel? = null
    private var mRxDialogSureCancel: RxDialogSureCancel? = null
    var dir : File? = null
    var file: File? = null
    var fileState: FileState = FileState.notDownloaded


    enum class FileState {
        notDownloaded, downloading, downloadComplete
    }

    /**
     * Builds the About text. It reads versionName from the package manager, falling back to
     * VERSION_UNAVAILABLE ("N/A") when the package lookup fails, formats it into
     * R.string.about_body and parses the result as HTML. For example, version 1.2 yields the
     * about_body HTML with 1.2 substituted, rendered as styled spans.
     */
    val aboutContent: SpannableStringBuilder
        get() {
            val version = try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                VERSION_UNAVAILABLE
            }

            val builder = SpannableStringBuilder()
            builder.append(Html.fromHtml(getString(R.string.about_body, version)))

            return builder
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_mine)
        // Only starts an asynchronous request here; the stored flags it writes are read by
        // bindView and onResume, which may see the values left by an earlier response.
        requestADconfig()
        // Must precede initPresent and initEvent, because it creates the two confirmation dialogs
        // and the row views that they dereference with !!.
        bindView()
        // Must run before initEvent, whose click handlers read mSharedPreferences with !!.
        initPresent()
        initEvent()
        /***
         * 返回键
         */
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(this)
        // The switch listeners registered in bindView dereference presenter with !!, so none of
        // them may fire before this assignment.
        presenter = ARApplication.getInjector().provideSettingsPresenter()
        // Needs the constrant_* rows from bindView; the recording state is checked only here, once
        // per creation.
        isRecording()
        // Setting isChecked fires the change listener only when the value differs from the current
        // one; for sw_suspention that can request the float-window permission or stop
        // SmartViewService as the screen opens.
        sw_rock!!.isChecked = presenter!!.isRockRecord()
        sw_suspention!!.isChecked = presenter!!.isFloat()

        // Only the header is reset here; logoutState does not touch the stored user info.
        if (SpUtil.loginTimeOut()) {
            logoutState()
            RxToast.warning("身份登录已过期")
        }

    }

    /**
     * Relies on bindView having created mRxDialogOut and mRxDialogSureCancel and on initPresent
     * having set mSharedPreferences.
     */
    private fun initEvent() {
        findViewById<RelativeLayout>(R.id.rl_logout).setOnClickListener {
            // Reads "isLogin" from preferences on each click, so a login completed while this
            // screen is open is taken into account.
            val isLogin = mSharedPreferences!!.getBoolean("isLogin", false)
            if (isLogin) {
                mRxDialogOut?.setContent("您确定要注销此账号吗？")
                mRxDialogOut?.show()
            } else {
                RxToast.warning("您还没有登录")
            }
        }

        // Sends the account-deletion request only when a non-empty id is stored; the dialog stays
        // open until onLogoutSuccess or onLogoutError dismisses it, and with an empty id nothing
        // happens.
        mRxDialogOut?.setSureListener {
            val id = mSharedPreferences?.getString("id", "")
            if (!TextUtils.isEmpty(id)) {
                mLogoutPresent?.toLogout(id!!)
            }
        }
        mRxDialogOut?.setCancelListener {
            mRxDialogOut?.dismiss()
        }

        // VIP
        findViewById<ImageView>(R.id.iv_vip_bg).setOnClickListener {
            startActivity(Intent(this, BuyVipActivity::class.java))
        }

        // 登陆
        findViewById<RelativeLayout>(R.id.rl_login).setOnClickListener {
            // A logged-in user gets the local sign-out dialog; otherwise the login screen opens
            // and the "buy_pager" flag in "buy_pager_sp" is reset to false.
            val login = mSharedPreferences!!.getBoolean("isLogin", false)
            if (login) {
                mRxDialogSureCancel!!.show()
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
                getSharedPreferences("buy_pager_sp", Context.MODE_PRIVATE).edit()
                    .putBoolean("buy_pager", false).apply()
            }
        }


        // 删除数据的监听
        mRxDialogSureCancel!!.setSureListener {
            // Local sign-out: it clears the stored user info without any server call, then
            // switches the header to the logged-out look.
            SpUtil.deleteUserInfo()
            mRxDialogSureCancel!!.dismiss()
            logoutState()
        }

        // 取消注销
        mRxDialogSureCancel!!.setCancelListener {
            mRxDialogSureCancel!!.dismiss()
        }


        //  用户协议
        findViewById<ConstraintLayout>(R.id.yonghuxiyi).setOnClickListener {
            startActivity(Intent(this, TextActivity::class.java))
        }
    }


    /**
     * Fills the header from stored preferences. For example, vip_level 2 with vip_time "T" shows
     * "VIP等级：2  有效期：T", while vip_level 0, including a missing key, shows the non-VIP text.
     */
    private fun initPresent() {
        mSharedPreferences =
            ARApplication.getsInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE)
        mIsLogin = mSharedPreferences?.getBoolean("isLogin", false)
        val id = mSharedPreferences?.getString("id", "")
        val vipLevel = mSharedPreferences?.getInt("vip_level", 0)
        val vipTime = mSharedPreferences?.getString("vip_time", "")

        // The !! holds because mSharedPreferences is assigned just above, so the safe call yields
        // a real Boolean.
        if (mIsLogin!!) {
            findViewById<TextView>(R.id.tv_login_id).text = id
            findViewById<TextView>(R.id.tv_login_tip).text =
                if (vipLevel == 0) "您还不是VIP" else "VIP等级：$vipLevel  有效期：$vipTime"
            findViewById<ImageView>(R.id.iv_login).setImageResource(R.mipmap.icon_login)
        } else {
            logoutState()
        }

        // These are shared instances; registerCallback routes their results to this activity
        // until onDestroy unregisters it.
        mLoginPresent = LoginPresentImpl.getInstance()
        mLoginPresent?.registerCallback(this)

        mWeChatPresent = WeChatPresentImpl.getInstance()
        mWeChatPresent?.registerCallback(this)

        mThirdlyLoginPresent = ThirdlyLoginPresentImpl.getInstance()
        mThirdlyLoginPresent?.registerCallback(this)

        mLogoutPresent = LogoutPresentImpl.getInstance()
        mLogoutPresent?.registerCallback(this)
    }

    /**
     * 登陆成功
     */
    private fun loginState(loginBean: LoginBean?) {
        // Fills the header from the server response rather than from preferences. With a null bean
        // or null data both ?. chains give null, so the id reads "null" and, since null == 0 is
        // false, the VIP-level text is chosen.
        val dataBean = loginBean?.data
        findViewById<TextView>(R.id.tv_login_id).text =
            dataBean?.id.toString()
        findViewById<TextView>(R.id.tv_login_tip).text =
            if (dataBean?.vip == 0) "您还不是VIP" else "VIP等级：${dataBean?.vip}  有效期：${dataBean?.vipexpiretime}"
        findViewById<ImageView>(R.id.iv_login).setImageResource(R.mipmap.icon_login)
    }

    /**
     * 登陆过期、注销成功
     */
    private fun logoutState() {
        // Changes only the three header views; callers that must also drop account data call
        // SpUtil.deleteUserInfo themselves.
        findViewById<TextView>(R.id.tv_login_id).text = "立即登录"
        findViewById<TextView>(R.id.tv_login_tip).text = "登陆后享受更多服务"
        findViewById<ImageView>(R.id.iv_login).setImageResource(R.mipmap.icon_no_login)
    }

    /**
     * 登陆成功回调
     */
    override fun onLoginSuccess(loginBean: LoginBean?) {
        loginState(loginBean)
    }

    /**
     * 注销成功回调
     */
    override fun onLogoutSuccess(registerBean: RegisterBean?) {
        // 注销成功
        if (registerBean != null && registerBean.ret == 200) {
            // Counts as success only when the response exists and ret equals 200; a null response
            // or any other ret goes through onLogoutError. The dialog is dismissed and the header
            // reset before the stored user info is deleted.
            mRxDialogOut?.dismiss()
            logoutState()
            SpUtil.deleteUserInfo()
            RxToast.success("注销成功！")
        } else {
            onLogoutError()
        }
    }

    /**
     * 第三方登陆成功回调
     */
    override fun onThirdlyLoginSuccess(loginBean: LoginBean?) {
        loginState(loginBean)
    }

    override fun onThirdlyLoginError() {

    }

    override fun onThirdlyRegisterError() {

    }

    override fun onThirdlyRegisterSuccess(bean: ThirdlyRegisterBean?) {

    }

    /**
     * 微信登陆成功回调
     */
    override fun onWxLoginSuccess(loginBean: LoginBean?) {
        loginState(loginBean)
    }

    override fun onWxAccreditError() {

    }

    override fun onWxAccreditSuccess(weiXinBean: WeiXinBean?) {

    }

    override fun onWxLoginError() {

    }

    override fun onWxRegisterError() {

    }

    override fun onWxRegisterSuccess(thirdlyRegisterBean: ThirdlyRegisterBean?) {

    }

    override fun onCheckError() {

    }

    override fun onCheckWxError() {

    }

    override fun onLoading() {

    }

    override fun onCheckThirdlyRegisterSuccess(bean: RegisterBean?) {

    }

    override fun onCheckWxRegisterSuccess(bean: RegisterBean?) {

    }

    override fun onError() {

    }

    override fun onLoginError() {
    }

    override fun onLogoutError() {
        // Shared by the presenter's failure callback and the non-200 branch of onLogoutSuccess;
        // either way the confirmation dialog is closed.
        mRxDialogOut?.dismiss()
        RxToast.warning("注销失败！")
    }

    private fun bindView() {
        // Both dialogs are created first, because initEvent attaches listeners to them with !!.
        mRxDialogSureCancel = RxDialogSureCancel(this)
        mRxDialogOut = RxDialogSureCancel(this)
        tv_hz_rate = findViewById(R.id.tv_hz_rate)
        tv_channel = findViewById(R.id.tv_channel)
        tv_bit_rate = findViewById(R.id.tv_bit_rate)
        constrant_feedback = findViewById(R.id.constrant_feedback)
        tv_format_record = findViewById(R.id.tv_format_record)
        tv_output_path = findViewById(R.id.tv_output_path)
        constrant_check_permission = findViewById(R.id.constrant_check_permission)
        constrant_section_record = findViewById(R.id.constrant_section_record)
        constrant_format_record = findViewById(R.id.constrant_format_record)
        constrant_hz_rate = findViewById(R.id.constrant_hz_rate)
        constrant_channel = findViewById(R.id.constrant_channel)
        constrant_bit_rate = findViewById(R.id.constrant_bit_rate)
        constrant_output_path = findViewById(R.id.constrant_output_path)
        viewRoot = findViewById(R.id.ll_view_root)
        sw_rock = findViewById(R.id.sw_rock)
        sw_suspention = findViewById(R.id.sw_suspention)
        constrant_feedback!!.setOnClickListener { }
        // Writes each toggle straight through the settings presenter, which must already be
        // assigned when the listener fires.
        sw_rock!!.setOnCheckedChangeListener { buttonView, isChecked ->
            presenter!!.setIsRockRecord(isChecked)
        }
        // Turning the switch on asks for the float-window permission and turning it off stops
        // SmartViewService. The preference is saved in both cases, whatever the permission outcome
        // is.
        sw_suspention!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                FloatWindowPermission.getInstance().applyFloatWindowPermission(this@SettingsActivity)
            } else {
                SmartViewService.stop(this@SettingsActivity)
            }
            presenter!!.setIsFloat(isChecked)
        }
        // Every popup must exist before the row click listeners below dereference them with !!.
        initPermissionPop()
        initSectionPop()
        initFormatPop()
        initHzRatePop()
        initChannelPop()
        initBitRatePop()
        initOutputPathPop()
        // Each option row opens its own popup anchored to that row; no row shares a popup.
        constrant_check_permission!!.setOnClickListener { v -> mPermissionPop!!.showAtAnchorView(v, 2, 0) }
        constrant_section_record!!.setOnClickListener { v -> mSectionPop!!.showAtAnchorView(v, 2, 0) }
        constrant_format_record!!.setOnClickListener { v -> mFormatPop!!.showAtAnchorView(v, 2, 0) }
        constrant_hz_rate!!.setOnClickListener { v -> mHzRatePop!!.showAtAnchorView(v, 2, 0) }
        constrant_channel!!.setOnClickListener { v -> mChannelPop!!.showAtAnchorView(v, 2, 0) }
        constrant_bit_rate!!.setOnClickListener { v -> mBitRatePop!!.showAtAnchorView(v, 2, 0) }
        constrant_output_path!!.setOnClickListener { v -> mOutputPathPop!!.showAtAnchorView(v, 2, 0) }

        // "has_video" is the flag stored by requestADconfig; since that call is asynchronous, this
        // check uses the value saved by an earlier response.
        if(SharedPreferencesUtil.getInstance().getBoolean("has_video")){
            findViewById<ConstraintLayout>(R.id.constrant_video).visibility=View.VISIBLE
        }else{
            findViewById<ConstraintLayout>(R.id.constrant_video).visibility=View.GONE
        }
        findViewById<ConstraintLayout>(R.id.constrant_video).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // A new AdController is created on every click and replaces the previous one held
                // in adController.
                adController =  AdController.Builder(this@SettingsActivity)
                    .setPage("setting_page").setNativeAdLayout(findViewById<FrameLayout>(R.id.ad_container_fl))
                    .create()
                // Shows the ad through the new controller, which uses ad_container_fl for its
                // native layout.
                adController?.show()
            }
        })
    }

    /**
     * All seven popups share one setup: focusable, dismissed by an outside touch, and dimming the
     * background to 0.4 while shown.
     */
    private fun initSectionPop() {
        mSectionPop = EasyPopup.create()
            .setContentView(this, R.layout.layout_section)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { _, _ -> }
            .apply()
    }

    private fun initFormatPop() {
        mFormatPop = EasyPopup.create()
            .setContentView(this, R.layout.format)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { _, _ -> }
            .apply()
    }

    private fun initHzRatePop() {
        mHzRatePop = EasyPopup.create()
            .setContentView(this, R.layout.layout_hz_rate)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { _, _ -> }
            .apply()
    }

    private fun initChannelPop() {
        mChannelPop = EasyPopup.create()
            .setContentView(this, R.layout.layout_channel)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { _, _ -> }
            .apply()
    }

    private fun initBitRatePop() {
        mBitRatePop = EasyPopup.create()
            .setContentView(this, R.layout.layout_bit_rate)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { _, _ -> }
            .apply()
    }

    private fun initPermissionPop() {
        mPermissionPop = EasyPopup.create()
            .setContentView(this, R.layout.layout_permission)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { _, _ -> }
            .apply()
    }

    private fun initOutputPathPop() {
        mOutputPathPop = EasyPopup.create()
            .setContentView(this, R.layout.layout_output_path)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { _, _ -> }
            .apply()
    }

    private fun isRecording() {

        // Locks only the bit-rate, format and sample-rate rows while recording; the channel,
        // section, permission and output-path rows stay enabled.
        if (ARApplication.isRecording()) {
            Toast.makeText(this, "录音时，采样速率，位速，格式等不可更改", Toast.LENGTH_LONG).show()
            constrant_bit_rate!!.isEnabled = false
            constrant_format_record!!.isEnabled = false
            constrant_hz_rate!!.isEnabled = false
        } else {
            constrant_bit_rate!!.isEnabled = true
            constrant_format_record!!.isEnabled = true
            constrant_hz_rate!!.isEnabled = true
        }
    }

    override fun onStart() {
        super.onStart()
        // bindView must come before loadSettings so that the presenter's show* callbacks have this
        // view to call into.
        presenter!!.bindView(this)
        presenter!!.loadSettings()
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart. The presenter itself survives until releaseSettingsPresenter is
        // called from a back path.
        presenter?.unbindView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each presenter is a shared instance, so this activity must be unregistered here or it
        // would keep receiving callbacks after it is destroyed.
        mLoginPresent?.unregisterCallback(this)
        mWeChatPresent?.unregisterCallback(this)
        mThirdlyLoginPresent?.unregisterCallback(this)
        mLogoutPresent?.unregisterCallback(this)
    }

    override fun onClick(v: View) {
        // Within this file only btn_back is wired to this listener.
        when (v.id) {
            R.id.btnRate -> rateApp()
            R.id.btn_back -> {
                // Releases the injector-held presenter before finishing, so the next visit gets a
                // fresh one.
                ARApplication.getInjector().releaseSettingsPresenter()
                finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The system back path also releases the presenter; super has already finished the
        // activity at this point.
        ARApplication.getInjector().releaseSettingsPresenter()
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it,
     * ActivityNotFoundException switches to the web page for the same package.
     */
    fun rateApp() {
        try {
            val rateIntent = rateIntentForUrl("market://details")
            startActivity(rateIntent)
        } catch (e: ActivityNotFoundException) {
            val rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details")
            startActivity(rateIntent)
        }

    }

    /**
     * 剩余时长
     * @param time  总时长（/s)
     * @return 转换成xx小时xx分
     */
    fun getInterval1(time: Long): String {
        // Converts seconds to hours and whole minutes and drops the leftover seconds. For example,
        // 5400 gives "1小时30分" and 3725 gives "1小时2分".
        val hour: Long = 3600
        val hours = time / hour
        val min: Long = 60
        val minute = time % hour / min
        return hours.toString() + "小时" + minute + "分"
    }

    override fun onResume() {
        super.onResume()
        // Remaining ad-free time is the granted duration minus the time elapsed since the stored
        // start, both in milliseconds, then divided by 1000 to get seconds. For example, a
        // 7,200,000 ms grant with 1,800,000 ms elapsed leaves 5400 s, shown as "1小时30分".
        val onLineTime=SharedPreferencesUtil.getInstance().getLong("ad_video_times",0)
        val startTime=System.currentTimeMillis()-SharedPreferencesUtil.getInstance().getLong("ad_video_last_origin")
        val offTime:Long=(onLineTime-startTime)/ 1000

        // Both labels appear only while some time remains; the text below is still set when they
        // are hidden.
        if(offTime>0){
            findViewById<TextView>(R.id.tv_mggsj).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_left_video_time).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_mggsj).visibility=View.GONE
            findViewById<TextView>(R.id.tv_left_video_time).visibility=View.GONE
        }
        findViewById<TextView>(R.id.tv_left_video_time).text= getInterval1(offTime)
    }

    private fun rateIntentForUrl(url: String): Intent {
        // Builds "<url>?id=<packageName>". NO_HISTORY keeps the store page off the back stack, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, applicationContext.packageName)))
        val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        intent.addFlags(flags)
        return intent
    }

    override fun showMessage(message: Int) {
        // Uses the application context so that the toast does not hold this activity.
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    override fun showError(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    override fun showError(message: Int) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    override fun showStoreInPublicDir(storeInPublicDir: Boolean) {
    }

    override fun hideBitrateSelector() {
    }

    override fun showBitrateSelector() {
    }

    override fun showRecordingFormat(format: Int) {}

    override fun showNamingFormat(format: Int) {}

    override fun showRecordingSampleRate(sampleRate: Int) {
    }

    override fun showRecordingBitrate(bitrate: Int) {
    }

    override fun showAvailableSpace(availableSpace: String) {
    }

    override fun showRecordsCount(recordsCount: Int) {
    }

    override fun showTotalRecordsDuration(totalRecordingDuration: String) {
    }

    override fun showKeepScreenOn(keepScreenOn: Boolean) {

    }

    override fun showAllRecordsDeleted() {
        Toast.makeText(applicationContext, R.string.all_records_deleted, Toast.LENGTH_LONG).show()
    }

    override fun showRecordInStereo(isRecordingInStereo: Boolean) {
    }

    override fun showFailDeleteAllRecords() {
        Toast.makeText(applicationContext, R.string.failed_to_delete_all_records, Toast.LENGTH_LONG).show()
    }

    override fun showRecordChannel(recordChannel: Int) {

        // Value 1 shows the single-channel label; 2 and every other value show the two-channel
        // label.
        when (recordChannel) {
            1 -> tv_channel!!.text = "单通道"
            2 -> tv_channel!!.text = "双通道"
            else -> tv_channel!!.text = "双通道"
        }
    }

    override fun showAskToRenameAfterRecordingStop(isAskToRename: Boolean) {

    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    private fun initSampleRateSelector() {}

    internal fun checkStoragePermissionImport(): Boolean {
        // When recordings are not stored publicly, or on API levels below M, it returns true right
        // away without checking anything.
        if (presenter!!.isStorePublic()) {
            // check the WRITE and READ permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request is made when either permission is denied.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        REQ_CODE_READ_EXTERNAL_STORAGE_IMPORT
                    )
                    // A false result means a request is pending; the answer arrives later through
                    // the permission callback carrying REQ_CODE_READ_EXTERNAL_STORAGE_IMPORT, so
                    // the caller must not proceed yet.
                    return false
                }
            }
        }
        return true
    }

    internal fun checkStoragePermissionPlayback(): Boolean {
        // check the WRITE and READ permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same rule as the import check, but this check does not depend on isStorePublic.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    REQ_CODE_READ_EXTERNAL_STORAGE_PLAYBACK
                )
                // A pending request; its result comes back with
                // REQ_CODE_READ_EXTERNAL_STORAGE_PLAYBACK.
                return false
            }
        }
        return true
    }

    internal fun checkRecordPermission2(): Boolean {
        // Runtime permission checks apply only from API level M; older devices grant at install
        // time, so the method returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // The answer returns later under REQ_CODE_RECORD_AUDIO; the false return tells the
                // caller not to start recording yet.
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQ_CODE_RECORD_AUDIO)
                return false
            }
        }
        return true
    }

    internal fun checkStoragePermission2(): Boolean {
        if (presenter!!.isStorePublic()) {
            // check the WRITE permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only WRITE is checked, but once the user confirms the warning dialog both WRITE
                // and READ are requested.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    AndroidUtils.showDialog(
                        this, R.string.warning, R.string.need_write_permission,
                        View.OnClickListener {
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ),
                                REQ_CODE_WRITE_EXTERNAL_STORAGE
                            )
                        }, null
                    )

                    // Returns false at once, before the user has answered the dialog, so the
                    // caller has to wait for the REQ_CODE_WRITE_EXTERNAL_STORAGE result.
                    return false
                }
            }
        }
        return true
    }

    /**
     * Requests the setting link config.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun setSettingLinkItem() {
        // OKHttp3 config
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(15, TimeUnit.SECONDS)

        // Retrofit adapter
        val retrofit = Retrofit.Builder()
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("http://203.0.113.10:8080")
            .build()

        // Get ad information service.
        val adService = retrofit.create(SettingLinkService::class.java)
        val pkgName = packageName
        val channelName = PackageUtils.getAppMetaData(this, "UMENG_CHANNEL")
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        adService.getSettingConfig(pkgName, channelName, versionName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    }

    internal fun startDownload(setting: SettingLinkConfig.SettingItem) {
        val appDir: File = FileUtil.getAppDir(this)
        dir = File(appDir.path)
        Toast.makeText(this, "下载中", Toast.LENGTH_SHORT).show()
        Thread { }.start()
    }

    internal fun toAppOpenApkFile(file: File) {
        // A missing file is ignored silently and no intent is sent.
        if (!file.exists()) return
        val open = Intent(Intent.ACTION_VIEW)
        val authority = "com.feisukj.luyj.app_file_provider"
        // FileProvider turns the file into a content URI. The authority must match a provider
        // declared in the manifest, otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
                this,
                authority,
                file
            )
        // Lets the package installer read the content URI, which it could not open without this
        // grant.
        open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        open.setDataAndType(
            uri,
            "application/vnd.android.package-archive"
        )
        startActivity(open)

    }


    private fun requestADconfig() {
        // Get ad information service.
        val adService = HttpUtils.setServiceForSettingAD(SettingLinkService::class.java)
        val pkgName = packageName
        val channelName = PackageUtils.getAppMetaData(this, "UMENG_CHANNEL")
        val versionName = PackageUtils.getVersionName(this)
        adService.getSettingConfig(pkgName, channelName, versionName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<SettingLinkConfig.SettingItem> {
                override fun accept(item: SettingLinkConfig.SettingItem) {
                    // Stores the whole config object under the class's simple name so that other
                    // code can read it back.
                    SharedPreferencesUtil.getInstance().putSharedValues(SettingLinkConfig.SettingItem::class.java.simpleName, item)
                    SharedPreferencesUtil.getInstance().putBoolean(SettingLinkConfig.SettingItem::class.java.simpleName, true)
                    // Equivalent to storing item.isHas_ad directly; bindView reads "has_video" on
                    // later openings of the screen.
                    if  (!item.isHas_ad) {
                        SharedPreferencesUtil.getInstance().putBoolean("has_ad",false)
                    }else 	{
                        SharedPreferencesUtil.getInstance().putBoolean("has_ad",true)
                    }
                    if  (!item.isHas_video) {
                        SharedPreferencesUtil.getInstance().putBoolean("has_video",false)
                    }else 	{
                        SharedPreferencesUtil.getInstance().putBoolean("has_video",true)
                    }
                    // onResume reads this long as the granted ad-free duration in milliseconds.
                    SharedPreferencesUtil.getInstance().putLong("ad_video_times",item.ad_video_time
                    );
                    // Written last, so a reader that sees SettingFinished true also finds every
                    // other value of this response already stored.
                    SharedPreferencesUtil.getInstance().putBoolean(SharedPreferencesUtil.SettingFinished, true)
                }
            }, Consumer<Throwable> { })
    }

    /**
     * The request codes tell apart the results of the permission requests made by the check*
     * methods; their setters are private, so other classes can only read them.
     */
    companion object {
        var REQ_CODE_REC_AUDIO_AND_WRITE_EXTERNAL = 101
            private set
        var REQ_CODE_RECORD_AUDIO = 303
            private set
        var REQ_CODE_WRITE_EXTERNAL_STORAGE = 404
            private set
        var REQ_CODE_READ_EXTERNAL_STORAGE_IMPORT = 405
            private set
        var REQ_CODE_READ_EXTERNAL_STORAGE_PLAYBACK = 406
            private set
        private var VERSION_UNAVAILABLE = "N/A"

        fun getStartIntent(context: Context): Intent {
            val intent = Intent(context, SettingsActivity::class.java)
            // SINGLE_TOP makes a start while this screen is already on top reuse that instance
            // instead of stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
    }

}
