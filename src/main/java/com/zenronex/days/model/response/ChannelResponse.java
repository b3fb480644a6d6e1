/*
 * Fixes the ServerResponse type argument to Channel and adds no members.
 */
package com.zenronex.days.model.response;

import com.zenronex.days.model.Channel;

public class ChannelResponse extends ServerResponse<Channel> {
}
