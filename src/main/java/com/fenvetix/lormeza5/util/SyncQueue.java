/*
 * Bounded FIFO queue whose methods synchronize on the object's own monitor. increase blocks while
 * the queue is full and decrease blocks while it is empty. Each calls notifyAll after changing the
 * queue, which wakes the threads waiting on the other side.
 */
package com.fenvetix.lormeza5.util;

import java.util.LinkedList;
import java.util.Queue;

public class SyncQueue<T>
{
	private final int MAX_SIZE = Integer.MAX_VALUE;
	private Queue<T> queue = new LinkedList<T>();
	private int m_maxSize = MAX_SIZE;

	public SyncQueue()
	{
		
	}
	
	public SyncQueue(int maxSize)
	{
		m_maxSize = maxSize;
	}
	
	public synchronized boolean increase(T object, long ms)
	{
		// The timeout applies to each wait, not in total: with ms=100, a wake at 60 ms while still
		// full starts another full 100 ms wait.
		while (queue.size() >= m_maxSize)
		{
			try
			{
				long start = System.currentTimeMillis();
				wait(ms);
				long end = System.currentTimeMillis();
				// wait returns on notify or timeout alike, so elapsed time of at least ms is taken
				// as the timeout.
				if (end - start >= ms)
				{
					return false;
				}
			}
			catch (InterruptedException e)
			{
				// An interrupt gives up only if still full; otherwise the loop ends and the object
				// is added.
				if (queue.size() >= m_maxSize)
				{
					return false;
				}
			}
		}

		queue.offer(object);
		notifyAll();
		return true;
	}
	
	public boolean increase(T object)
	{
		// Long.MAX_VALUE makes the wait effectively unbounded.
		return increase(object, Long.MAX_VALUE);
	}
	
	public synchronized T decrease(long ms)
	{
		while (queue.size() <= 0)
		{
			try
			{
				long start = System.currentTimeMillis();
				wait(ms);
				long end = System.currentTimeMillis();
				if (end - start >= ms)
				{
					// Null here means timeout, same as the interrupt case below.
					return null;
				}
			}
			catch (InterruptedException e)
			{
				if (queue.size() <= 0)
				{
					return null;
				}
			}
		}

		T data = queue.poll();
		notifyAll();
		return data;
	}
	
	public T decrease()
	{
		return decrease(Long.MAX_VALUE);
	}
	
	public synchronized int getCurrentCount()
	{
		return queue.size();
	}
	
	public synchronized int getMaxCount()
	{
		return m_maxSize;
	}
	
	public synchronized void clear()
	{
		queue.clear();
	}
}
