/*
 * Binds each WorldEntity of `data` to an inflater_world card held by ItemHolder, whose six views
 * are found once when the card is created. Each bind loads two images, a circular avatar and the
 * post picture, and sets two click listeners, so listener.onClick learns both the position and
 * whether the like count was the target.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.selrono.wx100_112.R
import com.selrono.wx100_112.entity.WorldEntity
import com.selrono.wx100_112.utils.ScreenUtil
import com.selrono.wx100_112.view.NiuRecycleView

/**
 * One card per post: author, text, picture, like and comment counts. A tap on the card reports
 * (position, false), a tap on the like count (position, true). `mine` is true for the user's own
 * posts; `rlv` is the list that shows the cards.
 */
class WorldAdapter(
    var context: Context,
    var data: ArrayList<WorldEntity>,
    var listener: OnClickListener,
    var mine: Boolean,
    var rlv: NiuRecycleView
) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.inflater_world, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        val entity = data[position]
        itemHolder.tv_name.text = entity.name
        itemHolder.tv_content.text = entity.content
        // Each count is appended as text after a fixed label, so fabulous 12 shows that label
        // followed by 12.
        itemHolder.tv_fabulous.text = "赞 " + entity.fabulous
        itemHolder.tv_comment.text = "评论 " + entity.comment
        Glide.with(context).load(entity.userFace).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(itemHolder.img_head)
        // MultiTransformation applies its steps in order: the picture is first center-cropped to
        // the view, then its corners are rounded with a 5 dp radius that ScreenUtil.dip2px turns
        // into pixels.
        Glide.with(context).load(entity.imgUrl)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(ScreenUtil.dip2px(context, 5f))))
            .into(itemHolder.img_content)
        itemHolder.itemView.setOnClickListener { listener.onClick(position, false) }
        // The like count has its own listener; a tap on it is taken by that view, so the card's
        // listener does not also fire for it.
        itemHolder.tv_fabulous.setOnClickListener { listener.onClick(position, true) }
    }

    interface OnClickListener {
        fun onClick(position: Int, fabulous: Boolean)
    }

    class ItemHolder(itemView: View) : ViewHolder(itemView) {
        var img_head = itemView.findViewById(R.id.img_head) as ImageView
        var tv_name = itemView.findViewById(R.id.tv_name) as TextView
        var tv_content = itemView.findViewById(R.id.tv_content) as TextView
        var img_content = itemView.findViewById(R.id.img_content) as ImageView
        var tv_fabulous = itemView.findViewById(R.id.tv_fabulous) as TextView
        var tv_comment = itemView.findViewById(R.id.tv_comment) as TextView
    }
}
