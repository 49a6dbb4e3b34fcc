/*
 * Shows one page for each HomeWorkSmallTransBean. Each page holds a nested vertical RecyclerView
 * backed by a new TestWordAdapter. That adapter copies isJieXi, isHomeWork and lifecycleOwner from
 * this adapter at bind time. The nested adapter is stored back on the item as testadapter, so
 * setstatetodefault and stopPlayer can reach a page's adapter by position. Both calls do nothing
 * until that page has been bound once, or when position is not below the data size.
 */
package com.example.open_main.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.HomeWorkSmallTransBean

class HomeWorkPageAdapter constructor(val layoutres:Int) : BaseQuickAdapter<HomeWorkSmallTransBean,BaseViewHolder>(layoutres) {
    /**
     * These flags are read only during convert. Changing them affects pages bound afterwards, not
     * pages already shown.
     */
    var isJieXi = false
    var isHomeWork=false
    var lifecycleOwner: LifecycleOwner? = null
    fun setstatetodefault(position : Int){
        // Out-of-range positions are ignored. With 3 items, position 3 does nothing.
        if(data.size>position){
            if(data[position].testadapter!=null){
                // The cast throws ClassCastException if testadapter holds anything other than a
                // TestWordAdapter.
                val adapter = data[position].testadapter as TestWordAdapter
                adapter.lifecyclerOwner = adapter.lifecyclerOwner
                adapter.setalltodefault()

            }
        }
    }
    fun stopPlayer(position:Int){
        if(data.size>position){
            if(data[position].testadapter!=null){
                val adapter = data[position].testadapter as TestWordAdapter
                adapter.lifecyclerOwner = adapter.lifecyclerOwner
                adapter.stopPlayer()
            }
        }
    }
    override fun convert(holder: BaseViewHolder, item: HomeWorkSmallTransBean) {
        val preview_page = holder.getView<RecyclerView>(R.id.preview_page)
        // A new layout manager is attached on every bind.
        preview_page.layoutManager = LinearLayoutManager(context)
        // Types 1 and 2 always build an adapter, and type 3 builds one only when data is non-null.
        // For any other case the recycled RecyclerView keeps its previous adapter, and testadapter
        // is left unset.
        when(item.type.toInt()){
            1->{
                val testWordAdapter = TestWordAdapter()
                testWordAdapter.isJieXi = isJieXi
                testWordAdapter.lifecyclerOwner = lifecycleOwner
                testWordAdapter.isHomeWork = isHomeWork
                testWordAdapter.setList(item.data)
                preview_page.adapter = testWordAdapter
                item.testadapter = testWordAdapter

            }
            2->{
                val testWordAdapter = TestWordAdapter()
                testWordAdapter.isJieXi = isJieXi
                testWordAdapter.lifecyclerOwner = lifecycleOwner
                testWordAdapter.isHomeWork = isHomeWork
                testWordAdapter.setList(item.data)
                preview_page.adapter = testWordAdapter
                item.testadapter = testWordAdapter


            }
            3->{
                if(item.data!=null){
                    val testWordAdapter = TestWordAdapter()
                    testWordAdapter.isJieXi = isJieXi
                    testWordAdapter.lifecyclerOwner = lifecycleOwner
                    testWordAdapter.isHomeWork = isHomeWork
                    testWordAdapter.setList(item.data)
                    preview_page.adapter = testWordAdapter
                    item.testadapter = testWordAdapter

                }
            }
        }
    }
}
