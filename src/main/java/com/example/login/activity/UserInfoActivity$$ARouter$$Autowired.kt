/*
 * Runs when ARouter injects a UserInfoActivity, copying the launching intent's "title" string
 * extra into its title field. It first fetches ARouter's SerializationService, then casts the
 * argument, so a null or non-UserInfoActivity argument fails.
 */
package com.example.login.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: UserInfoActivity? = `object` as UserInfoActivity?
        substitute!!.title =substitute!!.intent.getStringExtra("title")
    }
}
