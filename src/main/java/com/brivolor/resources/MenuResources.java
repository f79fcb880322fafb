/*
 * Holds a single int id constant, 0x7f0f0000.
 */
package com.brivolor.resources;

public final class MenuResources
{
    public static final int certificates_manager_menu = 0x7f0f0000;
}
