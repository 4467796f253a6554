// Stand-in for RxTool's RxDialogSureCancel (RxTool is served by no registry here): a dialog with the
// content text and a sure and a cancel button, each calling the listener set for it.
package com.tamsiree.rxui.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class RxDialogSureCancel(context: Context) : Dialog(context) {
    private val contentView = TextView(context).apply { text = "是否确定？" }
    val sureView = Button(context).apply { text = "确定" }
    val cancelView = Button(context).apply { text = "取消" }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(contentView)
            addView(sureView)
            addView(cancelView)
        })
    }

    fun setContent(content: String) {
        contentView.text = content
    }

    fun setSureListener(listener: View.OnClickListener) = sureView.setOnClickListener(listener)

    fun setCancelListener(listener: View.OnClickListener) = cancelView.setOnClickListener(listener)
}
