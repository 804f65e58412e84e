/*
 * setAdapter wraps the caller's adapter in HeaderAdapter, which puts the header views first and
 * shifts every row position by the header count. A scroll listener fires onLoadMore when a
 * downward scroll reaches the bottom while canLoadMore is set. The flag stays off until
 * notifyLoadMoreSuccessful sets it from hasMore. The list watches only the wrapper, so data
 * changes show through notifyLoadMoreSuccessful or the header calls.
 */
package com.selrono.wx100_112.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows header views above its adapter's rows, and asks its listener for more
 * when the user scrolls to the end. It asks once, until notifyLoadMoreSuccessful(true) re-arms it.
 */
class NiuRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface AutoLoadMoreListener {
        fun onLoadMore()
    }

    private var loadMoreListener: AutoLoadMoreListener? = null
    private var canLoadMore = true
    private var headerAdapter: HeaderAdapter? = null

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 means the user moved down, and canScrollVertically(1) false means nothing
                // is left below. canLoadMore is cleared before the call so that scroll events
                // during the load do not ask again.
                if (dy > 0 && canLoadMore && !canScrollVertically(1)) {
                    canLoadMore = false
                    loadMoreListener?.onLoadMore()
                }
            }
        })
    }

    fun setLoadMoreListener(listener: AutoLoadMoreListener) {
        loadMoreListener = listener
    }

    /** A new adapter starts with no headers. */
    override fun setAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        headerAdapter = adapter?.let { HeaderAdapter(it as Adapter<ViewHolder>) }
        super.setAdapter(headerAdapter)
    }

    /**
     * An adapter must be set first.
     */
    fun addHeaderView(view: View) {
        headerAdapter!!.headers.add(view)
        headerAdapter!!.notifyDataSetChanged()
    }

    fun removeHeaderView() {
        headerAdapter!!.headers.clear()
        headerAdapter!!.notifyDataSetChanged()
    }

    /** The data has changed: show it, and load more at the end again only if there is more. */
    fun notifyLoadMoreSuccessful(hasMore: Boolean) {
        headerAdapter?.notifyDataSetChanged()
        canLoadMore = hasMore
    }

    private class HeaderAdapter(val adapter: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        val headers = ArrayList<View>()

        /**
         * Example: one header and ten rows give eleven items.
         */
        override fun getItemCount() = headers.size + adapter.itemCount

        /**
         * HEADER, Int.MIN_VALUE, marks header positions; other positions take the inner type, so
         * position 3 with one header asks about inner row 2.
         */
        override fun getItemViewType(position: Int) =
            if (position < headers.size) HEADER else adapter.getItemViewType(position - headers.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType != HEADER) return adapter.onCreateViewHolder(parent, viewType)
            // Headers share an empty full-width FrameLayout holder, so any header view can be put
            // in at bind.
            val box = FrameLayout(parent.context)
            box.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return object : ViewHolder(box) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position >= headers.size) {
                adapter.onBindViewHolder(holder, position - headers.size)
                return
            }
            val header = headers[position]
            (header.parent as? ViewGroup)?.removeView(header)
            val box = holder.itemView as FrameLayout
            box.removeAllViews()
            box.addView(header)
        }
    }

    private companion object {
        const val HEADER = Int.MIN_VALUE
    }
}
