/*
 * Contract for a paper download screen that receives subjects, grade data, paper lists, cities,
 * paper types, teaching options and order data.
 */
package com.example.open_main.view

import com.example.common.bean.AreaListBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.VideoSubjectBean

interface PaperDownLoadView : BaseMvpView {
    fun showsubject(data: List<VideoSubjectBean.Data>)
    /**
     * The Int onclick comes before the GradeBean, in the same order as ExerciseView.showgradepop.
     */
    fun showgradepop(onclick: Int,data: GradeBean)
    fun showList(data: PaperDownLoadBean.Data)
    fun showcitylist(data: List<AreaListBean.Data>)
    fun showPaperType(data: List<Dautm>)
    fun showTeach(data: List<Dautm>)
    /**
     * Takes the order data together with the mutable list of paper items, so the implementer
     * receives both the order and the items it covers.
     */
    fun showShareDia(
        data: OrderBean.Data,
        price: MutableList<PaperDownLoadBean.PaperDownLoadItemBean>
    )
}
