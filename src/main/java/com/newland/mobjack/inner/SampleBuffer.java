/*
 * A first-in, first-out queue of sample blocks passed between threads: push appends a block, and
 * poll removes the oldest one or returns null when the queue is empty, so readers never block.
 * Each method locks the instance, and all but size also lock the inner lock object. Blocks are
 * stored by reference.
 */
package com.newland.mobjack.inner;

import java.util.ArrayList;
import java.util.List;

final class SampleBuffer {

    private List queue;
    private Object lock;

    public SampleBuffer()
    {
        queue = new ArrayList();
        lock = new Object();
    }

    public synchronized void push(short[] short1)
    {
        synchronized(lock)
        {
            queue.add(short1);
        }
        return;
    }

    public synchronized short[] poll()
    {
        short[] short1 = null; 
        synchronized(lock)
        {
            if(!queue.isEmpty())
                short1 = (short[])queue.remove(0);
        }
        return short1;
    }

    public synchronized void clear()
    {
        synchronized(lock)
        {
            queue.clear();
        }
        return;
    }

    public synchronized int size()
    {
        if(queue != null)
            return queue.size();
        else
            return 0;
    }

}
