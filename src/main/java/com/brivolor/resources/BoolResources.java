package com.brivolor.resources;

/**
 * Boolean resource ids, high half 0x7f08.
 */
public final class BoolResources
{
    public static final int istablet = 0x7f080000;
}
