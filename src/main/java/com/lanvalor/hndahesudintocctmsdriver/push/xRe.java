/*
 * Declares a JPushMessageReceiver subclass that overrides no callbacks.
 */
package com.lanvalor.hndahesudintocctmsdriver.push;

import cn.jpush.android.service.JPushMessageReceiver;

public class xRe extends JPushMessageReceiver {
}
