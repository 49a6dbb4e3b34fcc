/*
 * Pairs a type string with the text to show for it.
 */
package com.example.open_main.bean

data class DownloadCenterBean(val datatype: String, val showStr: String) {

}
