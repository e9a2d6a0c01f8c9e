/*
 * Shows centered XPopup dialogs built from MessagePop and SimCenterPop. Each call builds a new
 * popup, and XPopup destroys it once it is dismissed. The two showCenMessage overloads pass one or
 * two message strings and attach an empty click listener. The showSimCenPop overloads hand the
 * caller's listener through, so button clicks reach caller code. Callers share one stateless
 * MessageUtils through instance.
 */
package com.lanvalor.hndahesudintocctmsdriver.util

import android.annotation.SuppressLint
import android.content.Context

import com.lanvalor.hndahesudintocctmsdriver.cuspop.MessagePop
import com.lanvalor.hndahesudintocctmsdriver.cuspop.SimCenterPop
import com.lxj.xpopup.XPopup

class MessageUtils {
    /**
     * 提示类
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showCenMessage(ctx: Context, message: String) {
        // The listener body is empty, so a click on this popup runs no caller code.
        XPopup.Builder(ctx)
            .hasNavigationBar(false)
            .isDestroyOnDismiss(true)
            .asCustom(MessagePop(ctx, message).setOnMyItemClickListener(object : MessagePop.OnMyItemClickListener {
                override fun onItemClick(startTime: String, endTime: String) {

                }
            }))
            .show()
    }

    fun showCenMessage(ctx: Context, message: String, message2: String) {
        XPopup.Builder(ctx)
            .hasNavigationBar(false)
            .isDestroyOnDismiss(true)
            .asCustom(MessagePop(ctx, message, message2).setOnMyItemClickListener(object : MessagePop.OnMyItemClickListener {
                override fun onItemClick(startTime: String, endTime: String) {

                }
            }))
            .show()
    }

    /**
     * When the caller omits titleRight, SimCenterPop receives "去注册" as its titleRight argument.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showSimCenPop(
        ctx: Context,
        message: String,
        titleRight: String = "去注册",
        onMyItemClickListener: SimCenterPop.OnMyItemClickListener
    ) {
        XPopup.Builder(ctx)
            .hasNavigationBar(false)
            .isDestroyOnDismiss(true)

            .asCustom(SimCenterPop(ctx, message, titleRight = titleRight).setOnMyItemClickListener(onMyItemClickListener))
            .show()
    }

    /**
     * dismissOnTouchOutside
     * 点击空白不消失
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showSimCenPop(
        ctx: Context,
        message: String,
        left: String,
        right: String,
        onMyItemClickListener: SimCenterPop.OnMyItemClickListener
    ) {
        // Unlike the overload above, dismissOnTouchOutside(false) keeps this popup open when the
        // user taps outside it.
        XPopup.Builder(ctx)
            .hasNavigationBar(false)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(SimCenterPop(ctx, message, left, right).setOnMyItemClickListener(onMyItemClickListener))
            .show()
    }


    /**
     * The nested object is initialized on first access, so the shared MessageUtils is built lazily
     * and only once.
     */
    object InstanceHelper {
        val sSingle = MessageUtils()
    }

    companion object {
        /**
         * Every read returns that same object.
         */
        val instance: MessageUtils
            get() = InstanceHelper.sSingle
    }
}
