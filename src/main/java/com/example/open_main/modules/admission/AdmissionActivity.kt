/*
 * Shows either an admission ticket or an award certificate as a PDF, chosen by an int "flag"
 * extra. initView reads the flag, attaches AdmissionPresenter and calls loadData. The presenter
 * then calls either showEmptyView or showContentView with a stream. showContentView asks for
 * storage write permission and then runs startDownLoad, which copies the stream into a file on an
 * IO thread and, back on the main thread, loads that file into the PDFView and shows its path. The
 * share button sends the same file through ShareUtil, and onDestroy clears the stored
 * subscriptions.
 */
package com.example.open_main.modules.admission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.FileIOUtils
import com.example.common.core.BaseActivity
import com.example.common.util.FileUtils
import com.example.common.util.ShareUtil
import com.example.main.R
import com.github.barteksc.pdfviewer.PDFView
import com.kongzue.dialog.v3.WaitDialog
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream

class AdmissionActivity : BaseActivity(), IAdmissionView {

    companion object {

        /**
         * flag 0：准考证，1：获奖证书
         */
        fun open(mContext: Context, flag: Int = 0) {
            // The value is stored under "flag", the key initView reads back, so the two must stay
            // in step.
            val intent = Intent(mContext, AdmissionActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("flag", flag)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }

    private val presenter by lazy {
        AdmissionPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_admission
    }

    override fun hideLoding() {

    }

    override fun showLoding(msg: String) {

    }

    override fun showerr(err: String) {

    }

    private val name by lazy {
        // This is lazy and reads flag, so it must not be touched before initView sets flag.
        // Otherwise it would cache the label for 0 for the rest of the screen's life.
        if (flag == 1) "获奖证书" else "准考证"
    }

    private val file by lazy {
        // The name is fixed at first access, for example "<millis>_准考证.pdf" in the download dir.
        // The download and the share button therefore refer to the same path.
        File(FileUtils.getDownloadDir(), "${System.currentTimeMillis()}_${name}.pdf")
    }

    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    private var flag: Int = 0
    override fun initView() {
        setDefaultStatusBar()
        // A missing extra or bundle falls back to 0, which means the admission ticket.
        flag = intent?.extras?.getInt("flag", 0) ?: 0
        presenter.attachView(this)
        val titile = findViewById<TextView>(R.id.titile)
        titile.text = if (flag == 1) "获奖证书打印" else "准考证打印"
        presenter.loadData(flag)
    }

    override fun initListener() {
        super.initListener()
        val backBtn = findViewById<ImageView>(R.id.back_btn)
        backBtn.setOnClickListener {
            finish()
        }
    }

    override fun destoryData() {

    }

    override fun showEmptyView() {
        val nodataLayout = findViewById<RelativeLayout>(R.id.nodata_layout)
        nodataLayout.visibility = View.VISIBLE
        val llContainer = findViewById<LinearLayout>(R.id.ll_container)
        llContainer.visibility = View.GONE
        val tvEmptyTips = findViewById<TextView>(R.id.tv_empty_tips)
        tvEmptyTips.text = "暂无${name}"

    }

    override fun showContentView(inputStream: InputStream) {
        val nodataLayout = findViewById<RelativeLayout>(R.id.nodata_layout)
        nodataLayout.visibility = View.GONE
        val llContainer = findViewById<LinearLayout>(R.id.ll_container)
        llContainer.visibility = View.VISIBLE
        val tvSave = findViewById<TextView>(R.id.tv_save)
        // Sharing is offered only once a file exists at that path; otherwise the user is told to
        // leave and retry.
        tvSave.setOnClickListener {
            if (file.exists())
                ShareUtil.shareFileToWeiXin(name,"${name}分享", file.absolutePath, this@AdmissionActivity)
            else
                Toast.makeText(this@AdmissionActivity, "分享失败，请退出后重新尝试", Toast.LENGTH_SHORT).show()
        }

        // The write to the download dir starts only if the permission is granted. A denial closes
        // the screen, and the stream is not read.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request(object : RequestCallback {
                override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                    if (allGranted)
                        startDownLoad(inputStream)
                    else {
                        Toast.makeText(this@AdmissionActivity, "请同意相关权限！", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the pending write subscription, so its main-thread callbacks do not
        // run against a destroyed activity.
        compositeDisposable.clear()

    }

    private fun startDownLoad(inputStream: InputStream) {

        // The dialog cannot be cancelled and is not auto-dismissed, so it stays until onComplete
        // or onError calls doDismiss.
        val dialog = WaitDialog.build(this).setCancelable(false)
            .setMessage("加载中...")
        dialog.showNoAutoDismiss()

        val observer = object : Observer<Boolean> {
            // This runs after the single mapped value, on the main thread, so the view calls here
            // are on the UI thread.
            override fun onComplete() {

                dialog.doDismiss()
                val pdfView = findViewById<PDFView>(R.id.pdf_view)
                pdfView.fromFile(file).enableSwipe(true).fitEachPage(true).pageSnap(true)
                    .pageFling(true).enableDoubletap(false)
                    .load()

                val tvSave = findViewById<TextView>(R.id.tv_save)
                tvSave.visibility = View.VISIBLE
                val tv = findViewById<TextView>(R.id.tv_admissions_tips)
                tv.text = "保存路径是:${file.absolutePath}"
            }

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: Boolean) {

            }

            // On failure only the dialog is closed; the PDF view and the save text stay unchanged.
            override fun onError(e: Throwable) {
                dialog.doDismiss()
            }
        }
        // The single stream is mapped to the write result. subscribeOn puts the file write on an
        // IO thread, and observeOn brings the callbacks back to the main thread.
        Observable.just(inputStream)
            .map {
                return@map FileIOUtils.writeFileFromIS(file, it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }
}
