/*
 * Binds book names into checkable text views and keeps a single choice. A click checks the tapped
 * book, unchecks the rest and reports the book through onCheckChange.
 */
package com.example.open_main.modules.kewairead

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.BookListBean

class KeWaiReadHeaderAdapter(

    private val onCheckChange: ((BookListBean.Book) -> Unit)

) : BaseQuickAdapter<BookListBean.Book, KeWaiReadHeaderAdapter.ItemViewHolder>(R.layout.item_kewai_read_header) {

    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView)

    override fun convert(holder: ItemViewHolder, item: BookListBean.Book) {

        with(holder.itemView) {
            findViewById<AppCompatCheckedTextView>(R.id.tv_book_name).text = item.textbookName ?: ""

            findViewById<AppCompatCheckedTextView>(R.id.tv_book_name).isChecked = item.checked

            setOnClickListener {

                // Clicking the book that is already checked does nothing and triggers no callback.
                if (item.checked) return@setOnClickListener

                val buffPosition = holder.adapterPosition

                val buffList = arrayListOf<BookListBean.Book>()

                // For example, with three books and a tap at position 2, the flags become false,
                // false, true.
                data.forEachIndexed { index, bookItem ->

                    bookItem.checked = index == buffPosition

                    buffList.add(bookItem)
                }

                // buffList holds the same items, so clearing data first loses nothing, and the
                // full rebind refreshes every check mark.
                data.clear()
                data.addAll(buffList)
                notifyDataSetChanged()

                onCheckChange.invoke(item)
            }
        }
    }
}
