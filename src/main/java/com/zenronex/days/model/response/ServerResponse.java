/*
 * Gson fills the private fields by reflection, and the getters only read them.
 */
package com.zenronex.days.model.response;

/**
 * 服务器的统一应答：{"success":true,"data":...}，由Gson读取
 */
public class ServerResponse<T> {
    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
