/*
 * Shows a list of people, each row with a name, sign, sex icon and face image, and reports row
 * taps through the OnClickListener given to the constructor. The adapter keeps no selection state,
 * and each bind replaces the row's click listener with one that passes the bound position to the
 * caller.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.selrono.wx100_112.R
import com.selrono.wx100_112.entity.MeetListEntity

import java.util.ArrayList

class MeetAdapter(var context: Context, var data: ArrayList<MeetListEntity>,  var listener: OnClickListener) :
    RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.inflater_meet, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        itemHolder.tv_name.text = data.get(position).name
        itemHolder.tv_content.text = data.get(position).sign
        // Only sex == 1 shows the male icon; 0 or any other value falls through to the female
        // icon.
        if (data.get(position).sex == 1) {
            itemHolder.img_sex.setImageResource(R.mipmap.icon_male)
        } else {
            itemHolder.img_sex.setImageResource(R.mipmap.icon_female)
        }
        // The face is center-cropped into img_content, with no rounded corners.
        Glide.with(context).load(data.get(position).face).apply(
            RequestOptions.bitmapTransform(
                CenterCrop()
            )
        ).into(itemHolder.img_content)
        // The listener captures position as bound, so it matches data only until rows are rebound
        // after a change.
        itemHolder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onClick(position)
            }
        })
    }

    /**
     * Receives the bound position of the tapped row.
     */
    interface OnClickListener{
        fun onClick(position:Int)
    }

    class ItemHolder(itemView: View) : ViewHolder(itemView) {
        var img_content = itemView.findViewById(R.id.img_content) as ImageView
        var tv_content = itemView.findViewById(R.id.tv_content) as TextView
        var tv_name = itemView.findViewById(R.id.tv_name) as TextView
        var img_sex = itemView.findViewById(R.id.img_sex) as ImageView
    }
}
