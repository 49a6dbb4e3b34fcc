/*
 * Shows the questions of one test paper. initView reads the "title" and "testPaperId" extras,
 * attaches a presenter and asks it for the question list, then installs an empty adapter that
 * carries the paper id. The presenter answers through showlist, which reads the adapter back from
 * the RecyclerView rather than from a field.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.OneBookTypeAdapter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.presenter.OneBookTypePresent
import com.example.open_main.view.OneBookTypeView

class OneBookTypeActivity : BaseActivity() , OneBookTypeView {

    private lateinit var oneBookTypePresent: OneBookTypePresent

    override fun getLayoutId(): Int {
        return R.layout.activity_one_book_type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        val titleStr = intent.getStringExtra("title")
        findViewById<TextView>(R.id.titile).text = titleStr

        oneBookTypePresent = OneBookTypePresent()
        oneBookTypePresent.attachView(this)

        // A missing "testPaperId" extra falls back to 0 and the request is still sent with "0".
        // BookClassAdapter sends the id as the String its lesson holds.
        val testPaperId = intent.extras?.get("testPaperId")?.toString()?.toIntOrNull() ?: 0
        oneBookTypePresent.getBigQuestionList(testPaperId.toString())

        val oneBookListView = findViewById<RecyclerView>(R.id.one_book_list)
        oneBookListView.layoutManager = LinearLayoutManager(this)
        val bookAdapter = OneBookTypeAdapter(R.layout.item_one_book_type)
        // The adapter gets the same normalised string that was sent in the request: an extra of
        // "12" becomes 12 and then "12", while a non-numeric extra becomes "0".
        bookAdapter.paperId = testPaperId.toString()
        oneBookListView.adapter = bookAdapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            this.finish()
        }
    }
    /**
     * Errors and loading states from the presenter are not shown, so a failed request leaves the
     * list empty.
     */
    override fun showerr(err: String?) {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showlist(data: BigQuestionBean) {
        val bookAdapter = findViewById<RecyclerView>(R.id.one_book_list).adapter as OneBookTypeAdapter
        // The response's list replaces whatever the adapter held before. The cast to MutableList
        // is unchecked.
        bookAdapter.setNewInstance(data.data.list as MutableList<BigQuestionBean.Datum>)
    }

    override fun destoryData() {

    }
}
