package com.zaltarex;

/**
 * greenDAO entity of the local cache table: one row per (user_sso_id, key), holding the JSON content,
 * the time it was cached and a small int value. Read and written through cache.CacheDbManager.
 */
public class ZaltaRexCache {

    private Long id;
    private String key;
    private long cachetime;
    private int value;
    private String user_sso_id;
    private String content;

    public ZaltaRexCache() {
    }

    public ZaltaRexCache(Long id, String key, long cachetime, int value, String user_sso_id, String content) {
        this.id = id;
        this.key = key;
        this.cachetime = cachetime;
        this.value = value;
        this.user_sso_id = user_sso_id;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getCachetime() {
        return cachetime;
    }

    public void setCachetime(long cachetime) {
        this.cachetime = cachetime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getUser_sso_id() {
        return user_sso_id;
    }

    public void setUser_sso_id(String user_sso_id) {
        this.user_sso_id = user_sso_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
