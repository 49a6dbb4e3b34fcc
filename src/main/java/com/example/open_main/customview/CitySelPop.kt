/*
 * Builds its whole view in code: a title bar with 确定 over two or three weighted wheels. The data
 * comes from the Builder, and setUpData must be called once after build to fill the wheels and
 * attach their listeners; until then the wheels are empty. Turning the province wheel refills the
 * cities and resets to the first one, which in turn refills the districts; turning the city wheel
 * refills the districts. Confirming reads the current indexes, reports the names and the most
 * specific id to the listener, and dismisses.
 */
package com.example.open_main.customview

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.example.common.bean.AreaListBean
import com.lljjcoder.citypickerview.widget.wheel.OnWheelChangedListener
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter

/**
 * Drop-down area picker: a wheel of provinces and one of their cities (and districts unless only
 * provinces and cities are shown). Confirming reports province, city, district and the area id.
 */
class CitySelPop private constructor(context: Context, private val builder: Builder) : PopupWindow(context) {
    /**
     * Receives province, city, district and the id as text, in that order; any of them can be
     * null.
     */
    interface OnCityItemClickListener {
        fun onSelected(vararg citySelected: String?)
    }

    private val provinceWheel = WheelView(context)
    private val cityWheel = WheelView(context)
    /**
     * Always created and filled, but added to the layout only when districts are shown.
     */
    private val districtWheel = WheelView(context)
    private var listener: OnCityItemClickListener? = null
    /**
     * A null data list becomes empty, so every lookup below gives null rather than failing.
     */
    private val provinces = builder.dataList.orEmpty()

    init {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(0xFFFFFFFF.toInt()) }
        val bar = LinearLayout(context)
        val title = TextView(context).apply { text = builder.title; setTextColor(builder.textColor); gravity = Gravity.CENTER }
        val ok = TextView(context).apply { text = "确定"; setTextColor(0xFF2F9BFF.toInt()); setPadding(32, 24, 32, 24) }
        bar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(ok)
        val wheels = LinearLayout(context)
        // Each wheel gets an equal share of the width through zero width and weight 1.
        val shown = if (builder.onlyShowProvinceAndCity) listOf(provinceWheel, cityWheel) else listOf(provinceWheel, cityWheel, districtWheel)
        shown.forEach { wheels.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
        root.addView(bar)
        root.addView(wheels)
        contentView = root
        // A width of zero or less means full width.
        width = if (builder.width > 0) builder.width else ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the popup takes key and touch focus while it is shown.
        isFocusable = true
        ok.setOnClickListener {
            // getOrNull keeps empty wheels from throwing; any missing level turns into null.
            val province = provinces.getOrNull(provinceWheel.currentItem)
            val city = province?.cities?.getOrNull(cityWheel.currentItem)
            // With only province and city shown, the district is always null, whatever the hidden
            // wheel holds.
            val district = if (builder.onlyShowProvinceAndCity) null else city?.areas?.getOrNull(districtWheel.currentItem)
            // The most specific id wins: the district's, else the city's, else the province's;
            // with only province and city shown it is the city's.
            val id = district?.id ?: city?.id ?: province?.id
            listener?.onSelected(province?.name, city?.name, district?.name, id?.toString())
            dismiss()
        }
    }

    /** Fills the wheels, starting at the builder's province and city when they are in the data. */
    fun setUpData() {
        provinceWheel.setViewAdapter(ArrayWheelAdapter(contentView.context, provinces.map { it.name }.toTypedArray()))
        // A name not in the data makes indexOfFirst return -1, which becomes 0, the first
        // province.
        provinceWheel.setCurrentItem(provinces.indexOfFirst { it.name == builder.province }.coerceAtLeast(0))
        // The listeners are attached before the first fill, so later wheel changes keep the lower
        // wheels in step.
        provinceWheel.addChangingListener(OnWheelChangedListener { _, _, _ -> updateCities() })
        cityWheel.addChangingListener(OnWheelChangedListener { _, _, _ -> updateDistricts() })
        updateCities()
        val cities = provinces.getOrNull(provinceWheel.currentItem)?.cities.orEmpty()
        // Set after updateCities, which has already reset the city to 0; an unknown city also
        // falls back to 0.
        cityWheel.setCurrentItem(cities.indexOfFirst { it.name == builder.city }.coerceAtLeast(0))
        // Refills the districts for the preset city, whether or not setting the item notified the
        // listener.
        updateDistricts()
    }

    private fun updateCities() {
        val cities = provinces.getOrNull(provinceWheel.currentItem)?.cities.orEmpty()
        cityWheel.setViewAdapter(ArrayWheelAdapter(contentView.context, cities.map { it.name }.toTypedArray()))
        // A new province always starts at its first city.
        cityWheel.setCurrentItem(0)
        updateDistricts()
    }

    private fun updateDistricts() {
        val areas = provinces.getOrNull(provinceWheel.currentItem)?.cities?.getOrNull(cityWheel.currentItem)?.areas.orEmpty()
        districtWheel.setViewAdapter(ArrayWheelAdapter(contentView.context, areas.map { it.name }.toTypedArray()))
        // A new city always starts at its first district.
        districtWheel.setCurrentItem(0)
    }

    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        this.listener = listener
    }

    /**
     * Collects the settings; the popup reads them when it is created and again in setUpData.
     */
    class Builder(context: Context) {
        internal var dataList: List<AreaListBean.Data>? = null
        internal var width = 0
        internal var title = ""
        internal var province = ""
        internal var city = ""
        internal var textColor = 0xFF000000.toInt()
        internal var onlyShowProvinceAndCity = false

        fun setDataList(dataList: List<AreaListBean.Data>?) = apply { this.dataList = dataList }
        fun width(width: Int) = apply { this.width = width }
        fun title(title: String) = apply { this.title = title }
        fun province(province: String) = apply { this.province = province }
        fun city(city: String) = apply { this.city = city }
        /**
         * Accepted for call chains; the value is not stored.
         */
        fun district(district: String) = this
        fun textColor(color: Int) = apply { textColor = color }
        /**
         * Like district, these four return the builder and keep nothing.
         */
        fun provinceCyclic(cyclic: Boolean) = this
        fun cityCyclic(cyclic: Boolean) = this
        fun districtCyclic(cyclic: Boolean) = this
        fun visibleItemsCount(count: Int) = this
        fun onlyShowProvinceAndCity(only: Boolean) = apply { onlyShowProvinceAndCity = only }
        /**
         * Declared nullable, but always returns a new popup.
         */
        fun build(context: Context): CitySelPop? = CitySelPop(context, this)
    }
}
