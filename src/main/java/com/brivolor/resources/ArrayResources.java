package com.brivolor.resources;

/**
 * Array resource ids, high half 0x7f0e.
 */
public final class ArrayResources
{
    public static final int msg_filters = 0x7f0e0000;
}
