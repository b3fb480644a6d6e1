/*
 * Fixes the ServerResponse type argument to String and adds no members.
 */
package com.zenronex.days.model.response;

public class QiniuTokenResponse extends ServerResponse<String> {
}
