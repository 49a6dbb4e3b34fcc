/*
 * Declares the callbacks for a video detail screen: video info, comments, lesson and video lists,
 * indicators and messages.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoListIndicatorBean

interface VideoDetailView : BaseMvpView{

    /**
     * These BaseMvpView hooks get empty defaults here, so implementers need not override them, and
     * such calls do nothing unless they do.
     */
    override fun showLoding(msg: String?){}
    override fun hideLoding(){}
    override fun showerr(err: String?){}
    fun showVideoInfo(data: VideoDetailBean.Data)

    fun showVideoComment(data: VideoCommentBean.Data)
    fun showKeShi(data: VideoDetailListBean.Data)
    fun showVideoList(data: VideoDetailListBean.Data)

    fun showMsg(msg: String)

    fun shownavicatorlist(mutableList: MutableList<VideoListIndicatorBean>)
}
