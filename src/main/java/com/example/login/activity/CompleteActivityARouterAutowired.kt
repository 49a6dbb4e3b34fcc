/*
 * Injects route extras into a CompleteActivity for ARouter: it fetches the SerializationService,
 * casts the target, and copies the "title" string extra into its title field.
 */
package com.example.login.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CompleteActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as CompleteActivity
        substitute.title = substitute.getIntent().getStringExtra("title")
    }

}
