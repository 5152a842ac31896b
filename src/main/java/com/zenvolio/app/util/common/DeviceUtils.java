/*
 * Adds no members; app code calls the core DeviceUtils' static methods through this name.
 */
package com.zenvolio.app.util.common;

public class DeviceUtils extends com.zenvolio.core.util.DeviceUtils {
}
