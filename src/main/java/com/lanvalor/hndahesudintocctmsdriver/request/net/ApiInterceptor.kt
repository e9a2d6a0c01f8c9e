/*
 * Declares an OkHttp interceptor; every request sent through a client that uses it reaches
 * intercept.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.net

import okhttp3.Interceptor
import okhttp3.Response

class ApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        TODO("Not yet implemented")
    }
}
