/*
 * Runs book searches and keeps a local search history as SertchBean rows in ObjectBox. sertchlist
 * queries the model and, when asked, records the keyword after a successful response.
 * inithistorylist shows the stored history, and clearhistorylist deletes every row and re-reads so
 * the view ends with an empty list.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.bean.SertchBean
import com.example.common.bean.SertchBean_
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.ObjectBox.boxStore
import com.example.open_main.bean.BookListBean
import com.example.open_main.model.SertchHistoryModel
import com.example.open_main.view.SertchHistoryView

class SertchHistoryPresent : BaseMvpPresenter<SertchHistoryView>() {

    private val sertchHistoryModel = SertchHistoryModel()

    /**
     * Only shouldsave[0] matters. The keyword is stored only after a success with a non-null body,
     * and only when no row has exactly the same keyname, so "java" and "Java" become separate
     * entries.
     */
    fun sertchlist(id: String, text: String, page: Int, vararg shouldsave: Boolean) {
        sertchHistoryModel.getsertchlistdata(id, text, page, object : MyCallBack<BookListBean>() {
            override fun success(data: BookListBean?) {
                data?.apply {
                    if (shouldsave.isNotEmpty() && shouldsave[0]) {
                        //说明要缓存数据
                        val list = boxStore.boxFor(SertchBean::class.java).query().apply {
                            equal(SertchBean_.keyname, text)
                        }.build().find()
                        if (list.isEmpty()) {
                            //为空
                            boxStore.boxFor(SertchBean::class.java).put(SertchBean(keyname = text))
                        }
                    }
                    mvpView?.showbooklist(data.data.list)

                }

            }

            override fun fail(e: ApiException) {
                Log.d("sss", e.toString())
            }

        })
    }

    /**
     * The store is read only while a view is attached, and only rows whose keyType is 0 are shown.
     */
    fun inithistorylist() {
        mvpView?.apply {
            val list = boxStore.boxFor(SertchBean::class.java).query().apply {
                equal(SertchBean_.keyType, 0)
            }.build().find()
            showhistorylist(list)
        }
    }

    fun clearhistorylist() {
        // Deletes every SertchBean regardless of keyType, then refreshes the view from the
        // now-empty store.
        boxStore.boxFor(SertchBean::class.java).query().build().remove()
        inithistorylist()
    }
}
