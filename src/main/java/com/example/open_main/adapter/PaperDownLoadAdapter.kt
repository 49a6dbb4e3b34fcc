/*
 * Shows one row per paper, driven by whether it is paid and whether its PDF already sits in the
 * paper download directory. Unpaid priced papers show a lock, or, in edit mode, a price and a
 * selection toggle. Paid or free papers show either a downloaded label or a download button.
 * Tapping an unpaid row turns on edit mode for the whole adapter, toggles that item's selection
 * and posts an UpDateTotalMoney event. Tapping any other row asks for storage permission, then
 * downloads paperName.pdf into the same directory and refreshes the row once it completes. Edit
 * mode is shared by all rows and is never turned off in this adapter.
 */
package com.example.open_main.adapter

import android.Manifest
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.common.util.FileUtils
import com.example.main.R
import com.example.open_main.bean.PaperDownLoadBean.PaperDownLoadItemBean
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed
import com.permissionx.guolindev.PermissionX
import org.greenrobot.eventbus.EventBus
import java.io.File

class PaperDownLoadAdapter(val layoutres:Int):BaseQuickAdapter<PaperDownLoadItemBean,BaseViewHolder>(layoutres) {
    /**
     * Shared by every row; once it is set, every unpaid row switches from the lock to the price
     * view on the next redraw.
     */
    private var isedit:Boolean=false
    /**
     * Holds only the most recently started download, because each initTask call overwrites it.
     */
    private lateinit var task: DownloadTask

    override fun convert(holder: BaseViewHolder, item: PaperDownLoadItemBean) {
        // Counts as unpaid only when isPaid is 0 and price is above 0, so a paper with isPaid 0
        // and price 0 is treated like a paid one.
        if (item.isPaid==0&&item.price>0){
            //没有付费
            if (isedit){
                holder.setVisible(R.id.price,true)
                holder.setText(R.id.price,"￥"+item.price)
                holder.setVisible(R.id.lock_btn,false)
                holder.setVisible(R.id.down_btn,false)
            }else{
                holder.setVisible(R.id.lock_btn,true)
                holder.setVisible(R.id.down_btn,false)
                holder.setVisible(R.id.price,false)
            }
        }else{
            holder.setVisible(R.id.lock_btn,false)

            // Built the same way initTask names its file (download directory plus paperName plus
            // .pdf), so this check finds a finished download.
            var downurl=FileUtils.getPaperDownLoadDir()+item.paperName+".pdf"
            if (FileUtils.checkFile(downurl)){
                holder.setVisible(R.id.isseect,false)
                //已下载
                holder.setText(R.id.price,"已下载")
                holder.setVisible(R.id.price,true)
                holder.setVisible(R.id.lock_btn,false)
                holder.setVisible(R.id.down_btn,false)
            }else{
                holder.setVisible(R.id.down_btn,true)
                holder.setVisible(R.id.price,false)
                holder.setVisible(R.id.isseect,true)
            }
        }
        holder.setText(R.id.name,item.paperName)

        // Runs after the branches above and overrides their isseect visibility, so selection state
        // decides whether the marker shows.
        if (item.isSelect) holder.setVisible(R.id.isseect, true)
        else holder.setVisible(R.id.isseect, false)

        // The listener is set again on every bind, so it always acts on the item currently bound
        // to this holder.
        holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (item.isPaid==0&&item.price>0){
                    if (isedit){
                        item.isSelect=!item.isSelect
                        notifyDataSetChanged()
                    }else{
                        // The first tap both enters edit mode and selects the item. A full
                        // notifyDataSetChanged is needed because every unpaid row changes its
                        // layout, not just this one.
                        isedit=true
                        item.isSelect=!item.isSelect
                        notifyDataSetChanged()
                    }
                    // Posted on every unpaid tap, after the toggle, so subscribers see the updated
                    // isSelect values when they recompute the total.
                    EventBus.getDefault().post(Event.UpDateTotalMoney())
                }else{
                    // PermissionX.init takes an AppCompatActivity, so the adapter's context must
                    // be one for the cast to succeed.
                    val context = context
                        ?: throw NullPointerException("null cannot be cast to non-null type androidx.appcompat.app.AppCompatActivity")
                    PermissionX.init(context as AppCompatActivity).permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            // The row position is looked up by equality at grant time; if equal
                            // items are present, the first match gets refreshed.
                            initTask(
                                item.paperName+".pdf",
                                item.paperAddr,
                                data.indexOf(item)
                                        )
                        } else {
                            Toast.makeText(context, "请同意相关权限！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds and starts an asynchronous okdownload task, and refreshes row indexOf when the task
     * ends with COMPLETED. Other end causes only log.
     */
    private fun initTask(filename:String,url:String,indexOf:Int){
        val builder =
            DownloadTask.Builder(url, File(FileUtils.getPaperDownLoadDir()))
                .setFilename(filename)
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
        task= builder.build()
        task?.let {
            it.enqueue4WithSpeed(onTaskStart = {
                Toast.makeText(context, "正在下载",Toast.LENGTH_SHORT).show();
                Log.d("sss", "onTaskStart")

            },onInfoReadyWithSpeed ={
                    _, info, _, _ ->
                Log.d("sss", "onInfoReadyWithSpeed")
            }, onConnectStart = { _, _, _ ->
                Log.d("sss", "onConnectStart")
            },  onTaskEndWithSpeed = { task, cause, realCause, model ->
                Log.d("sss", cause.toString() + " " + model.averageSpeed())
                task.setTag(null)
                if (cause==EndCause.COMPLETED){
                    Log.d("sss", "下载完成")
                    Toast.makeText(context, "下载完成！",Toast.LENGTH_SHORT).show();
                    // Rebinding this row makes convert find the file and switch it to the
                    // downloaded label.
                    notifyItemChanged(indexOf)
                }
            })


        }
    }
}
