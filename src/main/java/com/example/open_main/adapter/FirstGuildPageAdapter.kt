/*
 * Binds onboarding pages from GuildPageBean: a picture, two titles and a page-dot image. showBtn
 * chooses between an enter button and the dot with a skip link. The skip link, and a tap on the
 * third page's background, both navigate to /login/LoginActivity through ARouter.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.GuildPageBean

//引导页面
class FirstGuildPageAdapter(val layoutres:Int):
    BaseQuickAdapter<GuildPageBean,BaseViewHolder>(layoutres){


    override fun convert(holder: BaseViewHolder, item: GuildPageBean) {
        // Both branches set all three views so a recycled page does not keep the previous page's
        // visibility.
        if(item.showBtn){
            holder.setVisible(R.id.btn_enter,true)
            holder.setVisible(R.id.point,false)
            holder.setVisible(R.id.jump_btn,false)
        }else{
            holder.setVisible(R.id.btn_enter,false)
            holder.setVisible(R.id.point,true)
            holder.setVisible(R.id.jump_btn,true)
        }
        holder.setImageResource(R.id.img_src,item.imgSrc)
        holder.setText(R.id.big_title,item.titleText)
        holder.setText(R.id.small_title,item.contentText)
        holder.setImageResource(R.id.point,item.indexSrc)
        holder.getView<TextView>(R.id.jump_btn).setOnClickListener {
            ARouter.getInstance().build("/login/LoginActivity")
                    .navigation()
        }
        holder.getView<RelativeLayout>(R.id.grade_bg).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                //第三页点击后跳转登录页
                if(data.indexOf(item) == 2){
                    ARouter.getInstance().build("/login/LoginActivity")
                            .navigation()
                }

            }

        })


    }

}
