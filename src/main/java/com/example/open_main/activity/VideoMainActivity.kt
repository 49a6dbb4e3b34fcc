/*
 * Hosts two tabs of video lists in one container, each a VideoListFragment. The first is restored
 * or created in initView with the intent's type; the second is built lazily with type 1 on its
 * first tap. selecttab styles the tab labels, and showFragment swaps the visible fragment by
 * hiding the one held in currentFragment. initView must set currentFragment before any tab tap,
 * because showFragment reads it.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.fragment.VideoListFragment

class VideoMainActivity : BaseActivity() {

    private var type = 0

    private lateinit var videoListFragment: VideoListFragment

    override fun getLayoutId(): Int = R.layout.activity_video_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()

        // Marks the first tab as selected on start, matching the list fragment that initView
        // shows.
        selecttab(0)
    }


    override fun initView() {
        type = intent.getIntExtra("type",0)
        if (type == 1){
            findViewById<TextView>(R.id.video_play).text = "我的视频"
        }
        // Looks the list up by tag so that, after a recreation, the restored fragment is reused
        // instead of a second copy being added on top.
        val restored = supportFragmentManager.findFragmentByTag("video_list") as? VideoListFragment
        videoListFragment = restored ?: VideoListFragment()
        currentFragment = videoListFragment
        // Applied on both paths, so a restored list also gets the current intent's type.
        videoListFragment.setType(type)

        val transaction = supportFragmentManager.beginTransaction()
        if (restored == null) transaction.add(R.id.container, videoListFragment, "video_list")
        // A restored history tab has lost its type; a fresh one is added when its tab is tapped.
        supportFragmentManager.fragments.filter { it.id == R.id.container && it !== videoListFragment }.forEach { transaction.remove(it) }
        transaction.show(videoListFragment).commit()
    }

    lateinit var currentFragment: Fragment
    /**
     * Does nothing when the fragment is already current. Otherwise it hides the current one,
     * records the new one, and either adds it untagged to the container on its first showing or
     * just shows it.
     */
    private fun showFragment(fragment: Fragment) {
        if (currentFragment != fragment) {
            supportFragmentManager.beginTransaction().also {
                it.hide(currentFragment)
                currentFragment = fragment

                if (!fragment.isAdded) {
                    it.add(R.id.container, fragment).show(fragment).commit()
                } else {
                    it.show(fragment).commit()
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
        // The two tabs: the micro-lessons, and the ones the student has watched.
        findViewById<TextView>(R.id.video_play).setOnClickListener {
            selecttab(0)
            showFragment(videoListFragment)
        }
        findViewById<TextView>(R.id.video_upload).setOnClickListener {
            selecttab(1)
            showFragment(historyFragment)
        }
    }

    /**
     * Created and added to the container only on the first tap of the second tab; its type is
     * always 1, whatever the intent's type is.
     */
    private val historyFragment by lazy { VideoListFragment().apply { setType(1) } }

    override fun destoryData() {

    }

    /**
     * Position 0 selects the first tab and any other value selects the second. The selected label
     * is bold at 18sp and the other is plain at 14sp, both in the same colour.
     */
    private fun selecttab(position : Int ){
        if (position == 0){
            findViewById<TextView>(R.id.video_play).paint.setFakeBoldText(true)
            findViewById<TextView>(R.id.video_play).setTextSize(18f)
            findViewById<TextView>(R.id.video_play).setTextColor(0xff333333.toInt())
            findViewById<TextView>(R.id.video_play).postInvalidate()

            findViewById<TextView>(R.id.video_upload).paint.setFakeBoldText(false)
            findViewById<TextView>(R.id.video_upload).setTextSize(14f)
            findViewById<TextView>(R.id.video_upload).setTextColor(0xff333333.toInt())
            findViewById<TextView>(R.id.video_upload).postInvalidate()
        }else{
            findViewById<TextView>(R.id.video_play).paint.setFakeBoldText(false)
            findViewById<TextView>(R.id.video_play).setTextSize(14f)
            findViewById<TextView>(R.id.video_play).setTextColor(0xff333333.toInt())
            findViewById<TextView>(R.id.video_play).postInvalidate()

            findViewById<TextView>(R.id.video_upload).paint.setFakeBoldText(true)
            findViewById<TextView>(R.id.video_upload).setTextSize(18f)
            findViewById<TextView>(R.id.video_upload).setTextColor(0xff333333.toInt())
            findViewById<TextView>(R.id.video_upload).postInvalidate()
        }
    }
}
