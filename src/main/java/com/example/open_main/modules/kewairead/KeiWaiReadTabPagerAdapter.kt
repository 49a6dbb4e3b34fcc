/*
 * Builds one tab fragment per book, passing each tab the shared flag and that book's testPaperId,
 * and uses textbookName as the tab title.
 */
package com.example.open_main.modules.kewairead

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.example.open_main.bean.BookListBean

class KeiWaiReadTabPagerAdapter(fm: FragmentManager, private val list: List<BookListBean.Book>, private val flag:Int) : FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return KeiWaiReadTabItemFragment.newInstance(flag, list[position].testPaperId)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].textbookName
    }

}
