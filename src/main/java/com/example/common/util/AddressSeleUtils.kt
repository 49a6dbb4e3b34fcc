/*
 * Converts the server's region tree into the picker's places and shows the picker immediately.
 */
package com.example.common.util

import android.app.Activity
import android.widget.TextView
import com.example.common.bean.AreaListBean
import com.lljjcoder.citypickerview.widget.CityPicker

object AddressSeleUtils {
    /**
     * Shows the province, city and district picker over the screen; the caller listens for the
     * pick. The anchor is the field the pick will be written to.
     */
    fun initSelectedProvince(activity: Activity, anchor: TextView, datums: List<AreaListBean.Data> = emptyList()): CityPicker {
        // At each level the Int id becomes a string, and districts are given no children. With the
        // default empty datums, the picker receives an empty list.
        val provinces = datums.map { province ->
            CityPicker.Place(province.name, province.id.toString(), province.cities.map { city ->
                CityPicker.Place(city.name, city.id.toString(), city.areas.map { CityPicker.Place(it.name, it.id.toString(), emptyList()) })
            })
        }
        return CityPicker(activity, provinces).apply { show() }
    }
}
