/*
 * Holds a single plurals resource ID with type byte 0x0e and entry index 0.
 */
package com.prilaren.recordit;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f0e0000;
}
