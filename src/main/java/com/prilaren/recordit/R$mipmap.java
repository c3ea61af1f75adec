/*
 * Holds two launcher icon resource IDs, type byte 0x0d, entries 0 and 1.
 */
package com.prilaren.recordit;

public final class R$mipmap {
  public static final int ic_launcher = 0x7f0d0000;

  public static final int ic_launcher_round = 0x7f0d0001;
}
