/*
 * Holds two int id constants, both starting 0x7f0b, in ascending order.
 */
package com.brivolor.resources;

public final class IntegerResources
{
    public static final int abs__max_action_buttons = 0x7f0b0000;
    
    public static final int message_max_length = 0x7f0b0001;
}
