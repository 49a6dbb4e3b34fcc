/*
 * Screen that lists the user's cards. initView attaches itself to the presenter, sets the title
 * and wires the RecyclerView to the adapter, then asks the presenter to load. Results come back
 * through dataLoadSuccess, which fills the adapter. attachView is called before loadMyCard so the
 * presenter can reach this screen when results arrive.
 */
package com.example.open_main.modules.my_card

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.bean.MyCardItemInfo

class MyCardActivity : BaseActivity(), IMyCardView {

    companion object {
        fun open(mContext: Context) {
            mContext.startActivity(Intent(mContext, MyCardActivity::class.java))
        }
    }

    private val adapter by lazy { MyCardAdapter() }

    private val presenter by lazy { MyCardPresenter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_card
    }

    override fun initView() {
        setDefaultStatusBar()
        presenter.attachView(this)
        findViewById<TextView>(R.id.titile).apply {
            text = "我的卡券"
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@MyCardActivity)
            // The qualified name is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@MyCardActivity.adapter
        }
        presenter.loadMyCard()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.back_btn).apply {
            setOnClickListener {
                finish()
            }
        }
    }

    override fun dataLoadSuccess(list: List<MyCardItemInfo>) {
        // The empty view is set on every delivery, so an empty list shows the no-data layout,
        // including the one the presenter sends on failure.
        adapter.setEmptyView(R.layout.no_data_layout)
        adapter.setList(list)
    }


    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun destoryData() {
    }
}
