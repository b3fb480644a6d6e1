package com.zenronex.days.event;

/**
 * 主题变化事件
 */
public class ThemeChangedEvent {
}
