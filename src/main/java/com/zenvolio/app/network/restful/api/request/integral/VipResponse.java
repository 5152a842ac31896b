/*
 * Adds one field, data1, typed only as Object and read through getData1 with no further typing.
 */
package com.zenvolio.app.network.restful.api.request.integral;

import com.zenvolio.core.network.restful.api.ApiResponse;

public class VipResponse extends ApiResponse {

    /**
     * The role's VIP record, or null when it never bought VIP.
     */
    private Object data1;

    public Object getData1() {
        return data1;
    }
}
