/*
 * A centered confirm dialog from pop_sim_center with a message and two button labels. The left
 * button only dismisses it. The right button dismisses it and then calls the listener, if one was
 * set through the chaining setter. Use the constructor that takes the message, because onCreate
 * reads lateinit fields that only that constructor assigns.
 */
package com.lanvalor.hndahesudintocctmsdriver.cuspop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lanvalor.hndahesudintocctmsdriver.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 提示，确定/取消
 */
class SimCenterPop(context: Context) : CenterPopupView(context), View.OnClickListener {

    lateinit var content: String
    lateinit var titleLeft: String

    /**
     * Label for the right button (tvOk), taken from the titleRight argument.
     */
    lateinit var titleReft: String
    lateinit var secMessage: String
    private var listener: OnMyItemClickListener? = null

    /**
     * @param context     上下文
     * @param message     内容
     */
    constructor(context: Context, message: String, titleLeft: String = "取消", titleRight: String = "去注册") : this(context) {
        content = message
        this.titleReft = titleRight
        this.titleLeft = titleLeft

    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).text = titleLeft
        findViewById<TextView>(R.id.tvOk).text = titleReft
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOk).setOnClickListener(this)
        findViewById<TextView>(R.id.tvContent).text = content
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_sim_center
    }
    interface OnMyItemClickListener {
        fun onItemClick()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                dismiss()
            }
            R.id.tvOk -> {
                this.dismiss()
                // With no listener set, a tap on OK just closes the dialog.
                listener?.onItemClick()
            }
        }
    }

    fun setOnMyItemClickListener(listener: OnMyItemClickListener): SimCenterPop {
        this.listener = listener
        return this
    }

}
