/*
 * Supplies the two pages of a ViewPager2 download center, teaching material at position 0 and
 * video at position 1. Both fragments are created once in init, and createFragment returns those
 * same instances.
 */
package com.example.open_main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.common.core.BaseFragment
import com.example.open_main.fragment.TeachingMaterialFragment
import com.example.open_main.fragment.VideoFragment

class DownloadCenterPageAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private var fragments : MutableList<BaseFragment> = mutableListOf()

    companion object {
        // These constants equal the positions 0 and 1 that createFragment indexes into fragments.
        const val PAGE_INTRO = 0
        const val PAGE_MENU = 1
    }


    init {
        fragments.add(TeachingMaterialFragment())
        fragments.add(VideoFragment())
    }

    constructor(fragmentActivity: FragmentActivity, type: Int) : this(fragmentActivity)

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
