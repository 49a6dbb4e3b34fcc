/*
 * Gives the pager one PicBrowseFragment per URL, and the page count equals the list size.
 */
package com.example.open_main.modules.picbrowse

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class PicBrowsePagerAdapter constructor(fragmentActivity: FragmentActivity, private val list: List<String>) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        // An index past the end of the list yields a page with an empty URL.
        val s = if (list.size > position) {
            list[position]
        } else {
            ""
        }
        return PicBrowseFragment.newInstance(s)
    }
}
