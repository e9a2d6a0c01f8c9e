/*
 * A centered XPopup dialog that shows a main text and an optional second text from
 * pop_message_center. Cancel only dismisses it. OK and the phone view both dismiss it and then
 * open the dialer with whatever text tvPhone shows. The text fields must be filled by a secondary
 * constructor before the popup is built, because onCreate reads them.
 */
package com.lanvalor.hndahesudintocctmsdriver.cuspop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.lanvalor.hndahesudintocctmsdriver.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 提示，确定/取消
 */
class MessagePop(context: Context) : CenterPopupView(context), View.OnClickListener {

    /**
     * Only the secondary constructors set this. If the popup is built with the primary constructor
     * alone, onCreate throws when it reads this lateinit field.
     */
    lateinit var content: String
    /**
     * Defaults to an empty string, so the one-message constructor leaves tvMessage2 blank.
     */
    var secMessage: String? = ""
    private var listener: OnMyItemClickListener? = null

    /**
     * @param context     上下文
     * @param message     内容
     */
    constructor(context: Context, message: String) : this(context) {
        content = message
    }

    constructor(context: Context, message: String, message2: String) : this(context) {
        content = message
        secMessage = message2
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOk).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPhone).setOnClickListener(this)
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvMessage2).text = secMessage
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_message_center
    }
    interface OnMyItemClickListener {
        fun onItemClick(startTime: String, endTime: String)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                dismiss()
            }
            R.id.tvOk, R.id.tvPhone -> {
                this.dismiss()
                // The number comes from tvPhone's displayed text at click time, so text 123 gives
                // the URI tel:123. ACTION_DIAL opens the dialer with that number filled in but
                // does not place the call.
                val phone = findViewById<TextView>(R.id.tvPhone).text.toString()
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:$phone")
                intent.data = data
                context.startActivity(intent)
            }
        }
    }

    fun setOnMyItemClickListener(listener: OnMyItemClickListener?): MessagePop {
        this.listener = listener
        return this
    }

}
