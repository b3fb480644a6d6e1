package com.zenronex.days.event;

/**
 * 微信登录成功后发出，"我的"界面据此刷新头像
 */
public class CalendarChangedEvent {
}
