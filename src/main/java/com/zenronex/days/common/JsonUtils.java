/*
 * Converts objects to and from Gson JSON passed through DesCrypto. fromEncryptedJson expects text
 * of the form produced by toEncryptedJson.
 */
package com.zenronex.days.common;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> T fromEncryptedJson(String encryptedJson, Class<T> valueClass) {
        Gson gson = new Gson();
        return gson.fromJson(DesCrypto.decrypt(encryptedJson), valueClass);
    }

    public static String toEncryptedJson(Object object) {
        Gson gson = new Gson();
        return DesCrypto.encrypt(gson.toJson(object));
    }

}
