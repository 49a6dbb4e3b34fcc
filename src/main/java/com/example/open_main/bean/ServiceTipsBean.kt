/*
 * Models a customer-service page message response.
 */
package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @des 客服页消息
 **/
data class ServiceTipsBean(
	val code: String,
	val data: Data,
	val msg: String
){

	/**
	 * itemType defaults to 0 and is mutable, letting a multi-type adapter choose a layout per
	 * item.
	 */
	data class Data(
		override var itemType: Int = 0,
		val avatar:String = "",
		val list: List<ContentBean> ,
		val content: String
	): MultiItemEntity

	/**
	 * One message entry with its id, title and body.
	 */
	data class ContentBean(
		val id :String,
		val msgTitle :String,
		val msgContent :String
	)
}
