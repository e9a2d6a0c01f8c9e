/*
 * Declares a JCommonService subclass that adds no behaviour of its own.
 */
package com.lanvalor.hndahesudintocctmsdriver.push;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
