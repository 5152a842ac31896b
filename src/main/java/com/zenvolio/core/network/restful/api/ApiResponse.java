/*
 * Holds the status fields shared by all server answers, filled by parsing; MyResponseListener
 * reads success and msg to decide whether to show an error.
 */
package com.zenvolio.core.network.restful.api;

/**
 * The fields every answer carries: whether the call succeeded, the server's code (above 0: refused)
 * and its message.
 */
public class ApiResponse {

    private boolean success;

    private int ret;

    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
