/*
 * Carries one notification for the watch as a type, a title and content, all fixed by the
 * constructor with no setters.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * A notification to forward to the watch.
 */
public class SendMessage {
    private String title;
    private String content;
    private MessageType type;

    /**
     * Takes type first, then title, then content; swapping the two strings would still compile but
     * would put them in the wrong places.
     */
    public SendMessage(MessageType type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public MessageType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SendMessage{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                '}';
    }
}
