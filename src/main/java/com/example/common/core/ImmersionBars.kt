/*
 * Top-level entry points to the ImmersionBar library, one for an Activity and one for a Fragment.
 */
package com.example.common.core

import android.app.Activity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

/**
 * The status bar of a screen, for BaseActivity and BaseFragment to colour.
 */
fun getImmersionBar(activity: Activity): ImmersionBar? = ImmersionBar.with(activity)

fun getImmersionBar(fragment: Fragment): ImmersionBar? = ImmersionBar.with(fragment)
