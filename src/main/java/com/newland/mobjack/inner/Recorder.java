/*
 * Starts and stops a CaptureTask thread that shares this object's SampleBuffer and SwipeSession.
 * start does nothing while running, and stop clears running and waits at most 30 ms for the
 * thread.
 */
package com.newland.mobjack.inner;

final class Recorder implements WorkerControl{
	boolean running;
	private Thread thread;
	boolean done;
	SwipeSession listener;
	SampleBuffer sampleQueue;

	public Recorder(SwipeSession listener,SampleBuffer sampleQueue) {
		running = false;
		done = false;
		
		this.sampleQueue = sampleQueue;
		this.listener = listener;
	}

	
	@Override
	public void start(){
		if(running)
			return;
		
		running = true;
		done = false;
		thread = new Thread(new CaptureTask(this));
		thread.start();
	}
	
	@Override
	public void stop(){
		try
        {
            if(running)
            {
                running = false;
                thread.join(30L);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
	}
}
