/*
 * A two-option picker for the reading type. Tapping an option highlights it, posts
 * Event.KeWaiTypeSet with code 8 or 9 on EventBus and closes the screen with a slide-down
 * animation. The "title" extra decides which option starts highlighted. This Event comes from
 * com.example.open_main.util, not the common Event used by other screens.
 */
package com.example.open_main.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.util.Event
import org.greenrobot.eventbus.EventBus

class KeWaiReadTypeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_ke_wai_read_type
    }

    override fun initView() {
        // The darker rgb(30,145,251) marks the current choice and the lighter rgb(51,157,254)
        // marks the other. A title matching neither option leaves the layout's colours unchanged.
        when(intent.getStringExtra("title")){
            "时文阅读" -> {
                findViewById<TextView>(R.id.shiwen).setBackgroundColor(Color.rgb(30,145,251))
                findViewById<TextView>(R.id.meiwen).setBackgroundColor(Color.rgb(51,157,254))
            }
            "美文阅读" -> {
                findViewById<TextView>(R.id.meiwen).setBackgroundColor(Color.rgb(30,145,251))
                findViewById<TextView>(R.id.shiwen).setBackgroundColor(Color.rgb(51,157,254))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_339DFE,false)
    }

    /**
     * Overriding finish gives the back button and both option taps the activity_push_bottom_out
     * exit with no enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_push_bottom_out)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.meiwen).setOnClickListener {
            findViewById<TextView>(R.id.meiwen).setBackgroundColor(Color.rgb(30,145,251))
            findViewById<TextView>(R.id.shiwen).setBackgroundColor(Color.rgb(51,157,254))
            // Code 8 is posted for the meiwen option and code 9 for the shiwen option. The
            // highlight set just before is only briefly visible, since the screen closes right
            // away.
            EventBus.getDefault().post(Event.KeWaiTypeSet(8))
            finish()
        }

        findViewById<TextView>(R.id.shiwen).setOnClickListener {
            findViewById<TextView>(R.id.shiwen).setBackgroundColor(Color.rgb(30,145,251))
            findViewById<TextView>(R.id.meiwen).setBackgroundColor(Color.rgb(51,157,254))
            EventBus.getDefault().post(Event.KeWaiTypeSet(9))
            finish()
        }
    }

    override fun destoryData() {
    }
}
