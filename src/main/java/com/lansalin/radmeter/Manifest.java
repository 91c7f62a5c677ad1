/*
 * Exposes an app-scoped permission name as a compile-time string constant, grouped under a nested
 * permission class.
 */
package com.lansalin.radmeter;

public final class Manifest {
   public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.lansalin.radmeter.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
   }
}
