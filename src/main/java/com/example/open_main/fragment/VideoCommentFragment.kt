/*
 * Shows a video's comment list and sends comments through the default EventBus. initView registers
 * the fragment and gives the RecyclerView a VideoCommentAdapter, and each LoadDataForVideoComment
 * event then replaces the list's items on the main thread. The send button posts the typed text as
 * a SendComment event, and moveToPosition scrolls the list to a given item.
 */
package com.example.open_main.fragment

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseFragment
import com.example.common.util.ActivityUtil
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_main.adapter.VideoCommentAdapter
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 这个Fragment用于展示一个视频的评论列表.
 */
class VideoCommentFragment  : BaseFragment() {

    override fun getPageName(): String {
        return "视频评论列表"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_comment
    }

    /**
     * Unregistering here balances the registration in initView, so no LoadDataForVideoComment
     * event reaches the fragment after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 注销eventbus
        EventBus.getDefault().unregister(this)
    }
    override fun initView(view: View) {

        // 初始化RecyclerView
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.video_comment_list).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        val video_comment_adapter = VideoCommentAdapter(R.layout.item_video_comment)
        requireView().findViewById<RecyclerView>(R.id.video_comment_list).adapter = video_comment_adapter

    }

    /**
     * The adapter set in initView is cast back to VideoCommentAdapter, and setNewInstance replaces
     * its items with the event's comment list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.LoadDataForVideoComment) {
        (requireView().findViewById<RecyclerView>(R.id.video_comment_list).adapter as VideoCommentAdapter)
            .setNewInstance(event.data.list as MutableList<VideoCommentBean.CommentBean>)
    }

    /**
     * When position is on screen, its child index is position minus the first visible position:
     * first visible 3 and position 5 gives child 2. smoothScrollBy then moves by that child's top
     * so it lands at the top; otherwise smoothScrollToPosition brings the item into view.
     */
    fun moveToPosition(position: Int) {
        // 获取第一个可见项和最后一个可见项的位置
        val firstVisiblePosition = requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildLayoutPosition(requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildAt(0))
        val lastVisiblePosition = requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildLayoutPosition(requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildAt(requireView().findViewById<RecyclerView>(R.id.video_comment_list).childCount - 1))

        if (position in firstVisiblePosition..lastVisiblePosition) {
            // 如果目标位置在可见范围内，按该项的顶部偏移滚动
            val childView = requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildAt(position - firstVisiblePosition)
            val top = childView.top
            requireView().findViewById<RecyclerView>(R.id.video_comment_list).smoothScrollBy(0, top)
        } else {
            // 如果目标位置不在可见范围内，直接滚动到该位置
            requireView().findViewById<RecyclerView>(R.id.video_comment_list).smoothScrollToPosition(position)
        }
    }

    override fun initListener() {
        // 发送评论
        requireView().findViewById<TextView>(R.id.send_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //点击事件
                if (requireView().findViewById<ClearEditText>(R.id.send_comment_text).text.isNullOrEmpty()) {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                EventBus.getDefault().post(
                    Event.SendComment
                        (requireView().findViewById<ClearEditText>(R.id.send_comment_text).text.toString()))
                // The field is cleared and the keyboard closed only after the event has been
                // posted with the text.
                requireView().findViewById<ClearEditText>(R.id.send_comment_text).setText("")
                ActivityUtil.closeKeyboard(context)

            }
        })
    }
}
