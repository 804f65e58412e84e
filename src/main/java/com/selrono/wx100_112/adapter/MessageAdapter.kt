/*
 * Binds each MessageEntity of `data` to an inflater_message row held by ItemHolder, which finds
 * its four views once when the row is created. The list is read directly, so a caller that changes
 * `data` must then notify the adapter for the rows to redraw.
 */
package com.selrono.wx100_112.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.selrono.wx100_112.R
import com.selrono.wx100_112.entity.MessageEntity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row per conversation: face, name, last message and its time. A tap reports the row position
 * through `listener`.
 */
class MessageAdapter(var context: Context, var data: ArrayList<MessageEntity>, var listener: OnClickListener) :
    RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.inflater_message, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemHolder.
        val itemHolder = holder as ItemHolder
        itemHolder.tv_name.text = data[position].name
        itemHolder.tv_content.text = data[position].content
        // time is taken as milliseconds since the epoch and shown as month-day and 24-hour time in
        // the device locale, without the year.
        itemHolder.tv_time.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(data[position].time))
        // The avatar is loaded by URL and cut to a circle.
        Glide.with(context).load(data[position].userFace).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(itemHolder.img_head)
        // The position passed is the one this row was bound at.
        itemHolder.itemView.setOnClickListener { listener.onClick(position) }
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    class ItemHolder(itemView: View) : ViewHolder(itemView) {
        var img_head = itemView.findViewById(R.id.img_head) as ImageView
        var tv_name = itemView.findViewById(R.id.tv_name) as TextView
        var tv_content = itemView.findViewById(R.id.tv_content) as TextView
        var tv_time = itemView.findViewById(R.id.tv_time) as TextView
    }
}
