/*
 * Declares the callbacks for a video list screen: grade, teaching type, subject, city and
 * indicator lists, plus the video list and viewing history.
 */
package com.example.open_main.view

import com.example.common.bean.AreaListBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.HttpVideoListBean
import com.example.open_main.bean.SubjectBean
import com.example.open_main.bean.VideoHistoryBean
import com.example.open_main.bean.VideoTypeBean

interface VideoListView : BaseMvpView{

    fun showGradeList(data1: GradeListBean)
    /**
     * Takes the same GradeListBean type as showGradeList, so only the method called tells the two
     * uses apart.
     */
    fun showTeachType(data: GradeListBean)
    fun showsubjectView(subjectlist: MutableList<SubjectBean>)
    /**
     * These BaseMvpView hooks get empty defaults here, so loading and error calls do nothing
     * unless an implementer overrides them.
     */
    override fun showLoding(msg: String?){}
    override fun hideLoding(){}
    override fun showerr(err: String?){}

    fun showWeiKeList(data: HttpVideoListBean.Data)

    fun showVideoHistory(data: VideoHistoryBean.Data)

    fun showcitylist(data: MutableList<AreaListBean.Data>)

    fun shownavicatorlist(mutableList: MutableList<VideoTypeBean.Data>)
}
