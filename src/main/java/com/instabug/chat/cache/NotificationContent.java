package com.instabug.chat.cache;

/**
 * Holds the title, the body and the conversation id of a chat notification about to be shown.
 */
public class NotificationContent {
    private String chatId;
    private String body;
    private String title;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
