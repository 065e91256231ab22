/*
 * Declares one id constant, _all, as 0; the mapper's id lookup turns 0 back into "_all".
 */
package com.renlavo.app;

public class BR {
  public static final int _all = 0;
}
