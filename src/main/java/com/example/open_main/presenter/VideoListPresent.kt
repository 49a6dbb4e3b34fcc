/*
 * Fetches the data a video list screen needs (areas, grades, editions, watch history, a paged
 * video list, category tabs and subjects) through one VideoListModel and hands each result to the
 * attached view. Every public method starts its own asynchronous request and shares no state with
 * the others, so callers may invoke them in any order. Results reach the view only through
 * mvpView, which may be null, and then the result is dropped. The fail callbacks are empty, so an
 * error leaves the view unchanged.
 */
package com.example.open_main.presenter

import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.HttpVideoListBean
import com.example.open_main.bean.SubjectBean
import com.example.open_main.bean.VideoHistoryBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.bean.VideoTypeBean
import com.example.open_main.model.VideoListModel
import com.example.open_main.view.VideoListView

import retrofit2.http.Query

class VideoListPresent : BaseMvpPresenter<VideoListView>() {
    private var videoListModel = VideoListModel()
    fun getcitylist() {
        videoListModel.getcitylist(object : MyCallBack<AreaListBean>(){
            override fun success(data: AreaListBean?) {
                // A null response shows nothing, but a response whose data list is null still
                // shows an empty list, because the copy below starts empty.
                data?.let {
                    val currentlist :MutableList<AreaListBean.Data> = ArrayList()
                    val listCity:MutableList<AreaListBean.City> = ArrayList()
                    data.data?.let { it1 -> currentlist.addAll(it1) }
                    // The "全部" entry is added only when the server returned at least one area, so
                    // an empty result stays empty.
                    if (!currentlist.isNullOrEmpty()){
                        val  listArea:MutableList<AreaListBean.Area> = ArrayList()
                        listArea.add(AreaListBean.Area(-1,"全部"))
                        listCity.add(AreaListBean.City("全部",listArea,-1))
                        // Inserted at index 0 so it comes first, with the province, its single
                        // city and that city's single area all using -1 as id. For example, a
                        // server list [A, B] becomes [全部, A, B].
                        currentlist.add(0, AreaListBean.Data(listCity,-1,"全部"))
                    }
                    mvpView?.showcitylist(currentlist)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }
    fun upLoadVideo(){}
    /**
     * 获取年级
     */
    fun getGradeList(){
        videoListModel.getGradeForPaper(object : MyCallBack<GradeListBean>(){
            override fun success(data: GradeListBean?) {
                // Here code is compared with the string "200"; any other value, or a null
                // response, shows nothing.
                if (data?.code=="200"){
                    mvpView?.showGradeList(data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    /**
     * 获取版本类型
     */

    fun getTeachEditionList(){
        videoListModel.getTeachEditionNew(object : MyCallBack<GradeListBean>(){
            override fun success(data: GradeListBean?) {
                if (data?.code=="200"){
                    mvpView?.showTeachType(data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }
    /**
     * 获取视频观看历史记录
     */
    fun getHistoryTypeList() {
        videoListModel.getHistoryTypeList(object : MyCallBack<VideoHistoryBean>() {
            override fun success(data: VideoHistoryBean?) {
                // Unlike the other requests in this class, this response's code is compared with
                // the integer 200.
                if (data != null && data.code == 200) {
                    mvpView?.showVideoHistory(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    /**
     * 微课精选列表
     */
    fun getWeiKeiList(
        @Query("pageIndex") pageIndex: String, @Query("categoryId") categoryId: String,
        @Query("subjectId") subjectId: String, @Query("editionId") editionId: String,
        @Query("gradeId") gradeId: String, @Query("categoryName") categoryName: String,
        @Query("subjectName") subjectName: String, @Query("editionName") editionName: String,
        @Query("gradeName") gradeName: String, @Query("cityId") cityId: String,
        @Query("cityName") cityName: String
    ) {
        // Forwards the filters unchanged and inserts the fixed string "10" right after pageIndex,
        // so callers cannot choose that value.
        videoListModel.getWeiKeiList(
            pageIndex, "10", categoryId, subjectId, editionId, gradeId, categoryName,
            subjectName, editionName, gradeName, cityId, cityName,
            object : MyCallBack<HttpVideoListBean>() {
                override fun success(data: HttpVideoListBean?) {
                    if (data != null&&data.code=="200")
                        mvpView?.showWeiKeList(data.data)
                }

                override fun fail(e: ApiException) {

                }

            }
        )

    }

    fun getnavigatordata(){
        videoListModel.getVideoTypeList(object : MyCallBack<VideoTypeBean>(){
            override fun success(data: VideoTypeBean?) {
                // There is no code check here: any non-null response is passed on, even when
                // data.data is null.
                data?.let {
                    mvpView?.shownavicatorlist(data.data)

                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getsubjectdata(id:String){
        videoListModel.getVideoSubjectList(object : MyCallBack<VideoSubjectBean>(){
            override fun success(data: VideoSubjectBean?) {
                data?.let {
                    if (it.code =="200"){
                        val currentlist :MutableList<SubjectBean> = ArrayList()
                        // The subject whose subjectId equals id gets 0 as the first SubjectBean
                        // argument, and all others keep that parameter's default. With id "5" and
                        // subjects "3" and "5", only the second gets 0.
                        it.data?.let { it1 -> it1.forEach { if (it.subjectId==id){
                            currentlist.add(SubjectBean(0,it.subjectName,it.subjectId)) } else{
                            currentlist.add(SubjectBean(name = it.subjectName, id = it.subjectId))
                        }}
                        }
                        // no subject matches the requested id: mark the first one instead
                        if (currentlist.firstOrNull { it.id==id }==null&&currentlist.isNotEmpty()){
                            // copy(0) replaces only the first constructor value and keeps name and
                            // id. With id "9" and subjects "3" and "5", the "3" entry becomes the
                            // one holding 0.
                            currentlist[0] = currentlist.first().copy(0)
                        }
                        mvpView?.showsubjectView(currentlist)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

}
