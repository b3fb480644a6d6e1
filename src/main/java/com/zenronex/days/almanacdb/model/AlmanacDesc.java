/*
 * Holds one explanation entry: an optional database id, the word and its text. AlmanacDescDao
 * builds it through the three-argument constructor and refills it through the setters.
 */
package com.zenronex.days.almanacdb.model;

/**
 * 宜忌词条解释
 */
public class AlmanacDesc {
    private Long id;
    /**
     * 名称
     */
    private String key;
    /**
     * 解释
     */
    private String value;

    /**
     * The no-argument and id-only constructors leave the word and text null.
     */
    public AlmanacDesc() {
    }

    public AlmanacDesc(Long id) {
        this.id = id;
    }

    public AlmanacDesc(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
