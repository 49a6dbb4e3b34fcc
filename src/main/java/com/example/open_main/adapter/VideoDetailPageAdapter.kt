/*
 * Feeds a ViewPager2 with the pages of a video detail screen. A nonzero type gives three pages
 * (unit, intro, content), and type 0 gives two (intro, menu); the intro page is built from id. The
 * secondary constructor fills fragments so that getItemCount knows the page count. createFragment
 * then builds fresh instances by position and stores them over the earlier ones.
 */
package com.example.open_main.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.common.core.BaseFragment
import com.example.open_main.fragment.VideoContentFragment
import com.example.open_main.fragment.VideoIntroFragment
import com.example.open_main.fragment.VideoMenuFragment
import com.example.open_main.fragment.VideoUnitFragment

class VideoDetailPageAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    companion object {
        const val PAGE_COMMENT = 3

        const val PAGE_UNIT = 0
        const val PAGE_INTRO = 1
        const val PAGE_MENU = 2
    }

    /**
     * Keys are page positions. createFragment replaces by position and getItemCount is the array
     * size, so keys must run from 0 without gaps.
     */
    private val fragments = SparseArray<BaseFragment>()

    private var type = 0
    private var id = ""

    /**
     * Only this constructor fills fragments; the primary one alone leaves the array empty, so
     * getItemCount returns 0.
     */
    constructor(fragmentActivity: FragmentActivity, type: Int, id: String) : this(fragmentActivity) {
        this.type = type
        this.id = id
        if (type != 0) {
            fragments.put(PAGE_UNIT, VideoUnitFragment())
            fragments.put(PAGE_INTRO, VideoIntroFragment.newInstance(id))
            fragments.put(PAGE_MENU, VideoContentFragment())
        } else {
            // For type 0 the keys are plain indices and do not line up with PAGE_INTRO and
            // PAGE_MENU.
            fragments.put(0, VideoIntroFragment.newInstance(id))
            fragments.put(1, VideoMenuFragment())

        }
    }


    override fun createFragment(position: Int): Fragment {
        // A new instance is built for the position each time and kept in the array.
        val fragment: BaseFragment = if (type != 0) {
            // With a nonzero type, any position past PAGE_INTRO yields the content page.
            when (position) {
                PAGE_UNIT -> VideoUnitFragment()
                PAGE_INTRO -> VideoIntroFragment.newInstance(id)
                else -> VideoContentFragment()
            }
        } else {
            if (position == 0) VideoIntroFragment.newInstance(id) else VideoMenuFragment()
        }
        fragments.put(position, fragment)
        return fragment
    }

    override fun getItemCount() = fragments.size()
}
