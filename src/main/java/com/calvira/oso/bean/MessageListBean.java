/*
 * Holds one message or article: its time, title and HTML content, the last meant to be rendered as
 * HTML rather than shown as plain text.
 */
package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * A message (article) with its HTML content.
 */
public class MessageListBean implements Serializable {

    private int add_time;
    private String title;
    private String content;

    public int getAdd_time() {
        return add_time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
