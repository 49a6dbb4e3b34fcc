/*
 * Pairs a type string with display text and a selection flag that starts false and stays mutable.
 */
package com.example.open_main.bean

data class ErrorProblemTypeBean(val dateType : String,
                                val showStr : String,
                                var isSelected : Boolean = false) {
}
