package com.belravel.nba.mobile.media.video.data;

/** A named video value, such as a filter preset and its filters. */
public class VideoKeyValuePair<T> {

    private final String key;
    private final T value;

    public VideoKeyValuePair(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
