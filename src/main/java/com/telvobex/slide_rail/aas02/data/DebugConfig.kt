/*
 * Holds three compile-time boolean flags, all set to false.
 */
package com.telvobex.slide_rail.aas02.data

object DebugConfig {
    public const val DISABLE_INIT_DEVICE_CHECK: Boolean = false
    public const val DISABLE_MODEL_CHANGED_CHECK: Boolean = false
    public const val ENABLE_TEST_HOST_FRAGMENT : Boolean = false
}
