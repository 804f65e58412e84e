/*
 * Shows a list of comment entities in a RecyclerView. Each row takes its text from the entity at
 * that position, but the avatar and name come from AppUtil, so every row shows the same head image
 * and name. ItemHolder looks up the three views once per inflated row, and onBindViewHolder fills
 * them.
 */
package com.selrono.wx100_112.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.selrono.wx100_112.R
import com.selrono.wx100_112.entity.WorldCommentEntity
import com.selrono.wx100_112.utils.AppUtil

class WorldCommentAdapter (var context: Context, var data :ArrayList<WorldCommentEntity>):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.inflater_world_comment, parent, false)
        return  ItemHolder(view)
    }

    override fun getItemCount(): Int {
       return  data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemHolder.
        var itemHolder = holder as ItemHolder
        itemHolder.tv_content.text = data.get(position).content
        // CircleCrop crops the loaded head image to a circle before it is placed into img_head.
        Glide.with(context).load(AppUtil.getUserHead()).apply(RequestOptions.bitmapTransform(CircleCrop())).into(itemHolder.img_head)
        itemHolder.tv_name.text = AppUtil.getUserName()
    }

    class ItemHolder (itemView: View) :
        RecyclerView.ViewHolder(itemView){
        var img_head: ImageView = itemView.findViewById(com.dlhh.hh2.R.id.img_head)
        var tv_name: TextView = itemView.findViewById(com.dlhh.hh2.R.id.tv_name)
        var tv_content: TextView = itemView.findViewById(com.dlhh.hh2.R.id.tv_content)
    }
}
