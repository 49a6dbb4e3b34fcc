/*
 * Holds the EventBus message classes. EventBus sends a message to subscribers by its class, so
 * each class here is its own channel. Classes without fields, such as JumpToExamDetail,
 * ReFreshVideoUnitSelected and ShowEditVideoUnit, are plain signals; the others carry the item or
 * data that subscribers need.
 */
package com.example.open_main.util

import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean

/**
 * EventBus messages of the main tabs, the guides, the readers and the video screens.
 */
class Event {
    /** Switch the main screen to tab i. */
    class ChooseMainTab(val i: Int)

    /** Every question list but this one's adapter closes its open analysis. */
    class CloseNotThis(val testTopicAdapter: com.example.open_main.adapter.TestTopicAdapter)

    /** Open the lesson after the last one done. */
    class JumToLast(val item: BookFourBean.Four)

    /** The first-exam guide is over: show the exam's details. */
    class JumpToExamDetail

    /** The guide page at index was tapped: next page, or out after the last. */
    class JumpToNextOrExit(val index: Int)

    /** The reading kind (8 extracurricular, 9 English) was chosen. */
    class KeWaiTypeSet(val type: Int)

    /**
     * Carries the VideoCommentBean data to its subscribers.
     */
    class LoadDataForVideoComment(val data: VideoCommentBean.Data)

    /**
     * Carries the VideoDetailBean data to its subscribers.
     */
    class LoadDataForVideoInfo(val data: VideoDetailBean.Data)

    /**
     * Carries the VideoDetailListBean data to its subscribers.
     */
    class LoadDataForVideoKeShi(val data: VideoDetailListBean.Data)

    /**
     * The list may be null.
     */
    class LoadDataForVideoList(val data: List<VideoDetailListBean.VideoDetail>?)

    class PlayVideo(val item: VideoDetailListBean.VideoDetail)

    class ReFreshVideoUnitSelected

    class RefreshVideoDetail(val item: VideoDetailListBean.VideoDetail)

    /**
     * Carries the comment text as typed.
     */
    class SendComment(val commentStr: String)

    class ShowEditVideoUnit

    class ShowUnitList(val data: VideoDetailListBean.Data)

    class UpLoadVideoKeshi(val item: VideoDetailListBean.VideoDetail)

    /** A paid lesson was reached: offer to buy (type 1 the course). */
    class VideoPay(val type: Int)

    /**
     * Carries the VideoDetail of the unit that was tapped.
     */
    class VideoUnitClick(val item: VideoDetailListBean.VideoDetail)
}
