/*
 * Shows home-screen banners and turns a tap into navigation. Each item's image comes from a local
 * resource or a remote URL, chosen by localType. On a tap, hrefUrl picks the route: the in-app
 * prefix leads to a `when` on its last dot-separated segment, which either posts a tab switch on
 * EventBus or starts an activity. Any other link opens in WebViewActivity when jumpType is 1, and
 * otherwise goes to the system as a view intent. The caller must set the context field before
 * taps, or branches that start an in-app screen do nothing, while tab switches still post.
 */
package com.example.open_main.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.main.R
import com.example.open_main.activity.CustomerServiceAgentActivity
import com.example.open_main.activity.ErrorProblemActivity
import com.example.open_main.activity.ExerciseMainActivity
import com.example.open_main.activity.KeWaiReadActivity
import com.example.open_main.activity.NewBiesCourseActivity
import com.example.open_main.activity.PaperTypeActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.SettingsActivity
import com.example.open_main.activity.ToTalRankActivity
import com.example.open_main.activity.VideoMainActivity
import com.example.open_main.activity.WebViewActivity
import com.example.open_main.bean.BannerBean
import com.example.open_main.util.Event
import com.youth.banner.adapter.BannerAdapter

import org.greenrobot.eventbus.EventBus

class NewHomeBannerAdapter(mDatas: MutableList<BannerBean.Data>) :
    BannerAdapter<BannerBean.Data, NewHomeBannerAdapter.BannerViewHolder>(mDatas) {

    /**
     * Nullable and never set in this class, so the owner assigns it. Only the in-app screen
     * launches read it; the web and external-link paths use the item view's own context instead.
     */
    var context: Context?=null

    /**
     * Keeps the inflated root, and the image view is looked up from it with findViewById on every
     * bind.
     */
    inner class BannerViewHolder(var layoutView: View) : RecyclerView.ViewHolder(layoutView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        /**
         * attachToRoot is false because the RecyclerView attaches the returned view itself.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder, data: BannerBean.Data, position: Int, size: Int) {
        // Items with localType 1 load from localResId, and every other value loads imgUrl, into
        // the same banner_img view.
        if (data.localType==1){
            Glide.with(holder.layoutView).load(data.localResId).into(holder.layoutView.findViewById<ImageView>(R.id.banner_img))

        }else{
            Glide.with(holder.layoutView).load(data.imgUrl).into(holder.layoutView.findViewById<ImageView>(R.id.banner_img))
        }
        // The listener is replaced on every bind and captures that bind's data, so a recycled view
        // never routes to its previous item.
        holder.layoutView.setOnClickListener {
            // Local banners show an image but ignore taps.
            if (data.localType==1){
                return@setOnClickListener
            }
            // In-app links: the last dot-separated segment names the target screen
            if (data.hrefUrl.startsWith("com.example.zhichengeducation")){
                // For example, a link ending in ".vip" splits into segments whose last one is
                // "vip". A segment such as "exercise?type=2" does not match any exact case and
                // falls through to the `else` branch.
                val list=data.hrefUrl.split(".")
                // split always returns at least one element, so lastIndex is valid. "exercise",
                // "homework", "exam" and "user" post ChooseMainTab with 1, 2, 3 and 4, and these
                // posts do not need context. "cjgd" does nothing.
                when(list[list.lastIndex]){
                    "exercise"->{ EventBus.getDefault().post(Event.ChooseMainTab(1)) }
                    "homework"->{EventBus.getDefault().post(Event.ChooseMainTab(2)) }
                    "vip"->{
                        // Opens PayForVipActivity with no extras.
                        context?.let {
                            val intent = Intent().apply {
                                setClass(it, PayForVipActivity::class.java)
                            }
                            it.startActivity(intent)
                    } }
                    "cjgd"->{ }
                    "exam"->{ EventBus.getDefault().post(Event.ChooseMainTab(3)) }
                    "user"->{ EventBus.getDefault().post(Event.ChooseMainTab(4)) }
                    "dekt"->{
                        // Opens VideoMainActivity with no extras. The "spwk" query branch reaches
                        // the same screen with extras.
                        context?.let {
                            val intent = Intent().apply {
                                setClass(it, VideoMainActivity::class.java)
                            }
                            it.startActivity(intent)
                        }}
                    "mryy"->{
                        // Like the other branches, nothing is built or started when context is
                        // null. flag is set to 1 here. The plain
                        // "kwyd" branch sends no extras.
                        context?.let {
                            val mIntent=Intent(it,KeWaiReadActivity::class.java)
                            val mBundle=Bundle()
                            mBundle.putInt("flag",1)
                            mIntent.putExtras(mBundle)
                            it.startActivity(mIntent)
                        }
                    }
                    "kwyd"->{
                        context?.let {
                            val intent = Intent().apply {
                                setClass(it, KeWaiReadActivity::class.java)
                            }
                            it.startActivity(intent)
                        }
                    }
                    "nlcp"->{
                        // The ExerciseMainActivity shortcuts differ only in their "type" extra:
                        // tbyd 1, tbtl 2, tscs 3, rjdh 5, nlcp 6. Each one also sets openState 1.
                        // The extras are filled before the null check on context, so nothing
                        // launches when it is null.
                        val intent = Intent()
                        intent.putExtra("type", 6)
                        intent.putExtra("openState", 1)
                        context?.let {
                            intent.setClass(it, ExerciseMainActivity::class.java)
                            it.startActivity(intent)
                        }
                    }
                    "novice"->{
                        context?.let {
                            val intent = Intent().apply {
                                setClass(it, NewBiesCourseActivity::class.java)
                            }
                            it.startActivity(intent)
                        }
                    }
                    "sjxz"->{
                        context?.let {
                            val intent = Intent().apply {
                            setClass(it, PaperTypeActivity::class.java)
                            }
                            it.startActivity(intent)
                        }
                    }
                    "rjdh"->{
                        val intent = Intent()
                        intent.putExtra("type", 5)
                        intent.putExtra("openState", 1)
                        context?.let {
                            intent.setClass(it, ExerciseMainActivity::class.java)
                            it.startActivity(intent)
                        }
                    }
                    "tbtl"->{
                        val intent = Intent()
                        intent.putExtra("type", 2)
                        intent.putExtra("openState", 1)
                        context?.let {
                            intent.setClass(it, ExerciseMainActivity::class.java)
                            it.startActivity(intent)
                        }
                    }
                    "tbyd"->{
                        val intent = Intent()
                        intent.putExtra("type", 1)
                        intent.putExtra("openState", 1)
                        context?.let {
                            intent.setClass(it, ExerciseMainActivity::class.java)
                            it.startActivity(intent)
                        }
                    }
                    "tscs"->{
                        val intent = Intent()
                        intent.putExtra("type", 3)
                        intent.putExtra("openState", 1)
                        context?.let {
                            intent.setClass(it, ExerciseMainActivity::class.java)
                            it.startActivity(intent)
                        }
                    }
                    "staff"->{
                        // "staff", "top", "version" and "errorBag" each start their screen with no
                        // extras.
                        context?.let {
                            val intent = Intent().apply {
                                setClass(it, CustomerServiceAgentActivity::class.java)
                            }
                            it.startActivity(intent)
                        }
                    }
                    "top"->{
                        context?.let {
                            val intent = Intent().apply {
                                setClass(it, ToTalRankActivity::class.java)
                            }
                            it.startActivity(intent)
                        }
                    }
                    "version"->{
                        context?.let {
                            val intent = Intent().apply {
                                setClass(it, SettingsActivity::class.java)
                            }
                            it.startActivity(intent)
                        }
                    }
                    "errorBag"->{
                        context?.let {
                            val intent = Intent().apply {
                                setClass(it, ErrorProblemActivity::class.java)
                            }
                            it.startActivity(intent)
                        }
                    }
                    else->{
                        // This branch handles segments carrying a query. For example,
                        // "spwk?id=7&name=a" gives ["spwk", "id=7&name=a"]. A segment with no "?"
                        // yields one element and matches none of the inner cases.
                        val strList=list[list.lastIndex].split("?")
                        when(strList[0]){
                            "spwk"->{
                                // Pairs are split on "&" and then on "=". All three key cases
                                // store the value as a String extra under its own key. A pair with
                                // no "=" makes the [1] lookup throw IndexOutOfBoundsException
                                // inside the click handler.
                                val spwkStr=strList[1].split("&")
                                val intent=Intent()
                                for (item in spwkStr){
                                    val key=item.split("=")[0]
                                    val value=item.split("=")[1]
                                    when(key){
                                        "id"->intent.putExtra(key,value)
                                        "name"->intent.putExtra(key,value)
                                        else->intent.putExtra(key,value)
                                    }
                                }
                                // VideoMainActivity receives every query pair as a String extra,
                                // for example id "7" and name "a".
                                context?.let {
                                    intent.setClass(it,VideoMainActivity::class.java)
                                    it.startActivity(intent)
                                }
                            }
                            "examStageDetail"->{

                            }
                            "exercise"->{
                                // Query pairs are parsed like "spwk", except that "type" becomes
                                // an Int. For example, "exercise?type=2&name=x" gives type 2 and
                                // name "x". A non-numeric type makes toInt throw
                                // NumberFormatException.
                                val exerciseSrt=strList[1].split("&")
                                val intent= Intent()
                                for (item in exerciseSrt){
                                    val key=item.split("=")[0]
                                    val value=item.split("=")[1]
                                    when(key){
                                        "type"->{
                                            intent.putExtra(key,value.toInt())
                                        }
                                        else->{
                                            intent.putExtra(key,value)
                                        }
                                    }
                                }
                                // This runs after the loop, so it overwrites any openState given
                                // in the query.
                                intent.putExtra("openState", 1)
                                context?.let {
                                    intent.setClass(it, ExerciseMainActivity::class.java)
                                    it.startActivity(intent)
                                }
                            }
                            "rjdh"->{}
                            "tscs"->{}
                        }
                    }
                }
            }else{
                // jumpType 1 opens the link in WebViewActivity with the banner name as its title.
                // It uses the view's context, so it works even when the context field is null.
                if (data.jumpType==1){
                    val intent = Intent()
                    intent.putExtra("title", data.name)
                    intent.putExtra("url", data.hrefUrl)
                    intent.setClass(holder.layoutView.context, WebViewActivity::class.java)
                    holder.layoutView.context.startActivity(intent)
                    return@setOnClickListener
                }
                // Other links go to ACTION_VIEW. Any exception, such as no activity able to handle
                // the URI, is caught and ignored, so the tap has no visible effect.
                try {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val uri = Uri.parse(data.hrefUrl) //指定网址
                    intent.data = uri //设置Uri
                    holder.layoutView.context.startActivity(intent)
                }catch (e:Exception){

                }
            }
        }
    }

}
