/*
 * Runs a RecorderLoop on its own thread, which takes sample blocks from the shared SampleBuffer
 * and reports cards or failures to the SwipeSession. The running flag keeps that loop alive, and
 * the swiping flag carries its swipe state from one block to the next. stop clears running and
 * waits at most 30 ms for the thread, so the thread may still be finishing when stop returns. The
 * two peak counters below decide whether a block starts or still holds a swipe signal.
 */
package com.newland.mobjack.inner;

import com.newland.mobjack.NativeMD;

final class NativeRecorder extends NativeMD implements WorkerControl{

	private Thread thread;
	boolean running;
	boolean swiping;
	SwipeSession listener;
	SampleBuffer sampleQueue;

	public NativeRecorder(SwipeSession listener, SampleBuffer sampleQueue) {
		running = false;
		swiping = false;
		
		this.sampleQueue = sampleQueue;
		this.listener = listener;
	}



	@Override
	public void start(){
		running = true;
		swiping = false;
		// Unlike Recorder.start, nothing here checks running, so each call starts another loop
		// thread.
		thread = new Thread(new RecorderLoop(this));
		thread.start();
	}



	@Override
	public void stop() {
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

	/**
	 * Tracks the extreme of the current lobe in peakData and, at each sign change, counts the lobe
	 * just finished if its peak passed threshold on its own side. With threshold 600, a positive
	 * lobe peaking at 800 counts and one peaking at 400 does not. Zeros extend either lobe. Blocks
	 * under 1000 samples are rejected, and so is a block with no counted lobe in its first 501
	 * samples. A true result needs at least 6 counted lobes.
	 */
	public static boolean hasEnoughPeaks(short data[], int offset, int length, short threshold)
    {
        if(length < 1000)
            return false;
        short peakData = 0;
        int peakCount = 0;
        for(int index = offset; index < offset + length; index++)
        {
            if(peakData >= 0)
            {
                if(data[index] < 0)
                {
                    if(peakData > threshold)
                        peakCount++;
                    peakData = data[index];
                } else
                if(peakData <= data[index])
                    peakData = data[index];
            } else
            if(data[index] > 0)
            {
                if(peakData < -threshold)
                    peakCount++;
                peakData = data[index];
            } else
            if(peakData >= data[index])
                peakData = data[index];
            if(peakCount == 0 && index - offset > 500)
                return false;
        }

        return peakCount > 5;
    }

    /**
     * Uses the same lobe count but walks from the last sample back to offset, so the 500-sample
     * early exit is measured from the end of the block. It reads no instance state.
     */
    public boolean hasEnoughPeaksBackward(short data[], int offset, int length, short threshold)
    {
        if(length < 1000)
            return false;
        short peakData = 0;
        int peakCount = 0;
        int count = 0;
        for(int index = (offset + length) - 1; index >= offset; index--)
        {
            if(peakData >= 0)
            {
                if(data[index] < 0)
                {
                    if(peakData > threshold)
                        peakCount++;
                    peakData = data[index];
                } else
                if(peakData <= data[index])
                    peakData = data[index];
            } else
            if(data[index] > 0)
            {
                if(peakData < -threshold)
                    peakCount++;
                peakData = data[index];
            } else
            if(peakData >= data[index])
                peakData = data[index];
            count++;
            if(peakCount == 0 && count > 500)
                return false;
        }

        return peakCount > 5;
    }
    


}
