/*
 * Plain holder for a user record: a numeric id and six strings. The getters and setters store and
 * return values as given, and the class does no parceling.
 */
package com.zenronex.days.model;

public class User {
    /**
     * Boxed Integer, so an unset id reads as null and can be told apart from an id of 0.
     */
    private Integer id;
    private String openId;
    private String deviceId;
    private String nickname;
    private String avatar;
    /**
     * Both backup fields are plain strings; no parsing or format check happens here.
     */
    private String backupTime;
    private String backupUrl;

    public String getAvatar() {
        return avatar;
    }

    public String getBackupTime() {
        return backupTime;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackupTime(String backupTime) {
        this.backupTime = backupTime;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
