package cn.jpush.android.api;

/**
 * Stand-in for JPush's custom (pass-through) message: a small working replacement, not the
 * library's code.
 */
public class CustomMessage {

    public String messageId;
    public String appKey;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
