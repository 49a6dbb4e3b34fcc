/*
 * Shows a promotion screen with a back button and three actions, acting as the MVP view for
 * PromotePresenter. Two actions first request storage permissions through PermissionX and open
 * SpreadActivity or FocusUsActivity only when every requested permission is granted; otherwise
 * they show a toast. The share action asks the presenter for share data, and the presenter's
 * callback then calls showStudentPop, which builds a centered dialog offering WeChat and QQ
 * sharing through ShareUtil. The presenter is attached in initView, so that step must run before a
 * share request can reach this view.
 */
package com.example.open_main.modules.promote

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.ShareUtil
import com.example.main.R
import com.example.open_main.activity.FocusUsActivity
import com.example.open_main.activity.SpreadActivity
import com.example.open_main.bean.StudentShareBean
import com.permissionx.guolindev.PermissionX

class PromoteActivity : BaseActivity(), IPromoteView {

    /**
     * Created on first access, which happens in initView, so the same instance serves every later
     * click.
     */
    private val presenter by lazy { PromotePresenter() }
    companion object {
        /**
         * Launches this screen from the given context with no extras.
         */
        fun open(mContext: Context) {
            mContext.startActivity(
                Intent(
                    mContext,
                    PromoteActivity::class.java
                )
            )
        }
    }
    override fun destoryData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_promote
    }

    override fun initView() {
        setDefaultStatusBar()
        // Attaching here lets the presenter's asynchronous share callback reach showStudentPop
        // through getMvpView.
        presenter.attachView(this)
        val titile = findViewById<TextView>(R.id.titile)
        titile.text="分享"
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_go_promote).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // Only write access is requested here, while the follow action below asks for both
                // read and write; the result lambda runs after the user has answered.
                PermissionX.init(this@PromoteActivity)
                    .permissions( Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request { allGranted, grantedList, deniedList ->

                        if (allGranted) {
                            val intent = Intent()
                            intent.setClass(this@PromoteActivity, SpreadActivity::class.java)
                            startActivity(intent)
                        } else {
                            Toast.makeText(this@PromoteActivity,"请同意相关权限！",Toast.LENGTH_SHORT).show()
                        }
                    }

            }

        })

        findViewById<TextView>(R.id.tv_go_share).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // Starts the share fetch; the dialog appears only when the presenter gets a
                // non-null response, and a failed request shows nothing.
                presenter.getFrendShare()
            }

        })

        findViewById<TextView>(R.id.tv_go_attaction).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                PermissionX.init(this@PromoteActivity)
                    .permissions( Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request { allGranted, grantedList, deniedList ->

                        if (allGranted) {
                            val intent = Intent()
                            intent.setClass(this@PromoteActivity, FocusUsActivity::class.java)
                            startActivity(intent)
                        } else {
                            Toast.makeText(this@PromoteActivity,"请同意相关权限！",Toast.LENGTH_SHORT).show()
                        }
                    }


            }

        })
    }

    /**
     * The loading and error callbacks are empty, so this screen gives no progress or error
     * feedback.
     */
    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun showStudentPop(data: StudentShareBean.Data) {
        // Builds a centered, wrap-content dialog from the dia_share layout; each button below
        // dismisses it after it acts.
        val dialog = DialogUtils.getinstence().initDialog(
            this,
            R.layout.dia_share,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        dialog.findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                var mPlatform = Wechat.NAME
                // data.url is passed twice, in the second and last positions, alongside the title,
                // share text and image URL.
                ShareUtil.showShare(mPlatform, data.title,  data.url, data.shareText, data.imgUrl, data.url)
                dialog.dismiss()
            }
        })
        dialog.findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Same call as the WeChat branch, differing only in the platform name.
                var mPlatform = QQ.NAME
                ShareUtil.showShare(mPlatform,data.title,  data.url, data.shareText, data.imgUrl, data.url)

                dialog.dismiss()
            }
        })
        dialog.findViewById<ImageView>(R.id.close_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
