/*
 * Sends a Message taken from the global pool to a Handler, setting its what code and, in the
 * second variant, a string body in obj, for handling on that Handler's thread.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.msg;

import android.os.Handler;
import android.os.Message;

public class MsgUtil {
    /**
     * 方法描述:添加发送消息
     */
    public static void addHdMsgWat(Handler hd, int wat) {
        Message message = Message.obtain();
        message.what = wat;
        hd.sendMessage(message);
    }

    /**
     * 方法描述:添加发送消息，且带body值
     */
    public static void addHdMsgWatBody(Handler hd, int wat, String body) {
        Message message = Message.obtain();
        message.what = wat;
        message.obj = body;
        hd.sendMessage(message);
    }
}
