/*
 * Shows one practice assignment passed in as a serialized MsgAreaInfo and implements
 * IMsgPracticeView for MsgPracticePresenter. open() builds the launching intent, and initView
 * attaches the presenter and fills the text views from that object. Tapping the practice button
 * shows a wait dialog and asks the presenter for order info. The presenter then answers through
 * hideDialog, a failure toast, the test screen, the buy prompt, the pay sheet or the VIP screen.
 */
package com.example.open_main.modules.msgpractice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.BuyInfo
import com.example.open_main.bean.MsgAreaInfo
import com.example.open_main.bean.OrderBean
import com.example.open_main.modules.pay.PayBottomDialogFragment
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog

class MsgPracticeActivity : BaseActivity(), IMsgPracticeView {

    /**
     * Holds the wait dialog from loadAreaOrderInfo so that hideDialog can dismiss it later.
     */
    private var dialog: TipDialog? = null

    private var msgDetail: MsgAreaInfo? = null

    private val presenter by lazy { MsgPracticePresenter() }

    override fun getLayoutId(): Int = R.layout.activity_msg_practice

    override fun initView() {
        setDefaultStatusBar()
        presenter.attachView(this)

        // The key "info" matches the one used in open(); a missing or non-MsgAreaInfo extra leaves
        // this null, and every text below then falls back to an empty string.
        msgDetail = intent?.extras?.getSerializable("info") as? MsgAreaInfo

        this.findViewById<TextView>(R.id.titile).text = "练习"

        this.findViewById<TextView>(R.id.tv_title).text = msgDetail?.assignName ?: ""

        this.findViewById<TextView>(R.id.tv_time).text = "${msgDetail?.receiveTime ?: ""} 截止"

        val remark = msgDetail?.remark ?: ""
        // A blank remark, including whitespace only, is replaced by a fixed default request text.
        this.findViewById<TextView>(R.id.tv_practice_request).text =
            if (remark.isBlank()) "请同学们按时去完成地区专练的练习" else remark

        this.findViewById<TextView>(R.id.tv_teacher_name).text = msgDetail?.teacherName ?: ""

        this.findViewById<TextView>(R.id.tv_practice_time).text = "发布 ${msgDetail?.sendTime ?: ""}"
    }

    override fun initListener() {
        super.initListener()
        this.findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }

        this.findViewById<TextView>(R.id.tv_practice).setOnClickListener {
            loadAreaOrderInfo()
        }
    }

    private fun loadAreaOrderInfo() {
        // The dialog stays open until hideDialog runs, but it is cancelable, so the user can
        // dismiss it while the request is still pending.
        dialog = WaitDialog.build(this)
            .setMessage("加载中")
            .setCancelable(true)
            .setOnDismissListener {

            }
        dialog?.showNoAutoDismiss()

        // With no message detail the presenter receives an empty subject id.
        presenter.loadAreaOrderInfo(msgDetail?.subjectId ?: "")
    }

    override fun hideDialog() {
        dialog?.doDismiss()
    }


    override fun showNoLoadFailureMsg() {
        Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show()
    }

    override fun openTestInfoActivity() {
        val intent = Intent()
        intent.putExtra("canView", true)
        // The assignment and class ids come from the same MsgAreaInfo, or are empty strings if it
        // is null.
        intent.putExtra("homeWorkId", msgDetail?.assignId ?: "")
        intent.putExtra("isExam", false)
        intent.putExtra("assignClassesId", msgDetail?.assignClassesId ?: "")
        intent.setClass(this, TestInfoActivity::class.java)
        startActivity(intent)
    }

    override fun showDialog(info: BuyInfo) {
        val dialog = MsgPracticeDialog.newInstance()
        // The purchase starts only after the user confirms in the dialog, and the captured info is
        // passed to startBuy.
        dialog.block = {
            presenter.startBuy(info)
        }
        dialog.show(supportFragmentManager, "msg_practice")
    }

    override fun showShareDia(data: OrderBean.Data, price: List<BookThreeBean.Unit>, amount: String) {
        val dialogFragment = PayBottomDialogFragment.newInstance(amount, data)
        dialogFragment.show(supportFragmentManager, "dialog")
    }

    override fun openVipActivity() {
        val intent = Intent()
        intent.setClass(this, PayForVipActivity::class.java)
        startActivity(intent)
    }

    override fun destoryData() {
    }

    companion object {
        /**
         * A null msgDetail is still put into the bundle, so initView sees null and shows empty
         * fields.
         */
        fun open(mContext: Context, msgDetail: MsgAreaInfo?) {
            val intent = Intent(mContext, MsgPracticeActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("info", msgDetail)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }
}
