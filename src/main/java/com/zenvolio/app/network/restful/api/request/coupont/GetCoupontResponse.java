/*
 * Declares nothing of its own; everything it reads comes from ApiResponse.
 */
package com.zenvolio.app.network.restful.api.request.coupont;

import com.zenvolio.core.network.restful.api.ApiResponse;

public class GetCoupontResponse extends ApiResponse {
}
