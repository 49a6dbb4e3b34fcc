/*
 * Reads the home tabs bundled in assets/home_tab.json. If the file can't be opened or read, it
 * returns a HomeTabBean with code 0 and no tabs.
 */
package com.example.open_main.helper

import android.content.Context
import com.example.open_main.bean.HomeTabBean
import com.google.gson.Gson

/**
 * The home tabs kept on the device (the app's own list, assets/home_tab.json), for when the
 * server's can't be had; with none kept the answer's code is 0 and the tabs stay as they are.
 */
object SharePreferencesHelper {
    fun getHomeTabListInfo(context: Context): HomeTabBean {
        // runCatching wraps only opening and reading the file, so a missing asset gives null here;
        // the Gson parse below runs outside it.
        val json = runCatching { context.assets.open("home_tab.json").bufferedReader().use { it.readText() } }.getOrNull()
        return json?.let { Gson().fromJson(it, HomeTabBean::class.java) } ?: HomeTabBean(0, emptyList(), "")
    }
}
