package com.brivolor.resources;

/**
 * Animation resource ids, high half 0x7f04.
 */
public final class AnimationResources
{
    public static final int clockwise_rotation = 0x7f040000;
}
