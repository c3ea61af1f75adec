/*
 * Holds four raw resource IDs, type byte 0x0f, numbered 0 to 3 in name order.
 */
package com.prilaren.recordit;

public final class R$raw {
  public static final int oes_fragment_shader = 0x7f0f0000;

  public static final int oes_vertex_shader = 0x7f0f0001;

  public static final int simple_fragment_shader = 0x7f0f0002;

  public static final int simple_vertex_shader = 0x7f0f0003;
}
