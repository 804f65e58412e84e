/*
 * Lists stored entries as rows of text, each with a delete icon. Tapping the icon opens a
 * confirmation dialog, and confirming sends a request through NetWorkRequest.upload. Only that
 * request's success callback removes the entry from the daoSession store by id, then from data,
 * and then refreshes the list. Cancelling, or a failed request, leaves both the store and the list
 * unchanged.
 */
package com.selrono.wx100_112.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.selrono.wx100_112.R
import com.selrono.wx100_112.base.BaseApplication
import com.selrono.wx100_112.entity.KnockBrickEntity
import com.selrono.wx100_112.http.NetWordResult
import com.selrono.wx100_112.http.NetWorkCallBack
import com.selrono.wx100_112.http.request.NetWorkRequest

import java.util.ArrayList

/**
 * data is mutated in place by the delete callback, so whoever passed this list in sees the removal
 * too.
 */
class KnockBrickAdapter(var context: Context, var data: ArrayList<KnockBrickEntity>) :
    RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.inflater_knockbrick, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        val entity = data[position]
        itemHolder.tv_content.text = entity.content
        // The listener is replaced on every bind and captures the entry shown by that bind.
        itemHolder.img_del.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Cancelling only dismisses the dialog; the request is sent only from the positive
                // button.
                val dialog =
                    AlertDialog.Builder(context).setTitle("提示").setMessage("确定要删除吗?")
                        .setPositiveButton(
                            "确定"
                        ) { dialog, which ->
                            // the entry is removed locally once the request succeeds
                            NetWorkRequest.upload(
                                NetWorkCallBack(object : NetWorkCallBack.BaseCallBack {
                                    // The entry, not its position, is removed: other deletes may
                                    // have shifted the list while this request was pending.
                                    override fun onSuccess(result: NetWordResult?) {
                                        // The stored record is deleted by entity.id before the
                                        // in-memory entry, and both happen only inside this
                                        // success callback.
                                        BaseApplication.getInstance().daoSession.knockBrickDaoDao.deleteByKey(
                                            entity.id
                                        )
                                        // ArrayList.remove(Object) drops only the first element
                                        // equal to entity.
                                        data.remove(entity)
                                        // A full refresh rebinds every row, so each delete
                                        // listener captures its new entry.
                                        notifyDataSetChanged()
                                    }

                                    override fun onBegin() {

                                    }

                                    override fun onEnd() {

                                    }

                                    // A failure leaves the store, data and the row untouched, and
                                    // no message is shown.
                                    override fun onFail(result: NetWordResult?, msg: String?) {

                                    }
                                }))
                        }.setNegativeButton(
                            "取消"

                        ) { dialog, which ->

                        }.create()
                // The dialog is shown before its buttons are read because AlertDialog only exposes
                // its buttons once it has been shown; getButton would otherwise return null.
                dialog.show()
                // Both buttons are recoloured to black after show, so the colour applies only to
                // this dialog instance.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(Color.BLACK);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(Color.BLACK);
            }
        })
    }


    class ItemHolder(itemView: View) : ViewHolder(itemView) {
        var img_del = itemView.findViewById(R.id.img_del) as ImageView
        var tv_content = itemView.findViewById(R.id.tv_content) as TextView
    }
}
