/*
 * Creates one KeWaiReadFragment per stage entry, passing it that entry's id and the shared flag,
 * and titles each page with the stage name or an empty string.
 */
package com.example.open_main.modules.kewairead

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.open_main.bean.StateTypeInfo
import com.example.open_main.fragment.KeWaiReadFragment

class KeWaiReadPagerAdapter(
    fm: FragmentManager,
    private val list: List<StateTypeInfo>,
    private val flag: Int

) : FragmentPagerAdapter(fm) {

    override fun getCount() = list.size

    override fun getItem(position: Int): Fragment =
        KeWaiReadFragment.newInstance(list[position].id, flag)

    override fun getPageTitle(position: Int): CharSequence = list[position].stageTypeName ?: ""
}
