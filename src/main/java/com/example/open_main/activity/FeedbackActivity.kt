/*
 * Collects a feedback text and an optional picture and hands them to FeedBackPresenter for
 * submission. initView creates the presenter, attaches this activity as its FeedbackView, and
 * builds the loading dialog. The presenter and loadingDialog are lateinit, so they must be
 * assigned before any click or presenter callback reaches them. A picture goes through the picker
 * dialog, PictureSelector, and onActivityResult, which previews it and passes it to uploadimg. A
 * URL the presenter returns through showuserico is kept in imageUrl and sent with the text on the
 * next commit.
 */
package com.example.open_main.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.GlideEngine
import com.example.main.R
import com.example.open_main.adapter.FeedbackAdapter
import com.example.open_main.presenter.FeedBackPresenter
import com.example.open_main.view.FeedbackView
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.ruffian.library.widget.RTextView

import java.io.File

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity(), FeedbackView {
    /**
     * PictureSelector's forResult receives these request codes, and onActivityResult matches on
     * them. They must stay distinct so a camera result and a gallery result are told apart.
     */
    companion object {
        const val FEEDBACK_IMG_CODE = 909
        const val FEEDBACK_SELECTIMAGE_CODE = 188
    }

    /**
     * True only while the content field holds at least one character; the commit click handler
     * refuses an empty text by it.
     */
    var commitAble: Boolean = false
   lateinit var adapter: FeedbackAdapter
    /**
     * Built once in initView and reused by showLoding and hideLoding; reading it before initView
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog:MessageDialog
    /**
     * Stays an empty string until showuserico stores a URL. A later showuserico call overwrites
     * it, so only the last URL is sent.
     */
    var imageUrl:String = ""
    override fun getLayoutId(): Int  = R.layout.activity_feedback


    private lateinit var  feedBackPresenter: FeedBackPresenter
    override fun initView() {
        setDefaultStatusBar()

        // attachView lets the presenter call back into this activity through the FeedbackView
        // methods below.
        feedBackPresenter = FeedBackPresenter().apply {
            attachView(this@FeedbackActivity)
        }
        // Only built here; it is shown on demand by showLoding.
        loadingDialog = MessageDialog.build(this).setMessage("请稍候...")
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_camera).setOnClickListener {
            showselectphotodia()
        }
        findViewById<RTextView>(R.id.tv_commit).setOnClickListener {  // 提交
            if (!commitAble) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // showNoAutoDismiss keeps the wait dialog up with no timeout, and setCancelable(true)
            // lets the user close it by hand.
            WaitDialog.build(this)
                .setCancelable(true)
                .setMessage("正在提交")
                .setOnDismissListener(object : OnDismissListener{
                    override fun onDismiss() {

                    }

                }).showNoAutoDismiss()

            // The text is read from the field at click time, and imageUrl is whatever showuserico
            // last stored.
            feedBackPresenter.submitFeedback(findViewById<EditText>(R.id.et_content).text.toString(),imageUrl)
        }
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Updates the counter and the commit flag on every edit. For example, typing "abc"
            // shows "3/200". The 200 appears only in the label and is not enforced here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 字数变动
                val num = s!!.length
                findViewById<TextView>(R.id.tv_content_length).text = String.format("%s/200", num.toString())
                // Any nonzero length enables commit, including text made only of spaces.
                if(num != 0){
                    commitAble = true
                }else{
                    commitAble = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun showerr(err: String?) {

    }
    /**
     * Results other than RESULT_OK are ignored, so a cancelled pick leaves the previous preview
     * and imageUrl in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (AppCompatActivity.RESULT_OK == resultCode) {
            when (requestCode) {
                FEEDBACK_IMG_CODE -> {  //  相机完成
                    // Only the first selected item is used for the preview and the upload.
                    val seletList: List<LocalMedia> =
                        PictureSelector.obtainMultipleResult(data)
                    // The picked file is loaded into the camera icon itself, so the icon serves as
                    // the preview and still opens the picker when tapped.
                    Glide.with(this).load(File(seletList[0].realPath)).into(findViewById(
                        R.id.iv_camera))
                    feedBackPresenter.uploadimg(seletList[0])
                }
                // The gallery branch does the same as the camera branch; only the request code
                // differs.
                FEEDBACK_SELECTIMAGE_CODE -> {// 相册完成
                    val seletList: List<LocalMedia> =
                        PictureSelector.obtainMultipleResult(data)
                    Glide.with(this).load(File(seletList[0].realPath)).into(findViewById(
                        R.id.iv_camera))
                    feedBackPresenter.uploadimg(seletList[0])
                }
            }
        }
    }

    /**
     * Dispatches by view id; v!! throws if called with null. The iv_camera case opens the same
     * picker dialog as the listener set in initListener.
     */
    fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_camera -> { // 相机按钮  显示选择
                showselectphotodia()
            }
            R.id.tv_commit -> {
            }
        }
    }

    private fun getContent():String{
        return  findViewById<EditText>(R.id.et_content).text.toString()
    }


    /**
     * 选择图片
     */
    private fun showselectphotodia() {
        // 创建Dialog
        val  selectdia =
            DialogUtils.getinstence().initDialog(
                this, R.layout.dia_select_pictype,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        // Each option launches PictureSelector with its own request code, then dismisses the
        // dialog so it is gone when the result returns.
        selectdia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(FEEDBACK_IMG_CODE)
            selectdia.dismiss()
        }
        selectdia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(FEEDBACK_SELECTIMAGE_CODE)
            selectdia.dismiss()
        }
        selectdia.show()
    }

    override fun destoryData() {

    }


    /**
     * Receives a picture URL through FeedbackView and keeps it for the next commit.
     */
    override fun showuserico(picUrl: String) {
        this.imageUrl = picUrl
    }

    /**
     * Shows a success tip and then finishes the activity.
     */
    override fun closePage() {
        TipDialog.show(this,"加载成功",TipDialog.TYPE.SUCCESS)
        finish()
    }

    /**
     * msg is ignored; the dialog always shows the fixed message set in initView.
     */
    override fun showLoding(msg: String?) {
        loadingDialog.show()
    }

    override fun hideLoding() {
        loadingDialog.doDismiss()
    }
}
