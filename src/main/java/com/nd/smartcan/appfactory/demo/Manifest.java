/*
 * Declares the storage-read permission name as a constant for code.
 */
package com.nd.smartcan.appfactory.demo;

public final class Manifest {
  public static final class permission {
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
  }
}
