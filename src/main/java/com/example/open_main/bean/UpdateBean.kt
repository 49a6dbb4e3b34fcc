/*
 * Holds an update response whose data describes one app version, its download and its
 * descriptions.
 */
package com.example.open_main.bean

data class UpdateBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * mustUpdate is derived only from isDelete: 2 yields true, while 0, 1 or any other value
     * yields false.
     */
    data class Data(
        val appName: String,
        val appType: Int,
        val descList: List<String>,
        val downloadUrl: String,
        val id: Int,
        val version: String,
        val versionCode: Int,
        val versionDesc: String,
        val versionName: String,
        val versionSize: String,
        val isDelete: Int
    ){
        //是否强制更新 true：需要更新， false：不需要强制更新
        val mustUpdate: Boolean
            get() = isDelete == 2
    }
}
