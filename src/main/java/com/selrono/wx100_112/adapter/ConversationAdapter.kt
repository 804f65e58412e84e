/*
 * Displays a conversation as a list whose first row is a header about the person in entity and
 * whose other rows are the messages in data. getItemViewType marks position 0 as TYPE_HEAD, and
 * onCreateViewHolder inflates the matching layout and holder for that type. onBindViewHolder
 * relies on the same split to cast each holder and to shift positions back by one into data. The
 * header shows entity's face and description, while each message row shows its text beside the
 * image returned by AppUtil.getUserHead().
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
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.selrono.wx100_112.R
import com.selrono.wx100_112.entity.ConversationEntity
import com.selrono.wx100_112.entity.MeetListEntity
import com.selrono.wx100_112.utils.AppUtil
import com.selrono.wx100_112.utils.ScreenUtil

import java.util.ArrayList

class ConversationAdapter(
    var context: Context,
    var data: ArrayList<ConversationEntity>,
    var entity: MeetListEntity
) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; any value other than
     * TYPE_HEAD gets an item row.
     */
    val TYPE_HEAD = 0
    val TYPE_ITEM = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_HEAD) {
            HeadHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.head_conversation, parent, false)
            )
        } else {
            ItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.inflater_conversation, parent, false)
            )
        }

    }

    // one extra row for the header
    override fun getItemCount(): Int {
        return data.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0) {
            // The cast holds because position 0 always has TYPE_HEAD and so was created as a
            // HeadHolder.
            val headHolder = holder as HeadHolder
            // entity.face is loaded into both header images, center-cropped with a corner radius
            // from ScreenUtil.dip2px(context, 10.0f).
            Glide.with(context).load(entity.face)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(ScreenUtil.dip2px(context,10.0f)))).into(headHolder.img_head)
            Glide.with(context).load(entity.face)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(ScreenUtil.dip2px(context,10.0f)))).into(headHolder.img_content)
            // Joins name, age followed by 岁, and constellation with commas, so age 25 gives
            // "name,25岁,constellation".
            headHolder.tv_des.text = entity.name + "," + entity.age +"岁,"+entity.constellation
        } else {
            val itemHolder = holder as ItemHolder
            // Rows are offset by the header: with 3 messages the count is 4, and position 3 reads
            // data[2].
            itemHolder.tv_content.text = data[position - 1].content
            Glide.with(context).load(AppUtil.getUserHead())
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(ScreenUtil.dip2px(context,10.0f)))).into(itemHolder.img_head)
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEAD
        } else {
            TYPE_ITEM
        }
    }


    class HeadHolder(itemView: View) : ViewHolder(itemView) {
        var img_head = itemView.findViewById(R.id.img_head) as ImageView
        var img_content = itemView.findViewById(R.id.img_content) as ImageView
        var tv_des = itemView.findViewById(R.id.tv_des) as TextView
    }

    class ItemHolder(itemView: View) : ViewHolder(itemView) {
        var img_head = itemView.findViewById(R.id.img_head) as ImageView
        var tv_content = itemView.findViewById(R.id.tv_content) as TextView
    }
}
