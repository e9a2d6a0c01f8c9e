// Stand-in for Cactus's Kotlin extension: a small working replacement, not the library's code.
// Builds a NotificationConfig with the block and shows it through Cactus.
package com.gyf.cactus.ext

import android.content.Context
import com.gyf.cactus.Cactus
import com.gyf.cactus.entity.NotificationConfig

fun cactusUpdateNotification(context: Context, block: NotificationConfig.() -> Unit) {
    Cactus.getInstance().updateNotification(context, NotificationConfig().apply(block))
}
