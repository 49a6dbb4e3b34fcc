/*
 * Maps a book category to the screen that reads it, builds an explicit intent from the record's
 * fields and starts it from the given context. Categories other than 1, 7, 8 and 9 fall through
 * the when and start nothing, with no error.
 */
package com.example.open_main.activity

import android.content.Context
import android.content.Intent
import com.example.open_main.bean.GetReadBean

/**
 * Opens the reading of a book of the given category with its first record: its paper (categories
 * 1, 8 and 9) or its player (7); other categories open nothing.
 */
fun startReading(context: Context, category: Int, list: GetReadBean.Data) {
    when (category) {
        // Categories 1, 8 and 9 need only the paper id and title.
        1, 8, 9 -> {
            val intent = Intent()
            intent.putExtra("testPaperId", list.testPaperId)
            intent.putExtra("title", list.title)
            intent.setClass(context, OneBookTypeActivity::class.java)
            context.startActivity(intent)
        }
        // Category 7 opens the player and passes the question id as text plus the paper type
        // and description.
        7 -> {
            val intent = Intent()
            intent.putExtra("testQuestionOneId", list.id.toString())
            intent.putExtra("title", list.title)
            intent.putExtra("testPaperId", list.testPaperId)
            intent.putExtra("type", list.type)
            intent.putExtra("titleDescribe",list.titleDescribe)
            // The record's classificationOneId travels under the key classificationOneType.
            intent.putExtra("classificationOneType",list.classificationOneId)
            intent.setClass(context, PlayArticleActivity::class.java)
            context.startActivity(intent)
        }
    }
}
