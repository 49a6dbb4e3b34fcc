/*
 * A LinearLayout that inflates view_services, attaches a ServicesQuestionAdapter over an empty
 * list to its recycler_view with a vertical LinearLayoutManager, then calls initData.
 */
package com.example.open_main.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.main.R
import com.example.open_main.adapter.ServicesQuestionAdapter

class ServicesQuestionView : LinearLayout {
    var data: MutableList<String> = ArrayList()

    var adapter = ServicesQuestionAdapter(ArrayList())
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_services, this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        initData()
    }

    /**
     * Runs at the end of construction, after the adapter and layout manager are attached.
     */
    fun initData() {
    }

}
