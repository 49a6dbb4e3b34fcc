/*
 * Shows downloaded paper files by name and passes each file's absolute path to onOpen or onDelete,
 * which the host supplies.
 */
package com.example.open_main.modules.pagerdownload

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import java.io.File

/**
 * Downloaded papers: tapping a file opens it; in edit mode each row shows a delete button.
 */
class PagerDownLoadAdapter(private val onDelete: (String) -> Unit, private val onOpen: (String) -> Unit) :
    BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_pager_download) {
    /**
     * Rows read this only when bound, so a change shows only after the adapter rebinds its rows.
     */
    var isEditStatus = false

    override fun convert(holder: BaseViewHolder, item: File) {
        holder.setText(R.id.tv_file_name, item.name)
        // The delete button is gone, not just hidden, outside edit mode.
        holder.setGone(R.id.tv_delete, !isEditStatus)
        holder.getView<android.view.View>(R.id.tv_delete).setOnClickListener { onDelete(item.absolutePath) }
        // A tap on the row always opens the file, even in edit mode.
        holder.itemView.setOnClickListener { onOpen(item.absolutePath) }
    }
}
