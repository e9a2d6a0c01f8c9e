/*
 * Requests runtime permissions through PermissionX while a popup near the top of the screen
 * explains the request. It also offers centered XPopup dialogs like those in MessageUtils. In
 * showPermissionMessage the explanation popup is shown first and the request runs next. The result
 * callback then dismisses the popup and passes the outcome to the caller's MyRequestCallback. The
 * class keeps no state, and callers share one object through instance.
 */
package com.lanvalor.hndahesudintocctmsdriver.util

import android.annotation.SuppressLint
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.lanvalor.hndahesudintocctmsdriver.cuspop.MessagePop
import com.lanvalor.hndahesudintocctmsdriver.cuspop.MyRequestCallback
import com.lanvalor.hndahesudintocctmsdriver.cuspop.SimCenterPop
import com.lanvalor.hndahesudintocctmsdriver.cuspop.TopMsgPopup
import com.lxj.xpopup.XPopup
import com.permissionx.guolindev.PermissionX

class PermissionUtils {


    fun showPermissionMessage(
        activity: FragmentActivity,
        title: String,
        message: String,
        permission: Array<String>,
        callback: MyRequestCallback
    ) {
        // With no shadow or blur, and with isTouchThrough(true) letting touches reach the screen
        // behind, the popup acts as a banner rather than a modal. offsetY(140) shifts its vertical
        // position.
        val view = XPopup.Builder(activity)
            .hasShadowBg(false)
            .hasBlurBg(false)
            .isTouchThrough(true)
            .isCenterHorizontal(true)
            .offsetY(140)

            .asCustom(
                TopMsgPopup(activity, title, message)
            )
            .show()


        // The spread copies the array into a list. The request lambda runs once the user has
        // answered, and allGranted is true only when every listed permission was granted.
        PermissionX.init(activity)
            .permissions(listOf(*permission))
            .request { allGranted, grantedList, deniedList ->
                view.dismiss()
                // Dismissing before forwarding ensures the banner is gone before caller code
                // reacts, for example by opening another dialog.
                callback.onResult(allGranted, grantedList, deniedList)
            }
    }


    /**
     * 提示类
     */
    @SuppressLint("ClickableViewAccessibility")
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
     * Neither showSimCenPop overload here disables dismissOnTouchOutside, so XPopup's default
     * outside-tap behavior applies.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showSimCenPop(
        ctx: Context,
        message: String,
        onMyItemClickListener: SimCenterPop.OnMyItemClickListener
    ) {
        XPopup.Builder(ctx)
            .hasNavigationBar(false)
            .isDestroyOnDismiss(true)
            .asCustom(SimCenterPop(ctx, message).setOnMyItemClickListener(onMyItemClickListener))
            .show()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showSimCenPop(
        ctx: Context,
        message: String,
        left: String,
        right: String,
        onMyItemClickListener: SimCenterPop.OnMyItemClickListener
    ) {
        XPopup.Builder(ctx)
            .hasNavigationBar(false)
            .isDestroyOnDismiss(true)
            .asCustom(SimCenterPop(ctx, message, left, right).setOnMyItemClickListener(onMyItemClickListener))
            .show()
    }


    /**
     * The object is initialized on first access, so the shared PermissionUtils is created lazily
     * and once.
     */
    object InstanceHelper {
        val sSingle = PermissionUtils()
    }

    companion object {
        val instance: PermissionUtils
            get() = InstanceHelper.sSingle
    }
}
