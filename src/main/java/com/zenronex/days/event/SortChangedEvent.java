package com.zenronex.days.event;

/**
 * 分类或事件变化后发出，主界面据此重新加载
 */
public class SortChangedEvent {
}
