/*
 * Shows a swipeable set of images from URLs passed in the launching intent and saves the current
 * image to the album. open puts a start index and URL list into the extras. handleArgument reads
 * them before initView builds the pager. Saving checks the URL, asks for storage permission, loads
 * the bitmap with Glide and writes it as PNG on an IO thread behind a wait dialog. The save
 * subscriptions are gathered in one container that is cleared on destroy.
 */
package com.example.open_main.modules.picbrowse

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.common.core.BaseActivity
import com.example.main.R
import com.kongzue.dialog.v3.WaitDialog
import com.permissionx.guolindev.PermissionX

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * 图片浏览
 */
class PicBrowseActivity : BaseActivity() {


    /**
     * Index of the first page shown; it is 0 when the extras lack it.
     */
    private var position = 0
    private var listUrl: ArrayList<String> = arrayListOf()
    private val compositeDisposable = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.activity_pic_browse
    }

    override fun destoryData() {

    }

    override fun initView() {
        setDefaultStatusBar()
        // This must run before the adapter is built, because handleArgument replaces listUrl and
        // the adapter keeps whatever list it is given.
        handleArgument()
        findViewById<TextView>(R.id.titile).text = "图片浏览"
        findViewById<ViewPager2>(R.id.view_pager).apply {
            adapter = PicBrowsePagerAdapter(this@PicBrowseActivity, listUrl)
        }
        // Jumps without animation. For example, position 2 in a five-URL list shows the third
        // image, and the counter reads "3 / 5".
        findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
        findViewById<TextView>(R.id.tv_position).text = "${position + 1} / ${listUrl.size}"
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The callback's position shadows the field, so only the label follows swipes
                    // while the field keeps the start index.
                    findViewById<TextView>(R.id.tv_position).text = "${position + 1} / ${listUrl.size}"
                }
            }
        )
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // This uses the page on screen now, not the start index, so the saved image matches
            // what the user sees.
            val currentItem = findViewById<ViewPager2>(R.id.view_pager).currentItem
            val s = listUrl[currentItem]
            downLoadImage(s)
        }
    }

    private fun handleArgument() {
        intent?.let {
            val extras: Bundle? = it.extras
            extras?.apply {
                position = this.getInt("position", 0)
                listUrl = this.getStringArrayList("list") ?: arrayListOf()
            }
        }
    }

    private fun downLoadImage(url: String) {
        // A blank URL stops here with a toast, before any permission prompt.
        if (url.isBlank()) {
            Toast.makeText(this, "图片的链接为null", Toast.LENGTH_SHORT).show()
            return
        }
        PermissionX.init(this)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // The image is fetched only after the permission is granted. Glide hands the
                    // bitmap to onResourceReady on the main thread.
                    Glide.with(this@PicBrowseActivity).asBitmap().load(url)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                saveToAlbum(resource)
                            }
                        })
                } else {
                    Toast.makeText(
                        this@PicBrowseActivity,
                        "请同意相关权限！",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    fun saveToAlbum(bitmap: Bitmap) {
        // The dialog can't be cancelled and doesn't close by itself, so it stays up until onError
        // or onComplete closes it.
        val dialog = WaitDialog.build(this).setCancelable(false)
            .setMessage("保存中")
        dialog.showNoAutoDismiss()
        Observable.just(bitmap)
            .map { ImageUtils.save2Album(it, Bitmap.CompressFormat.PNG) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<File?> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: File) {
                }

                // Any failure, including a null from save2Album, which RxJava's map rejects, only
                // closes the dialog and shows no message.
                override fun onError(e: Throwable) {
                    dialog.doDismiss()
                }

                override fun onComplete() {
                    dialog.doDismiss()
                    Toast.makeText(this@PicBrowseActivity, "图片已保存到相册", Toast.LENGTH_SHORT).show()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing pending saves stops their callbacks from touching the dialog after the
        // activity is gone.
        compositeDisposable.clear()
    }

    companion object {
        /**
         * The keys "position" and "list" must match those read in handleArgument.
         */
        fun open(mContext: Context, position: Int, listUrl: ArrayList<String>) {
            val intent = Intent(mContext, PicBrowseActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putStringArrayList("list", listUrl)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }
}
