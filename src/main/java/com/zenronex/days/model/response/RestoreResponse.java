package com.zenronex.days.model.response;

/**
 * Fixes the ServerResponse type argument to String and adds no members.
 */
public class RestoreResponse extends ServerResponse<String> {
}
