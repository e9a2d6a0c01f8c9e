package cn.jpush.android.api;

/**
 * Stand-in for JPush's notification message: a small working replacement, not the library's code.
 */
public class NotificationMessage {

    public String msgId;
    public String appkey;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
