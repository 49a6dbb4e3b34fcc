/*
 * Runs the paper area screen, which lists download types and shows a badge counting downloaded
 * papers. initView attaches the presenter, installs an empty PaperTypeAdapter and requests the
 * types. showDownLoadTypeList then fills that adapter. Every onResume asks for storage permission.
 * When it is granted, the entries of the paper download directory are counted on an io thread and
 * the badge is updated on the main thread. When it is refused, the badge is hidden. Tapping the
 * download area opens PagerDownLoadActivity.
 */
package com.example.open_main.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.FileUtils
import com.example.main.R
import com.example.open_main.adapter.PaperTypeAdapter
import com.example.open_main.bean.DownLoadTypeBean
import com.example.open_main.modules.pagerdownload.PagerDownLoadActivity
import com.example.open_main.presenter.PaperTypePresent
import com.example.open_main.view.PaperTypeView
import com.permissionx.guolindev.PermissionX
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class PaperTypeActivity : BaseActivity() , PaperTypeView {

    private lateinit var paperTypePresent: PaperTypePresent

    override fun getLayoutId(): Int {
        return R.layout.activity_paper_type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.titile).text = "试卷专区"
        paperTypePresent = PaperTypePresent()
        paperTypePresent.attachView(this)

        val typeList = findViewById<RecyclerView>(R.id.type_list);
        typeList.layoutManager = LinearLayoutManager(this)
        val paperTypeAdapter = PaperTypeAdapter(R.layout.item_paper_type)
        typeList.adapter = paperTypeAdapter
        paperTypePresent.getDownLoadTypeList()

        findViewById<ConstraintLayout>(R.id.cons_down_load_pager).setOnClickListener {
            PagerDownLoadActivity.open(this)
        }
    }

    override fun showerr(err: String?) {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showDownLoadTypeList(data: DownLoadTypeBean) {
        val typeList = findViewById<RecyclerView>(R.id.type_list);
        (typeList.adapter as PaperTypeAdapter).setEmptyView(R.layout.no_data_layout)
        val paperTypeAdapter = typeList.adapter as PaperTypeAdapter
        paperTypeAdapter.setNewInstance(data.data as MutableList<DownLoadTypeBean.Data>)
    }

    /**
     * Counting again on every resume keeps the badge current after the user comes back from
     * PagerDownLoadActivity.
     */
    override fun onResume() {
        super.onResume()
        startLoadListFile()
    }

    private fun startLoadListFile(){
        PermissionX
            .init(this)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request{ allGrayted, grantedList, deniedList ->
                if (allGrayted){
                    // Only a full grant leads to reading the directory.
                    loadListStringFile()
                }else{
                    // Hiding the badge on refusal stops a number from an earlier count staying on
                    // screen.
                    findViewById<TextView>(R.id.tv_file_number).visibility = View.GONE

                }
            }
    }

    // Counts downloaded papers off the main thread and shows the number as a badge
    private fun loadListStringFile(){
        // just() evaluates its argument right away, so the directory path is looked up on the
        // calling thread. Only the listing inside map runs on the io scheduler.
        Observable.just(FileUtils.getPaperDownLoadDir())
            .map(object :Function<String,List<File>>{
                override fun apply(t: String): List<File> {
                    return getListFile(t)
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<File>> {
                override fun onSubscribe(d: Disposable) {

                }

                // An empty listing hides the badge. Three entries make it visible with the text
                // "3".
                override fun onNext(t: List<File>) {
                    findViewById<TextView>(R.id.tv_file_number).
                        setVisibility(if (t.isEmpty()){
                            View.GONE
                        }else{
                            View.VISIBLE
                        })

                    findViewById<TextView>(R.id.tv_file_number).text = t.size.toString()
                }

                override fun onComplete() {
                }

                // Errors are dropped, so the badge keeps whatever state it had before.
                override fun onError(e: Throwable) {
                }
            })
    }

    private fun getListFile(path:String): List<File> {
        // listFiles gives null when the path is not a readable directory. That becomes an empty
        // array, and the badge is hidden. Every entry is counted, subdirectories included.
        val list = File(path).listFiles() ?: arrayOf()
        return ArrayList(Arrays.asList(*list).filter { it.absolutePath.isNotBlank() })
    }

    override fun destoryData() {
    }

}
