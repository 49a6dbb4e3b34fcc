package com.example.open_main.bean

/***
 * 题目页面  说话题目Bean
 */
data class TopicPageBean(var title: String, var content: String, var data: List<TopicItemBean>)
