/*
 * Shows the text that the host activity gives for its current video. The host must implement
 * CallBack; otherwise the text is empty.
 */
package com.example.open_main.modules.video.videocontent

import android.view.View
import android.widget.TextView
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.modules.video.CallBack

/**
 * The content tab of a video course: the text of the lesson the host is playing.
 */
class VideoContentFragment : BaseFragment() {
    companion object {
        fun newInstance() = VideoContentFragment()
    }

    override fun getLayoutId() = R.layout.fragment_video_content

    override fun initView(view: View) {}

    override fun onResume() {
        super.onResume()
        // Read on every resume rather than once, so returning to the tab shows the text for
        // whichever lesson the host is playing now.
        requireView().findViewById<TextView>(R.id.tv_content).text = (activity as? CallBack)?.getCurrentVideo()
    }
}
