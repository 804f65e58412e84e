/*
 * Builds a full-width dialog with a title and scrollable text chosen by index, and passes that
 * index to ClickListener when the confirm view is tapped. builder() must run first, because
 * setCancelable and show dereference the dialog with !! and throw while it is null. dismiss checks
 * for null and only closes a showing dialog.
 */
package com.selrono.wx100_112.dialog

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.selrono.wx100_112.R

class AgreementDialog(var context: Context, var index:Int, var listener: ClickListener) {
    private var dialog:Dialog?=null
    fun builder():AgreementDialog{
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null)
        // Index 1 fills in the privace string and index 2 the agreement string. Any other index
        // leaves the layout's own title and text.
        when(index){
            1->{
                val tv_name = view.findViewById<TextView>(com.dlhh.hh2.R.id.tv_name)
                tv_name.text = "隐私政策"
                val tv_content = view.findViewById<TextView>(com.dlhh.hh2.R.id.tv_content)
                tv_content.setText(R.string.privace)
            }

            2->{
                val tv_name = view.findViewById<TextView>(com.dlhh.hh2.R.id.tv_name)
                tv_name.text = "用户协议"
                val tv_content = view.findViewById<TextView>(com.dlhh.hh2.R.id.tv_content)
                tv_content.setText(R.string.agreement)
            }

        }
        // ScrollingMovementMethod lets long text scroll inside the TextView itself.
        view.findViewById<TextView>(com.dlhh.hh2.R.id.tv_content).setMovementMethod(ScrollingMovementMethod.getInstance())
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // The listener is called before the dialog is dismissed.
                listener.confirm(index)
                dialog!!.dismiss()
            }
        })
        dialog = Dialog(context, R.style.DialogStyle)
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = dialog!!.window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = attributes
        // A dim amount of 0 leaves the window behind the dialog undimmed.
        dialog!!.window!!.setDimAmount(0.0f)
        dialog!!.setContentView(view)
        return this
    }

    fun setCancelable(cancel:Boolean):AgreementDialog{
        dialog!!.setCancelable(cancel)
        return  this
    }


    fun dismiss() {
        if (null != dialog) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    fun show() {
        dialog!!.show()
    }

    interface ClickListener{
        fun confirm(index:Int)
    }
}
