package com.zaltarex;

/**
 * greenDAO entity: one opening of a door lock over Bluetooth, kept until it is posted to the server
 * (BluekeyActivity sends the list as JSON, so the field names are the keys the server reads).
 */
public class PostBlueKey {

    private Long id;
    private long openTime;

    public PostBlueKey() {
    }

    public PostBlueKey(Long id, long openTime) {
        this.id = id;
        this.openTime = openTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }
}
