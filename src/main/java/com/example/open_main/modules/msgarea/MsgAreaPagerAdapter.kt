/*
 * Supplies exactly two MsgAreaFragment pages and passes each one its index as the position that
 * selects its list.
 */
package com.example.open_main.modules.msgarea

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MsgAreaPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return MsgAreaFragment.newInstance(position)
    }

    override fun getCount(): Int {
        return 2
    }
}
