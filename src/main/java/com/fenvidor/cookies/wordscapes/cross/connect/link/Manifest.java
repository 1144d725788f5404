/*
 * Exposes one permission name as a string constant, grouped under a nested permission class.
 */
package com.fenvidor.cookies.wordscapes.cross.connect.link;

public final class Manifest {
  public static final class permission {
    /**
     * The value is the application id followed by a permission suffix.
     */
    public static final String C2D_MESSAGE = "com.fenvidor.cookies.wordscapes.cross.connect.link.permission.C2D_MESSAGE";
  }
}
