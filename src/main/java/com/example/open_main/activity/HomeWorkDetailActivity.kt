/*
 * Shows the homework detail layout and does nothing else.
 */
package com.example.open_main.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.main.R

class HomeWorkDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homeworkdetail)
    }

}
