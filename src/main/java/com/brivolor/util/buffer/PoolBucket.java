/*
 * Holds one size's buffers: those lent out and those ready for reuse.
 */
package com.brivolor.util.buffer;

import java.util.ArrayList;
import java.util.List;

public class PoolBucket
{
    public List inUse;
    public List free;

    public PoolBucket()
    {
        inUse = new ArrayList();
        free = new ArrayList();
    }
}
