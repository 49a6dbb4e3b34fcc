/*
 * Backs the video detail screen. It builds the tab titles locally and loads the catalogue, the
 * department list, the video info and the comments through VideoDetailModel. Network results reach
 * VideoDetailView only for non-null bodies with code 200. getVideoList and getKeShiList send the
 * same request and differ only in which view method receives the data. Posting a comment reloads
 * the comment list after the server confirms it.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.model.VideoDetailModel
import com.example.open_main.view.VideoDetailView

class VideoDetailPresent : BaseMvpPresenter<VideoDetailView>() {
    private var videoDetailModel = VideoDetailModel()

    /**
     * 获取菜单
     */
    fun getnavigatordata(videotype: Int) {
        // A nonzero type gets three tabs (unit, intro, content), as VideoDetailPageAdapter builds
        // its pages; 0 gets two (intro, catalogue). Tab order here sets the index order the view
        // receives.
        if (videotype != 0) {
            val list = ArrayList<VideoListIndicatorBean>()
            list.add(VideoListIndicatorBean("单元", 1))
            list.add(VideoListIndicatorBean("简介", 1))
            list.add(VideoListIndicatorBean("内容", 1))
            // The tabs are built and delivered synchronously with no request, so the view receives
            // them at once.
            getMvpView()?.shownavicatorlist(list)
        } else {
            val list = ArrayList<VideoListIndicatorBean>()
            list.add(VideoListIndicatorBean("简介", 1))
            list.add(VideoListIndicatorBean("目录", 1))
            getMvpView()?.shownavicatorlist(list)
        }
    }

    /**
     * 目录
     */
    fun getVideoList(tutorialId: String, sync: Int, pid: String) {
        // sync is sent as its decimal string, so 1 becomes "1", together with the tutorial and
        // parent ids.
        videoDetailModel.getVideoList(tutorialId, sync.toString(), pid, object : MyCallBack<VideoDetailListBean>() {
            override fun success(data: VideoDetailListBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        getMvpView()?.showVideoList(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * 科室
     */
    fun getKeShiList(tutorialId: String, sync: Int, pid: String) {
        // This uses the same model call and parameters as getVideoList. Only the receiving view
        // method, showKeShi, differs, so the same ids can feed two different views of one list.
        videoDetailModel.getVideoList(tutorialId, sync.toString(), pid, object : MyCallBack<VideoDetailListBean>() {
            override fun success(data: VideoDetailListBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        getMvpView()?.showKeShi(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * 视频详情
     */
    fun getVideoDetail(pid: String) {
        videoDetailModel.getVideoDetail(pid, object : MyCallBack<VideoDetailBean>() {
            override fun success(data: VideoDetailBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        getMvpView()?.showVideoInfo(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    /**
     * 评论列表
     */
    fun getVideoComment(pid: String) {
        // This also runs after a successful sendComment, so showVideoComment may be called again
        // with a refreshed list.
        videoDetailModel.getVideoComment(pid, object : MyCallBack<VideoCommentBean>() {
            override fun success(data: VideoCommentBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        getMvpView()?.showVideoComment(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * 发表评论
     */
    fun sendComment(commentStr: String, id: String) {
        // The id sent with the comment is also used to reload comments, so it must be the same
        // video id that getVideoComment expects.
        videoDetailModel.sendComment(commentStr,id,object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        // The server message is shown first, then the comments are requested
                        // again. Nothing reloads when the code is not 200.
                        getMvpView()?.showMsg(data.msg)
                        getVideoComment(id)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

}
