/*
 * Adds no members; AppApplication calls the core fromJson through this class.
 */
package com.zenvolio.app.util.common;

public class MyGsonUtils extends com.zenvolio.core.util.MyGsonUtils {
}
