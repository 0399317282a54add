/*
 * An immutable title-and-text pair, one per row of the rebate order detail list; instances come
 * only from the static create method, since the constructor is private.
 */
package com.ixtalor.sdk.ui.data.model;

/**
 * One labelled row of the rebate order detail.
 */
public class OrderDetailItemText {
    private final String title;
    private final String text;

    private OrderDetailItemText(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public static OrderDetailItemText create(String title, String text) {
        return new OrderDetailItemText(title, text);
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
