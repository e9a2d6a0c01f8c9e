/*
 * Callback for a permission request's outcome: whether all were granted, plus the granted and
 * denied names.
 */
package com.lanvalor.hndahesudintocctmsdriver.cuspop

interface MyRequestCallback {
    fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>)
}
