/*
 * Gives each thread it creates the name "Off UI"; AndroidPlatform's shared cached executor uses
 * it.
 */
package com.brivolor.android.logging;

import java.util.concurrent.ThreadFactory;

class OffUiThreadFactory implements ThreadFactory
{
    @Override
    public Thread newThread(Runnable runnable)
    {
        return new Thread(runnable, "Off UI");
    }
}
