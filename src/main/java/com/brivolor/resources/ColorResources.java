package com.brivolor.resources;

/**
 * Colour resource ids, high half 0x7f09.
 */
public final class ColorResources
{
    public static final int black = 0x7f090000;
    public static final int brivolor_green = 0x7f090001;
    public static final int no_new_unread_messages = 0x7f090002;
}
