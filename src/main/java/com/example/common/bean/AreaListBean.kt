/*
 * Server answer for the region picker: three nested levels of named ids, which AddressSeleUtils
 * turns into picker places.
 */
package com.example.common.bean

/**
 * Provinces, each with its cities and their districts.
 */
data class AreaListBean(val code: Int, val msg: String, val data: MutableList<Data>) {
    data class Data(val cities: List<City>, val id: Int, val name: String)

    data class City(val name: String, val areas: List<Area>, val id: Int)

    data class Area(val id: Int, val name: String)
}
