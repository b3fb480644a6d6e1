package com.zenronex.days.model;

/**
 * 渠道信息（ChannelResponse的数据，目前没有字段被用到）
 */
public class Channel {
}
