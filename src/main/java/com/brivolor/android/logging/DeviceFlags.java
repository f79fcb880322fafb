/*
 * Holds device facts read once, when the class loads: API-level checks and a tablet flag read from
 * a bool resource, which needs the application instance.
 */
package com.brivolor.android.logging;

import android.os.Build;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.BoolResources;

public class DeviceFlags
{
    public static final boolean hasApi14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final boolean isPreHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    public static final boolean isTablet = BrivolorApplication.getInstance().getResources().getBoolean(BoolResources.istablet);
    public static final boolean isTabletLayout = isTablet;
    /**
     * Not final, because AndroidPlatform's static block sets it; it reads false until that block
     * runs.
     */
    public static boolean noTelephony;
}
