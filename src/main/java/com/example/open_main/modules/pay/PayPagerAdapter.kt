/*
 * Builds the payment pager: one page per title in the list, each a PayFragment made from its
 * position plus the same price and order data.
 */
package com.example.open_main.modules.pay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.open_main.bean.OrderBean

class PayPagerAdapter constructor(
    fm: FragmentManager,
    private val list: List<String>,
    private val price: String,
    val info: OrderBean.Data?
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return PayFragment.newInstance(position, price, info)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A position outside the list gets an empty title instead of throwing.
        return if (list.size > position && position >= 0) {
            list[position]
        } else {
            ""
        }
    }
}
