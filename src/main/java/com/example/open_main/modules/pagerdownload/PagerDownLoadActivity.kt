/*
 * Lists the files in the paper download directory and lets the user open one as a PDF or delete
 * it. Loading first asks for write storage permission. It then reads the directory on an IO thread
 * with RxJava, hands the list to the adapter on the main thread, and shows a wait dialog
 * meanwhile. The adapter's two callbacks send delete and open requests back to this activity, and
 * a confirmed delete reloads the list. A header text toggles the adapter's edit status, and
 * reloads keep that status unchanged.
 */
package com.example.open_main.modules.pagerdownload

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.FileUtils
import com.example.main.R
import com.kongzue.dialog.v3.WaitDialog
import com.permissionx.guolindev.PermissionX
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_pager_download.*
import java.io.File

/**
 * 试卷下载界面
 */
class PagerDownLoadActivity : BaseActivity(), View.OnClickListener {

    /**
     * The first lambda receives a file path to delete and the second a path to open.
     */
    private val adapter by lazy {
        PagerDownLoadAdapter({
            showDeleteDialog(it)
        }, {
            openDetailActivity(it)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pager_download;
    }

    override fun initView() {
        setDefaultStatusBar()
        titile.text = "我的试卷"
        initRecyclerView(recycler_view)
        // The list is read once when the screen is built; after that, reloads happen only after a
        // confirmed deletion.
        startLoadListFile()
    }


    override fun initListener() {
        back_btn.setOnClickListener(this)
        right_text1.setOnClickListener(this)
    }

    override fun destoryData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_btn -> finish()
            R.id.right_text1 -> onRightUiClick()
        }
    }

    private fun onRightUiClick() {
        val status = adapter.isEditStatus
        adapter.isEditStatus = !status
        right_text1.text = if (adapter.isEditStatus) "取消" else "编辑"
        // Redraws every row so each one picks up the new mode.
        adapter.notifyDataSetChanged()
    }

    private fun handleRightUi(list: List<File>) {
        // Hides the edit toggle when the list is empty. After each load its label is synced to the
        // current mode, so a reload after deleting in edit mode still shows 取消.
        right_text1.visibility = if (list.isEmpty()) View.GONE else {
            View.VISIBLE
        }
        val status = adapter.isEditStatus
        right_text1.text = if (status) "取消" else "编辑"
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.no_data_layout)
    }

    /**
     * If any permission is refused, only a toast appears and the adapter keeps its previous list.
     */
    private fun startLoadListFile(showDialog: Boolean = true) {
        PermissionX.init(this)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    loadListStringFile(showDialog)
                } else {
                    Toast.makeText(this, "请同意相关权限！", Toast.LENGTH_SHORT).show()
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun loadListStringFile(showDialog: Boolean) {
        // Built before subscribing so that onSubscribe shows the same instance that the terminal
        // callbacks dismiss. Being cancelable lets the user close it early.
        val dialog = WaitDialog.build(this).setMessage("加载中").setCancelable(true)
        // The path is taken on the calling thread, because just() evaluates its argument eagerly.
        // Only the listing in map runs on the IO thread.
        Observable.just(FileUtils.getPaperDownLoadDir())
            .map {
                getListFile(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<File>> {
                override fun onSubscribe(d: Disposable) {
                    if (showDialog) {
                        dialog.showNoAutoDismiss()
                    }
                }

                override fun onNext(t: List<File>) {
                    adapter.setList(t)
                    handleRightUi(t)
                }

                // An error leaves the adapter's list as it was and only closes the dialog.
                override fun onError(e: Throwable) {
                    dialog.doDismiss()
                }

                override fun onComplete() {
                    dialog.doDismiss()
                }

            })
    }

    private fun getListFile(path: String): List<File> {
        // A missing or unreadable directory makes listFiles return null, which becomes an empty
        // list and shows the empty view. Subdirectories are not filtered out.
        return File(path).listFiles()?.filter {
            !it.absolutePath.isNullOrBlank()
        }?.toList() ?: emptyList()
    }

    fun showDeleteDialog(file: String) {
        // The cancel listener does nothing. Only confirming deletes the file and reloads the list
        // with the wait dialog.
        DialogUtils.getinstence().showConfirmdia(this, "试卷删除", "确认删除该试卷?",
                View.OnClickListener { }
        ) {
            FileUtils.deleteFile(file)
            startLoadListFile()
        }
    }

    fun openDetailActivity(file: String) {
        val destFile = File(file)
        val pdfIntent = getPdfFileIntent(destFile)
        // resolveActivity returns null when no installed app handles a PDF view intent, so the
        // toast is shown instead of letting startActivity throw.
        if (pdfIntent.resolveActivity(packageManager) != null) {
            startActivity(pdfIntent)
        } else {
            Toast.makeText(this, "打开失败，未找到pdf相关的应用。请安装wps", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getPdfFileIntent(f: File): Intent {
        val intent = Intent("android.intent.action.VIEW")
        intent.addCategory("android.intent.category.DEFAULT")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Lets the receiving viewer read the content URI built below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = getUriForFile(this, f)
        } else {
            uri = Uri.fromFile(f)
        }
        intent.setDataAndType(uri, "application/pdf")
        return intent
    }

    private fun getUriForFile(context: Context, file: File): Uri {
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider registered as the package name plus .provider,
            // and the file must lie under a path that provider exposes. Otherwise
            // FileProvider.getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context.applicationContext,
                    context.packageName + ".provider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    companion object {
        fun open(mContext: Context) {
            mContext.startActivity(Intent(mContext, PagerDownLoadActivity::class.java))
        }
    }


}
