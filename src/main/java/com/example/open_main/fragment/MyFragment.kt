package com.example.open_main.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.common.core.BaseFragment
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.CustomCaptureActivity
import com.example.open_main.activity.CustomerServiceAgentActivity
import com.example.open_main.activity.ErrorProblemActivity
import com.example.open_main.activity.HomeWorkRecordActivity
import com.example.open_main.activity.IdentityActivity
import com.example.open_main.activity.MessageHomePageActivity
import com.example.open_main.activity.MessageOfSystemActivity
import com.example.open_main.activity.NewBiesCourseActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.RecordOfConsumeActivity
import com.example.open_main.activity.SettingsActivity
import com.example.open_main.activity.VideoMainActivity
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.modules.my_card.MyCardActivity
import com.example.open_main.presenter.MyPresent
import com.example.open_main.view.MyView
import com.google.zxing.integration.android.IntentIntegrator

import kotlinx.android.synthetic.main.fragment_my.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment: BaseFragment(), MyView, View.OnClickListener {
    private val pageName = "我的Fragment"

    override fun getPageName(): String {
        return pageName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    private lateinit var myPresent: MyPresent
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // IntentIntegrator returns a non-null result only for its own scan request code, so other
        // activity results fall through to the else branch.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            // CustomCaptureActivity returns the decoded text in the "qrcode" extra, which is
            // checked before the integrator's own contents. A missing or empty extra is treated
            // alike and shows no toast.
            if (!data?.getStringExtra("qrcode").isNullOrEmpty()) {
                Toast.makeText(activity, data?.getStringExtra("qrcode") ?: "", Toast.LENGTH_LONG).show()
            } else {
                result.contents
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
            if (resultCode == Activity.RESULT_OK && requestCode == 0xc0de) {
                Toast.makeText(activity, data?.getStringExtra("qrcode") ?: "", Toast.LENGTH_LONG).show()
            }
        }
    }

    /***刷新个人信息***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshUserInfo) {
         // The user info and the unread tag are both fetched again because either may change after
         // a profile refresh.
         myPresent.getuserinfo()
         myPresent.getNotReadTag()
    }

    /***刷新通知***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshMessageList) {
        myPresent.getNotReadTag()
    }

    /***刷新作业***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshHomeWork) {
        myPresent.getNotReadTag()
    }

    /***刷新token***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshToken) {
        // The token refresh and the unread-tag request are started one after the other. The second
        // call does not wait for the first to finish.
        myPresent.refreshToken()
        myPresent.getNotReadTag()
    }

    override fun initView(view: View){
        // Registration must come before the presenter's first requests so that no refresh event
        // posted while they run is lost. Every @Subscribe method here runs on the main thread and
        // touches views.
        EventBus.getDefault().register(this)
        // The view is attached before getuserinfo and getNotReadTag are called, so their callbacks
        // have a view to deliver to.
        myPresent = MyPresent().apply {
            attachView(this@MyFragment)
            getuserinfo()
            //获取通知消息
            getNotReadTag()
        }

        iv_my_avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var bundle: Bundle = Bundle()
                bundle.putString("title", "个人信息")
                intentByRouter("/login/UserInfoActivity", bundle)
            }
        })

       // Only the stored code "1001" shows test_btn. A missing key reads as "" and hides it.
       // showuserInfo repeats this check so the button follows a value stored after the view was
       // built.
       if(SPUtils.getInstance().getString("IS_OVERDUE","") == "1001"){
           test_btn.visibility = View.VISIBLE
       } else {
           test_btn.visibility = View.GONE
       }
    }

    override fun initListener() {
        homework_record_layout.setOnClickListener {
            activity?.apply {
                val intent = Intent()
                intent.setClass(this, HomeWorkRecordActivity::class.java)
                startActivity(intent)
            }
        }

        wrong_question.setOnClickListener {
            activity?.apply {
                val intent = Intent()
                intent.setClass(this, ErrorProblemActivity::class.java)
                startActivity(intent)
            }
        }

        join_now.setOnClickListener {
            activity?.apply {
                val intent = Intent()
                intent.setClass(this, PayForVipActivity::class.java)
                startActivity(intent)
            }
        }

        tv_vip.setOnClickListener {
            activity?.apply {
                val intent = Intent()
                intent.setClass(this, PayForVipActivity::class.java)
                startActivity(intent)
            }
        }

        open_now.setOnClickListener {
            activity?.apply {
                val intent = Intent()
                intent.setClass(this, PayForVipActivity::class.java)
                startActivity(intent)
            }
        }

        test_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The two -2 sizes are passed through to DialogUtils as they stand, along with
                // Gravity.CENTER.
                val selectdia = DialogUtils.getinstence().initDialog(activity, R.layout.dia_my_vip, -2, -2, Gravity.CENTER)
                selectdia.findViewById<ImageView>(R.id.close_btn).setOnClickListener(View.OnClickListener { selectdia.dismiss() })
                // The presenter call is made before dismiss. Its outcome comes back through
                // openTestvipSuccess or hideRightView, not through this dialog.
                selectdia.findViewById<ImageView>(R.id.click_layout).setOnClickListener(View.OnClickListener {
                    //点击调用接口
                    myPresent.openTestVip()
                    selectdia.dismiss()
                })
                selectdia.show()
            }
        })

        notice_layout.setOnClickListener(this)

        iv_scan.setOnClickListener(this)

        discount.setOnClickListener(this)

        test.setOnClickListener(this)

        book.setOnClickListener(this)

        identity.setOnClickListener(this)

        tv_more_privilege.setOnClickListener(this)

        tv_newbies.setOnClickListener(this)

        tv_record_of_consume.setOnClickListener(this)

        tv_message.setOnClickListener(this)
         tv_settings.setOnClickListener(this)

        tv_customer_service.setOnClickListener(this)

        tv_video.setOnClickListener(this)

        rl_my_card.setOnClickListener {
            // requireActivity throws if the fragment is detached, while the listeners above skip
            // the launch silently when activity is null.
            MyCardActivity.open(requireActivity())
        }
    }

    /**
     * Each branch dispatches on the id of a view registered in initListener. An id with no branch
     * does nothing.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.notice_layout -> {
                val intent = Intent()
                // The "id" extra gives the message page the fixed string "通知".
                intent.putExtra("id", "通知")
                // context!! throws if the fragment is detached when the click arrives.
                val ctx = context!!
                intent.setClass(ctx, MessageHomePageActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.tv_message -> {
                val ctx = context!!
                val intent = Intent()
                intent.setClass(ctx, MessageOfSystemActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.iv_scan -> {
                val intentIntegrator = IntentIntegrator(activity)
                intentIntegrator.setCaptureActivity(CustomCaptureActivity::class.java)
                // Only QR codes are accepted. The result comes back to onActivityResult via the
                // integrator's request code.
                intentIntegrator.setDesiredBarcodeFormats("QR_CODE")
                intentIntegrator.setPrompt("")
                // Camera id 0 is passed to the integrator unchanged.
                intentIntegrator.setCameraId(0) // 前置或者后置摄像头
                intentIntegrator.setBeepEnabled(false)
                // With the barcode image enabled, the scanner also saves the captured image along
                // with the text.
                intentIntegrator.setBarcodeImageEnabled(true)
                intentIntegrator.initiateScan()
            }
            R.id.discount -> {
                val intent = Intent()
                // IdentityActivity is shared by four entries. Only the "imgRes" drawable passed
                // here sets which page it shows.
                intent.putExtra("imgRes", R.mipmap.discount_bg)
                val ctx = context!!
                intent.setClass(ctx, IdentityActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.test -> {
                val intent = Intent()
                intent.putExtra("imgRes", R.mipmap.test_bg)
                val ctx = context!!
                intent.setClass(ctx, IdentityActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.book -> {
                val intent = Intent()
                intent.putExtra("imgRes", R.mipmap.book_bg)
                val ctx = context!!
                intent.setClass(ctx, IdentityActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.identity -> {
                val intent = Intent()
                intent.putExtra("imgRes", R.mipmap.identity_privilege)
                val ctx = context!!
                intent.setClass(ctx, IdentityActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.tv_more_privilege -> {
                val ctx = context!!
                val intent = Intent()
                intent.setClass(ctx, PayForVipActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.tv_newbies -> {
                val ctx = context!!
                val intent = Intent()
                intent.setClass(ctx, NewBiesCourseActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.tv_record_of_consume -> {
                val ctx = context!!
                val intent = Intent()
                intent.setClass(ctx, RecordOfConsumeActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.tv_settings -> {
                val ctx = context!!
                val intent = Intent()
                intent.setClass(ctx, SettingsActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.tv_customer_service -> {
                val ctx = context!!
                val intent = Intent()
                intent.setClass(ctx, CustomerServiceAgentActivity::class.java)
                ctx.startActivity(intent)
            }
            R.id.tv_video -> {
                val ctx = context!!
                val intent = Intent()
                intent.setClass(ctx, VideoMainActivity::class.java)
                ctx.startActivity(intent)
            }
            else -> {}
        }
    }


    /**
     * The loading and error callbacks are left empty, so this screen shows no progress or error
     * state from the presenter.
     */
    override fun hideLoding() {
    }

    override fun showLoding(msg: String) {
    }

    override fun showerr(err: String) {
    }

    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
        // The fields are read from baseUserInfoBean.data. The avatar URL goes to Glide, which is
        // tied to this fragment's lifecycle.
        baseUserInfoBean.data.apply {
            Glide.with(this@MyFragment).load(avatar).into(iv_my_avatar)
            tv_my_name.text = realname
            student_id.text = "学号：${studentNo}"
        }

        if(SPUtils.getInstance().getString("IS_OVERDUE","") == "1001"){
            test_btn.visibility = View.VISIBLE
        } else {
            test_btn.visibility = View.GONE
        }

        // The same stored code selects the VIP icon and the button label. "1001", "1003" and
        // "1005" share one look, "1002" and "1004" each have their own, and any other value,
        // including a missing one, leaves both views as they were.
        when(SPUtils.getInstance().getString("IS_OVERDUE","")) {
            "1001" -> {
                vip_state.setImageResource(R.mipmap.normal)
                open_now.text = "开通会员"
            }

            "1003" -> {
                vip_state.setImageResource(R.mipmap.normal)
                open_now.text = "开通会员"
            }

            "1002" -> {
                vip_state.setImageResource(R.mipmap.test_vip_ico)
                open_now.text = "立即续费"
            }

            "1005" -> {
                vip_state.setImageResource(R.mipmap.normal)
                open_now.text = "开通会员"
            }

            "1004" -> {
                vip_state.setImageResource(R.mipmap.vip)
                open_now.text = "立即续费"
            }
        }
    }

    override fun openTestvipSuccess(msg: String) {
        Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show()
        // The user info is reloaded with argument 1 after the test VIP opens, so the new status is
        // drawn. It then passes through showuserInfo again.
        myPresent.getuserinfo(1)
    }

    override fun hideRightView() {
        test_btn.visibility = View.GONE
    }
    /**通知消息**/
    override fun showNotReadTag(data: NotReadTagBean.Data) {
        // isNoRead == 1 hides the unread marker, and any other value shows it.
        if (data.isNoRead == 1){
            not_read_img.visibility = View.GONE
        } else {
            not_read_img.visibility = View.VISIBLE
        }

    }

}
