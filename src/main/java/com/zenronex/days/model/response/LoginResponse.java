/*
 * Fixes the ServerResponse type argument to User and adds no members.
 */
package com.zenronex.days.model.response;

import com.zenronex.days.model.User;

public class LoginResponse extends ServerResponse<User> {
}
