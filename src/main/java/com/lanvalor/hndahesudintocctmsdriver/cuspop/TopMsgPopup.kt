/*
 * A positioned XPopup that shows a title and a message in popup_qq_msg, with its drag direction
 * set to leftward. Both texts are fixed at construction and written into their views in onCreate.
 */
package com.lanvalor.hndahesudintocctmsdriver.cuspop

import android.content.Context
import android.widget.TextView
import com.lanvalor.hndahesudintocctmsdriver.R
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.DragOrientation

class TopMsgPopup(context: Context, private var title: String, private var message:String): PositionPopupView(context) {
    override fun getDragOrientation(): DragOrientation {
        return DragOrientation.DragToLeft
    }
    override fun getImplLayoutId(): Int {
        return R.layout.popup_qq_msg
    }
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvMessage).text = message
        findViewById<TextView>(R.id.tvTitle).text = title
    }
}
