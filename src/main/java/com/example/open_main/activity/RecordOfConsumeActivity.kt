/*
 * Shows consumption records in a RecyclerView filled with placeholder rows, with a back button
 * that closes the screen. initView builds the adapter before calling addTestData, which notifies
 * it.
 */
package com.example.open_main.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ConsumeRecordAdapter
import kotlinx.android.synthetic.main.activity_record_of_consume.*

class RecordOfConsumeActivity : BaseActivity(),View.OnClickListener{

    override fun getLayoutId(): Int =
            R.layout.activity_record_of_consume
    lateinit var adapter: ConsumeRecordAdapter
    val data = ArrayList<String>()
    override fun initView() {
        setDefaultStatusBar()
        iv_back.setOnClickListener(this)

        adapter = ConsumeRecordAdapter(data)
        recycler_view.layoutManager=LinearLayoutManager(this)
        recycler_view.adapter=adapter

        addTestData()
    }

    // Appends 11 empty strings, because 0..10 is inclusive, and refreshes the whole list.
    fun addTestData(){
        for(i in 0..10){
            data.add("")
        }
        adapter.notifyDataSetChanged()
    }

    // Only iv_back has this listener, so the when matches just that id.
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.iv_back->finish()
        }
    }

    override fun destoryData() {
    }

}
