package com.example.common.bean

/**
 * One page of a list, inside a Response.
 */
data class ResponseList<T>(val list: List<T>)
