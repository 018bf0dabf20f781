/*
 * Polls the owner's SampleBuffer about every 50 ms and gathers blocks into one sample buffer while
 * a swipe is under way. When a swiping block ends quietly, or more than 27000 samples have been
 * gathered, it passes them to NativeMD.decodeT2. A positive return becomes CardData for the
 * listener, and any other return is reported as a swipe failure. The loop ends only when the
 * owner's running flag is false.
 */
package com.newland.mobjack.inner;

import com.fenvetix.lormeza3.LormeZaController;
import com.newland.mobjack.NativeMD;

class RecorderLoop implements Runnable
{
	final NativeRecorder owner; 
	
    RecorderLoop( NativeRecorder recorder )
    {
        this.owner = recorder;
    }

    public void run()
    {
        // Decoding is forced once more than 27000 samples are held, which leaves headroom for the
        // block that pushed the count past that mark.
        short buffer[] = new short[32000];
        int activeCount = 0;
        
        do
        {
            if(!owner.running)
                break;
            try
            {
                Thread.sleep(50L);
                short activeBuffer[] = owner.sampleQueue.poll();
                if(activeBuffer == null)
                    continue;
                if(activeBuffer != null)
                {
                	if( owner.listener.isAvailable() ) {
                    	System.out.println( activeBuffer.length );
                    }
                }
                // A quiet block resets activeCount to 0 and is then copied to the front of the
                // buffer. The buffer therefore always starts with the last quiet block, and when a
                // peaky block sets swiping, it lands right after that lead-in.
                if(!owner.swiping)
                    if(NativeRecorder.hasEnoughPeaks(activeBuffer, 0, activeBuffer.length, (short) 600))
                        owner.swiping = true;
                    else
                        activeCount = 0;
                
                System.arraycopy(activeBuffer, 0, buffer, activeCount, activeBuffer.length);
                
                activeCount += activeBuffer.length;
                if(owner.swiping){
                    // The swipe is over when the block's own tail has too few peaks, or when the
                    // buffer is nearly full.
                    if(!owner.hasEnoughPeaksBackward(activeBuffer, 0, activeBuffer.length, (short) 600) || activeCount > 27000)
                    {
                        try
                        {
                            byte result[] = new byte[50];
                            // The return value is used as the number of decoded bytes written into
                            // result, which holds up to 50.
                            int sequence = NativeMD.decodeT2( buffer, activeCount, result, 50);
                            if(sequence > 0)
                            {
                                CardData data = RecordParser.parse(result, sequence);
                                // A null parse still yields a CardData carrying the raw bytes,
                                // sequence and mode.
                                if(data == null)
                                    data = new CardData();
                                data.setRawData(RecordParser.toRawData(result, sequence));
                                data.setSequence(sequence);
                                data.setMode(31);
                                for(int j = 0; j < sequence; j++)
                                    result[j] = 0;

                                owner.listener.onCardData(data);
                            } else
                            {
                                owner.listener.onDecodeResult(LormeZaController.DecodeResult.DECODE_SWIPE_FAIL);
                            }
                        }
                        catch(Exception exception1)
                        {
                            exception1.printStackTrace();
                        }
                        // Swipe state is reset after success, failure or an exception, so the next
                        // block starts a fresh search.
                        owner.swiping = false;
                        activeCount = 0; 
                        
                    }
                }
            }
            catch(Exception exception)
            {
                // An interrupted sleep also lands here and does not end the loop; only running
                // does.
                exception.printStackTrace();
            }
        } while(true);
    }
}
