package com.gyf.cactus.entity;

/**
 * Stand-in for Cactus's notification settings: a small working replacement, not the library's
 * code. The text of the keep-alive notification.
 */
public class NotificationConfig {

    private String title = "";
    private String content = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
