// Stand-in for RxTool's RxToast (RxTool is served by no registry here): only the calls this app makes.
package com.tamsiree.rxkit.view

import android.content.Context
import android.widget.Toast

object RxToast {
    private lateinit var context: Context

    /** The application hands its context in once at start. */
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun warning(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    fun success(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
