/*
 * Backs a pager whose page count and titles come from the given strings; position 0 holds an
 * ExerciseFragment, every other position a new CompetListenFragment.
 */
package com.example.open_main.modules.competistene

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.open_main.fragment.ExerciseFragment

class ListenerPagerAdapter(
    private val list: List<String>,
    fm: FragmentManager
) :
    FragmentPagerAdapter(fm) {


    override fun getCount(): Int {
        return list.size
    }


    override fun getItem(position: Int): Fragment {
        // With three titles, positions 1 and 2 both get a CompetListenFragment.
        return if (position == 0) ExerciseFragment() else CompetListenFragment.newInstance()
    }


    override fun getPageTitle(position: Int): CharSequence {
        return list[position]
    }
}
