/*
 * Builds the profile screen as an MVP view. initView attaches a lazily created MinePresenter and
 * requests user info, the unread flag and a token refresh. The presenter answers through the
 * IMineView callbacks, which fill the avatar, name, unread dot and VIP row. Every click goes
 * through one onClick that opens an activity or a router path. The VIP row holds a tag string that
 * showVipUi writes and onVipItemClick reads back, so its click action follows the last status
 * shown. EventBus events and onResume trigger re-fetches while the fragment is registered, between
 * initView and onDestroyView.
 */
package com.example.open_main.modules.mine

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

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
import com.example.open_main.activity.SettingsActivity
import com.example.open_main.activity.VideoMainActivity
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.modules.my_card.MyCardActivity
import com.example.open_main.modules.mycompetition.MyCompetitionActivity
import com.google.android.material.imageview.ShapeableImageView
import com.google.zxing.integration.android.IntentIntegrator
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own View.OnClickListener, so every row shares the single dispatch in
 * onClick.
 */
class MineFragment : BaseFragment(), IMineView, View.OnClickListener {

    /**
     * First created when initView calls attachView; the same instance then serves every later
     * refresh, event and dialog action.
     */
    private val presenter: MinePresenter by lazy {
        MinePresenter()
    }

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(view: View) {
        // Registration here is undone in onDestroyView, so the @Subscribe handlers below only run
        // while the view exists.
        EventBus.getDefault().register(this)

        val immersionBar = ImmersionBar.with(this)
        // Uses top_view as the status-bar spacer and switches the status-bar icons to dark.
        immersionBar
            .statusBarView(view.findViewById<View>(R.id.top_view))
            .statusBarDarkFont(true)
            .init()
        immersionBar.init()

        // attachView must come before the three requests so that their callbacks have a view to
        // reach.
        presenter.attachView(this)
        presenter.getUserInfo()
        presenter.getNotReadTag()
        presenter.refreshToken()
    }

    override fun initListener() {
        // Safe calls on view mean nothing is registered if there is no root view yet; every
        // listener is this fragment.
        view?.findViewById<FrameLayout>(R.id.frame_scan)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.rl_msg)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_personal_info)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_identity)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_book)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_free)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_draw)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_more)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.cons_mine_error)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.cons_mine_record)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_video)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_card)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_game)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_client)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_teacher)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_msg)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_mine_setting)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_vip_title)?.setOnClickListener(this)
    }

    override fun showUserInfo(baseUserInfoBean: BaseUserInfoBean) {
        val data = baseUserInfoBean.data
        // Returns early when there is no root view; when the avatar load fails, user_ico_default
        // is shown instead.
        val ivMineAvatar = view?.findViewById<ShapeableImageView>(R.id.iv_mine_avatar) ?: return
        Glide.with(this)
            .load(data.avatar)
            .error(R.mipmap.user_ico_default)
            .into(ivMineAvatar)

        val tvMineName = view?.findViewById<TextView>(R.id.tv_mine_name)
        // A null realname clears the label instead of leaving earlier text in place.
        tvMineName?.text = data.realname ?: ""

        val tvMineNumber = view?.findViewById<TextView>(R.id.tv_mine_number)
        tvMineNumber?.text = "学号：" + data.studentNo
    }

    override fun showVipUi(info: UserInfoBean) {
        // A null anywhere in this chain gives null, which matches no branch below and leaves the
        // VIP row unchanged.
        val isOverdue = info.data?.studentDTO?.isOverdue
        // Each status sets an icon, a label and a tag for onVipItemClick. For example, "1001" sets
        // tag "1" (trial dialog), "1002" and "1004" set tag "2", and "1003" and "1005" set tag "3"
        // (both open the payment page). Any other value changes nothing.
        when(isOverdue){
            "1001"->{
                view?.findViewById<ImageView>(R.id.iv_mine_vip)?.setImageResource(R.mipmap.ic_icon_mine_no_vip)
                view?.findViewById<TextView>(R.id.tv_vip_title)?.text = "领取试用会员"
                view?.findViewById<TextView>(R.id.tv_vip_title)?.tag = "1"
            }
            "1002","1004"->{
                view?.findViewById<ImageView>(R.id.iv_mine_vip)?.setImageResource(R.mipmap.ic_icon_mine_vip)
                view?.findViewById<TextView>(R.id.tv_vip_title)?.text = "立即续费"
                view?.findViewById<TextView>(R.id.tv_vip_title)?.tag = "2"
            }
            "1003","1005"->{
                view?.findViewById<ImageView>(R.id.iv_mine_vip)?.setImageResource(R.mipmap.ic_icon_mine_no_vip)
                view?.findViewById<TextView>(R.id.tv_vip_title)?.text = "立即开通"
                view?.findViewById<TextView>(R.id.tv_vip_title)?.tag = "3"
            }
        }
    }

    override fun showNotReadTag(data: NotReadTagBean.Data) {
        // Only isNoRead equal to 1 hides the dot; any other value shows it.
        view?.findViewById<ImageView>(R.id.iv_msg_not_read)?.visibility =
            if (data.isNoRead == 1) View.GONE else View.VISIBLE
    }

    /**
     * The presenter's loading and error callbacks do nothing here, so a failed request leaves the
     * last shown data on screen.
     */
    override fun showLoding(msg: String?) {}

    override fun hideLoding() {}

    override fun showerr(err: String?) {}

    override fun onClick(v: View?) {
        // Dispatches on the clicked view's id; a null view or an unlisted id does nothing.
        when (v?.id) {
            R.id.frame_scan -> {
                // 打开扫码界面
                startScanQRCode()
            }
            R.id.rl_msg -> {
                // 通知消息
                var intent = Intent()
                // MessageHomePageActivity receives the notice label under the "id" extra.
                intent.putExtra("id", "通知")
                context?.apply {
                    intent.setClass(this, MessageHomePageActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.ll_mine_personal_info -> {
                // 个人信息
                var bundle = Bundle()
                bundle.putString("title", "个人信息")
                // Opens by router path rather than by class, with the page title carried in the
                // bundle.
                intentByRouter("/login/UserInfoActivity", bundle)
            }
            R.id.ll_mine_identity -> {
                // 我的权益
                var intent = Intent()
                // This branch and the next three (book, free test, coupons) all open
                // IdentityActivity and differ only in the drawable id passed as the imgRes extra.
                intent.putExtra("imgRes", R.mipmap.identity_privilege)
                context?.apply {
                    intent.setClass(this, IdentityActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.ll_mine_book -> {
                var intent = Intent()
                intent.putExtra("imgRes", R.mipmap.book_bg)
                context?.apply {
                    intent.setClass(this, IdentityActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.ll_mine_free -> {
                // 免费测试
                var intent = Intent()
                intent.putExtra("imgRes", R.mipmap.test_bg)
                context?.apply {
                    intent.setClass(this, IdentityActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.ll_mine_draw -> {
                // 领优惠券
                var intent = Intent()
                intent.putExtra("imgRes", R.mipmap.discount_bg)
                context?.apply {
                    intent.setClass(this, IdentityActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.ll_mine_more -> {
                // 续费
                context?.let {
                    var intent = Intent()
                    intent.setClass(it, PayForVipActivity::class.java)
                    it.startActivity(intent)
                }
            }
            R.id.cons_mine_error -> {
                // 错题本
                context?.let {
                    var intent = Intent()
                    intent.setClass(it, ErrorProblemActivity::class.java)
                    it.startActivity(intent)
                }
            }
            R.id.cons_mine_record -> {
                // 课后习题
                context?.let {
                    var intent = Intent()
                    intent.setClass(it, HomeWorkRecordActivity::class.java)
                    it.startActivity(intent)
                }
            }
            R.id.ll_mine_video -> {
                // 视频
                context?.let {
                    var intent = Intent()
                    intent.setClass(it, VideoMainActivity::class.java)
                    it.startActivity(intent)
                }
            }
            R.id.ll_mine_card -> {
                // 挑战卡
                MyCardActivity.open(requireActivity())
            }
            R.id.ll_mine_game -> {
                // 我的比赛
                MyCompetitionActivity.open(requireActivity())
            }
            R.id.ll_mine_client -> {
                // 客服中心
                context?.let {
                    var intent = Intent()
                    intent.setClass(it, CustomerServiceAgentActivity::class.java)
                    it.startActivity(intent)
                }
            }
            R.id.ll_mine_teacher -> {
                // 新手指南
                context?.let {
                    var intent = Intent()
                    intent.setClass(it, NewBiesCourseActivity::class.java)
                    it.startActivity(intent)
                }
            }
            R.id.ll_mine_msg -> {
                // 系统消息
                context?.let {
                    var intent = Intent()
                    intent.setClass(it, MessageOfSystemActivity::class.java)
                    it.startActivity(intent)
                }
            }
            R.id.ll_mine_setting -> {
                // 设置
                context?.let {
                    var intent = Intent()
                    intent.setClass(it, SettingsActivity::class.java)
                    it.startActivity(intent)
                }
            }
            R.id.tv_vip_title->{
                // With no tag set, because showVipUi has not run or the status matched no branch,
                // the fallback "0" makes onVipItemClick do nothing.
                val tag = view?.findViewById<TextView>(R.id.tv_vip_title)?.tag?.toString() ?: "0"
                onVipItemClick(tag)
            }
        }
    }

    private fun startScanQRCode() {
        // The scan is started from the host activity, so ZXing delivers its result to that
        // activity's onActivityResult and not to this fragment. It accepts only QR codes, uses
        // camera id 0, shows an empty prompt, has no beep and saves no barcode image.
        IntentIntegrator(requireActivity())
            .setCaptureActivity(CustomCaptureActivity::class.java)
            .setDesiredBarcodeFormats("QR_CODE")
            .setPrompt("")
            .setCameraId(0)
            .setBeepEnabled(false)
            .setBarcodeImageEnabled(false)
            .initiateScan()
    }

    /**
     * All handlers run on the main thread, so presenter calls and the view updates that follow
     * stay on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshUserInfo) {
        // Reloads the profile together with the unread flag; no other event reloads user info.
        presenter.getUserInfo()
        presenter.getNotReadTag()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshMessageList) {
        // 刷新消息列表
        presenter.getNotReadTag()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshHomeWork) {
        presenter.getNotReadTag()
    }

    /**
     * After a token refresh the unread flag is fetched again as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent( event: Event.RefreshToken){
        presenter.refreshToken()
        presenter.getNotReadTag()
    }

    /**
     * Rechecks the unread flag and the token each time the fragment returns to the foreground;
     * user info is not reloaded here.
     */
    override fun onResume() {
        super.onResume()
        presenter.getNotReadTag()
        presenter.refreshToken()
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down so that no event handler runs against a view
        // that is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun openTestvipSuccess(msg: String?) {
        // A null message shows an empty toast; the token is then refreshed again after the trial
        // has been opened.
        Toast.makeText(activity, msg ?: "", Toast.LENGTH_SHORT).show()
        presenter.refreshToken()
    }

    private fun onVipItemClick(tag:String) {
        // "1" offers the trial dialog, "2" and "3" both open PayForVipActivity, and "0" or any
        // other tag is ignored.
        when(tag) {
            "1"->{
                showVipDialog()
            }
            "2"->{
                activity?.apply {
                    val intent = Intent()
                    intent.setClass(this, PayForVipActivity::class.java)
                    startActivity(intent)
                }
            }
            "3"->{
                activity?.apply {
                    val intent = Intent()
                    intent.setClass(this, PayForVipActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    //弹窗提示
    private fun showVipDialog(){
        // Builds a centered, wrap-content dialog from dia_my_vip; its close button only dismisses
        // it.
        val selectDia: Dialog = DialogUtils.getinstence().initDialog(activity,R.layout.dia_my_vip,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        selectDia.findViewById<ImageView>(R.id.close_btn).setOnClickListener {selectDia.dismiss()}
        selectDia.findViewById<ImageView>(R.id.click_layout).setOnClickListener {
            // Requests the trial and closes the dialog at once without waiting; the outcome
            // arrives later through openTestvipSuccess.
            presenter.openTestVip()
            selectDia.dismiss()
        }
        selectDia.show()
    }
}
