/*
 * Builds a dialog whose three tap targets each call one OnClickListener method and then close the
 * dialog. builder() must run before getDialog, because getDialog dereferences the dialog with !!
 * and throws while it is null.
 */
package com.selrono.wx100_112.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.selrono.wx100_112.R
import com.selrono.wx100_112.utils.ScreenUtil

class ScreenDialog(var context: Context,var listener:OnClickListener) {
    private var _dialog:Dialog?=null

    fun getDialog():Dialog{
        return _dialog!!
    }

    fun builder():ScreenDialog{
        val view =LayoutInflater.from(context).inflate(R.layout.dialog_screen,null)
        _dialog = Dialog(context, R.style.DialogStyle)
        // A tap on ll_parent reports clickBoth, tv_tuichu reports clickMale and tv_zhuxiao reports
        // clickFemale.
        view.findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                listener.clickBoth()
                _dialog!!.dismiss()
            }
        })

        view.findViewById<TextView>(R.id.tv_tuichu).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                listener.clickMale()
                _dialog!!.dismiss()
            }
        })

        view.findViewById<TextView>(R.id.tv_zhuxiao).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                listener.clickFemale()
                _dialog!!.dismiss()
            }
        })

        // Only the bottom edge gets padding: 15 dp, turned into pixels for this context by
        // ScreenUtil.dip2px.
        _dialog!!.window!!.decorView.setPadding(0,0,0,ScreenUtil.dip2px(context,15f))
        val attributes = _dialog!!.window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        // Width and height are both set to match the parent.
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        _dialog!!.window!!.attributes = attributes

        _dialog!!.setContentView(view)
        // Because the dialog is cancelable, the back key closes it without calling any listener
        // method.
        _dialog!!.setCancelable(true)
        return this
    }

    interface OnClickListener{
        fun clickMale()
        fun clickFemale()
        fun clickBoth()
    }
}
