package com.ixvoro.heart.appointment.girl.night.model;

/**
 * The check server's answer: the web page url, empty when the server names none.
 */
public class CheckResponseBody {

    private final String url;

    public CheckResponseBody(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
