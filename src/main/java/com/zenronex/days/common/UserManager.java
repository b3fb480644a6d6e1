/*
 * Process-wide holder that stores the current User in SpUtils under "key_user" as encrypted JSON
 * and reads it back.
 */
package com.zenronex.days.common;

import android.text.TextUtils;

import com.zenronex.days.model.User;

public class UserManager {

    /**
     * The instance is created the first time getInstance touches this holder class, and JVM class
     * initialization ensures it is created only once.
     */
    private static class SingletonHolder {
        private static UserManager INSTANCE = new UserManager();
    }

    private UserManager() {

    }

    public final static UserManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void saveUser(User user) {
        // A null user is stored as an empty string, which loadUser then turns back into null.
        SpUtils.putValue("key_user", user == null ? "" : JsonUtils.toEncryptedJson(user));
    }

    public User loadUser() {
        String content = SpUtils.getValue("key_user", "");
        if (!TextUtils.isEmpty(content)) {
            return JsonUtils.fromEncryptedJson(content, User.class);
        } else {
            return null;
        }
    }


}
