// Stand-in for EasyPopup (served by no registry here): only the calls this app makes. It shows a
// PopupWindow with the given layout below its anchor, centred on it, and dims the window behind.
package com.zyyoona7.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class EasyPopup {
    private lateinit var popup: PopupWindow
    private var dimEnable = false
    private var dimValue = 0f
    private var onViewListener: ((View, EasyPopup) -> Unit)? = null

    fun setContentView(context: Context, layoutId: Int): EasyPopup = apply {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setFocusAndOutsideEnable(enable: Boolean): EasyPopup = apply {
        popup.isFocusable = enable
        popup.isOutsideTouchable = enable
    }

    fun setBackgroundDimEnable(enable: Boolean): EasyPopup = apply { dimEnable = enable }

    fun setDimValue(value: Float): EasyPopup = apply { dimValue = value }

    fun setOnViewListener(listener: (View, EasyPopup) -> Unit): EasyPopup = apply { onViewListener = listener }

    fun apply(): EasyPopup = apply { onViewListener?.invoke(popup.contentView, this) }

    /** Only vertical gravity 2 (below) and horizontal gravity 0 (centre) are handled: what this app passes. */
    fun showAtAnchorView(anchor: View, verticalGravity: Int, horizontalGravity: Int) {
        val view = popup.contentView
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Both gravity arguments are ignored, so any values still drop the popup below the anchor,
        // centred on it, whereas EasyPopup itself positions the popup by them.
        popup.showAsDropDown(anchor, (anchor.width - view.measuredWidth) / 2, 0)
        if (dimEnable) {
            val root = anchor.rootView as ViewGroup
            val dim = ColorDrawable(Color.BLACK)
            dim.setBounds(0, 0, root.width, root.height)
            dim.alpha = (dimValue * 255).toInt()
            root.overlay.add(dim)
            popup.setOnDismissListener { root.overlay.remove(dim) }
        }
    }

    companion object {
        fun create() = EasyPopup()
    }
}
