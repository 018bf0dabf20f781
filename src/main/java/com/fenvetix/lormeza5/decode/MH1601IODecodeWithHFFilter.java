/*
 * Adds a glitch filter to MH1601IODecode's carrier detection and bit slicing. Samples are grouped
 * into runs by the side of the signal they lie on: sampleBuffer holds the current run and
 * sampleBufferTmp collects samples from the opposite side. A side change is accepted only when
 * that candidate run grows past SAMPLE_COUNT_FILTER samples, and a shorter excursion is merged
 * back into the current run. ACDemCheckCarrier seeds sampleBuffer and ACDemCarrier carries it on,
 * turning each accepted run's length into a bit, so both rely on ACInitDecoder having sized the
 * buffers first.
 */
package com.fenvetix.lormeza5.decode;

import android.util.Log;

import com.fenvetix.lormeza5.setting.CSetting;

public class MH1601IODecodeWithHFFilter extends MH1601IODecode {

    /**
     * Set when a long run yields a 0 bit; until then ACDemCarrier discards the 1 bits it slices,
     * so stored data starts at the first 0. Cleared in the first carrier branch of
     * ACDemCheckCarrier and whenever ACDemCarrier finishes a stream.
     */
    protected boolean bCheckValidBit = false;
    /**
     * Second offset from the settings; the Ex band around vThrshVal, which MH1601Decode's init
     * leaves at 0, decides which side a sample is on in ACDemCarrier, while vThrshMin and
     * vThrshMax still decide which samples count as silence.
     */
    protected int uThrshOffsetEx = 0;
    protected int vThrshMinEx = 0;
    protected int vThrshMaxEx = 0;

    protected int SAMPLE_RATE_FILTER = 0;
    /**
     * Record sample rate divided by filter frequency in integer arithmetic; e.g. 48000 / 4800
     * gives 10, so a side change needs 11 samples on the new side. A filter frequency of 0 throws
     * ArithmeticException in ACInitDecoder.
     */
    protected int SAMPLE_COUNT_FILTER = 0;

    protected SAMPLE_BUFFER sampleBuffer = new SAMPLE_BUFFER();
    protected SAMPLE_BUFFER sampleBufferTmp = new SAMPLE_BUFFER();

    /**
     * Both buffers are reset together when a run is abandoned, so that no held candidate samples
     * are merged into the next run.
     */
    protected void ResetSampleAllBuffer (){
        ResetSampleBufferTmp();
        ResetSampleBuffer();
    }

    /**
     * setSize already clears the point and counts, and axis 0 marks no side yet. Capacity is
     * uValidSampleCountMax, so this must run after MH1601IODecode.ACInitDecoder has read that
     * value.
     */
    protected void ResetSampleBufferTmp(){
        sampleBufferTmp.setSize(uValidSampleCountMax);
        sampleBufferTmp.setPoint(0);
        sampleBufferTmp.setAxis(0);
    }

    /**
     * An axis of 0 makes ACDemCheckCarrier wait for a sample outside the threshold band before
     * buffering anything.
     */
    protected void ResetSampleBuffer (){
        sampleBuffer.setSize(uValidSampleCountMax);
        sampleBuffer.setPoint(0);
        sampleBuffer.setAxis(0);
    }

    @Override
    public void ACInitDecoder(CSetting setting){
        // The parent chain must run first: it sets vThrshVal, iRefCycleMax and
        // uValidSampleCountMax, which the buffer size and the Ex band below depend on.
        super.ACInitDecoder(setting);
        SAMPLE_RATE_FILTER = setting.getFilterFrequency();
        SAMPLE_COUNT_FILTER = setting.getRecordSampleRate()/setting.getFilterFrequency();

        ResetSampleAllBuffer();

        uThrshOffsetEx = setting.getUThrshOffValEx();
        vThrshMinEx = vThrshVal - uThrshOffsetEx;
        vThrshMaxEx = vThrshVal + uThrshOffsetEx;
    }

    @Override
    public int ACDemCheckCarrier(Voice p_vs)
    {
        short[] p_data = p_vs.getVoice_data();
        int  voice_point  = p_vs.getVoice_point();
        int  iRtn = 0;

        // Unlike the base version, which breaks before advancing, this loop stops through iRtn, so
        // the sample that confirms the carrier is consumed and voice_point ends past it.
        while(voice_point < p_vs.getVoice_size() && iRtn == 0)
        {
            // Side is judged against the centre vThrshVal, not the band, so in-band samples are
            // still tagged once buffering has begun; a sample equal to vThrshVal counts as -1.
            if(p_data[voice_point] > vThrshVal) {
                iAxisFlag = 1;
            } else {
                iAxisFlag = -1;
            }

            // 超出门限时确定初始坐标方向
            if(p_data[voice_point] < vThrshMin || p_data[voice_point] > vThrshMax)
            {
                // Only the first out-of-band sample picks the starting side; after that the side
                // follows the majority kept by SAMPLE_BUFFER.
                if(sampleBuffer.getAxis() == 0) {
                    sampleBuffer.setAxis(iAxisFlag);
                }
            }

            if(sampleBuffer.getAxis() != 0)
            {
                if(iAxisFlag == sampleBuffer.getAxis()){
                    // A same-side sample ends any pending excursion: the sample and the held
                    // candidate samples join the current run. If capacity is exceeded, everything
                    // is dropped and detection restarts from axis 0.
                    if(!sampleBuffer.append(p_data[voice_point], iAxisFlag) || !sampleBuffer.append(sampleBufferTmp)) {
                        ResetSampleAllBuffer();
                    } else {
                        ResetSampleBufferTmp();
                        // Carrier is reported once the current run passes SAMPLE_COUNT_FILTER
                        // samples; with 10, the 11th sample does it.
                        if(sampleBuffer.getPoint() > SAMPLE_COUNT_FILTER) {
                            ACResetCycleCtrl(); // 切割间隔清零
                            p_vs.setBit_point(0);
                            p_vs.setBit_size(0);
                            iRtn = 1; // 已经有信号了，即返回 1  ,重新找上升沿
                            Log.w("ACDemCheckCarrier","" );

                            bCheckValidBit = false;
                        }
                    }
                } else {
                    // A sample on the other side starts or extends a candidate run instead of
                    // ending the current one.
                    sampleBufferTmp.setAxis(iAxisFlag);
                    if(!sampleBufferTmp.append(p_data[voice_point], iAxisFlag)){
                        ResetSampleAllBuffer();
                    } else {
                        // A candidate run longer than the filter also counts as carrier; it
                        // becomes the current run so that ACDemCarrier measures from it.
                        if(sampleBufferTmp.getPoint() > SAMPLE_COUNT_FILTER) {
                            ACResetCycleCtrl(); // 切割间隔清零
                            p_vs.setBit_point(0);
                            p_vs.setBit_size(0);
                            iRtn = 1; // 已经有信号了，即返回 1  ,重新找上升沿

                            sampleBuffer.copy(sampleBufferTmp);
                            sampleBuffer.setAxis(iAxisFlag);
                            ResetSampleBufferTmp();

                            Log.w("ACDemCheckCarrier","" );
                        }
                    }
                }
            }
            voice_point++;
        }

        p_vs.setVoice_point(voice_point);
        return iRtn;
    }

    /***************************************************************************************************
     * Decode_ACDemCarrier:用于软解二进制数据位流数据
     * Description:  This function is called from DecodeDataStream() to deal
     * with the modificated biphase data.
     * Demodulation is fulfilled by checking the length of mutex value.
     * CPU 处理欲发送的数据特点
     * max volt=5v, min=0v; set bianry number is 1,sent period=T
     * set the long breakthrough is value 3,sent period is T * 1 * 2 =  2T
     *
     */
    @Override
    public int ACDemCarrier(Voice p_vs)
    {
        byte[] p_bit_data = p_vs.getBit_data();      // p_bit_data[i] 为0 或1
        short[] p_data = p_vs.getVoice_data();
        int  voice_point  = p_vs.getVoice_point();

        int  iRtn = 1;
        int  iBitPos  = p_vs.getBit_point();

        while (voice_point < p_vs.getVoice_size() && (1 == iRtn) )
        {
            // 处于门限内的采样点视为无效
            boolean isInvalidSample = p_data[voice_point] >= vThrshMin  && p_data[voice_point] <=  vThrshMax;

            // iInvalidCount counts consecutive in-band samples; reaching uInvalidCycleCountMax
            // means the signal has gone quiet, and the stream ends through the shared exit block
            // below.
            if(isInvalidSample){
                iInvalidCount ++;
                if(iInvalidCount >= uInvalidCycleCountMax)
                {
                    Log.w("" , "isInvalidSample >= uInvalidCycleCountMax:" + uInvalidCycleCountMax);
                    iRtn = 0;
                }
            }else{
                iInvalidCount=0;
            }

            // Side changes only beyond the Ex band; between its limits the previous iAxisFlag is
            // kept, giving hysteresis around the centre.
            if(p_data[voice_point] >= vThrshMaxEx){
                iAxisFlag = 1;
            } else if(p_data[voice_point] <= vThrshMinEx) {
                iAxisFlag = -1;
            }

            // Same absorb-or-collect logic as in ACDemCheckCarrier; an overflow of either buffer
            // ends the stream.
            if(iAxisFlag == sampleBuffer.getAxis() )
            {
                if(!sampleBuffer.append(p_data[voice_point], iAxisFlag)  || !sampleBuffer.append(sampleBufferTmp)){
                    Log.w("" , "sampleBuffer append fail " + sampleBuffer.getPoint() + " " + sampleBufferTmp.getPoint());
                    iRtn = 0;
                }else{
                    ResetSampleBufferTmp();
                }
            } else {
                sampleBufferTmp.setAxis(iAxisFlag);
                if( ! sampleBufferTmp.append(p_data[voice_point], iAxisFlag)){
                    Log.w("" , "sampleBufferTmp append fail " + sampleBuffer.getPoint() + " " + sampleBufferTmp.getPoint());
                    iRtn = 0;
                }else{
                    // The side change is accepted here and the run just closed in sampleBuffer is
                    // measured; the candidate samples are not counted toward it but start the next
                    // run.
                    if(sampleBufferTmp.getPoint() > SAMPLE_COUNT_FILTER) {

                        int bit = 0;
                        // E.g. with iRefCycleMax 13, a run of 12 samples gives 1 and a run of 20
                        // gives 0.
                        if(sampleBuffer.getPoint() <= iRefCycleMax)
                        {
                            bit = 1;
                            Log.w("" , "");
                        }else
                        {
                            bCheckValidBit = true;
                            bit	= 0;
                            Log.w("" , "");
                        }
                        // Before the first 0 has been seen, bits are sliced but not stored.
                        if(bCheckValidBit){
                            // A full bit buffer returns RDEM_CARRY_BUF_OVER at once, skipping the
                            // exit block, so the buffers are not reset and the current sample is
                            // not consumed; DecodeDataStream still treats that value as the end of
                            // the stream and decodes the bits.
                            if( iBitPos >= p_vs.getBit_data().length ){  // 当解码数据数据大于最大储存位串长度 退出
                                iRtn = RDEM_CARRY_BUF_OVER;
                                break;
                            }
                            p_bit_data[iBitPos++] = (byte) bit;
                        }

                        sampleBuffer.copy(sampleBufferTmp);
                        ResetSampleBufferTmp();
                    }
                }
            }

            // A quiet timeout or a sample buffer overflow lands here. Too few bits are treated as
            // noise and dropped with RDEM_IDLE, so DecodeDataStream returns to carrier detection;
            // otherwise RDEM_CARRY_OVER hands the bits to ACDecodeBytes.
            if(iRtn != 1)
            {
                ResetSampleAllBuffer();
                if(iBitPos >= iMinValidCycleCount)
                {
                    iRtn = RDEM_CARRY_OVER;
                } else {
                    iRtn = RDEM_IDLE; iBitPos  = 0;
                }
                bCheckValidBit = false;
            }

            voice_point ++;
        }
        p_vs.setBit_point( iBitPos);
        p_vs.setBit_size( iBitPos);
        p_vs.setVoice_point( voice_point);

        return iRtn;
    }

    /**
     * Fixed-capacity run of samples that also counts how many were tagged positive and negative;
     * m_axis follows the majority, and a tie keeps the previous axis.
     */
    protected class SAMPLE_BUFFER{
        private short []m_buffer = null;
        private int  m_point = 0;
        private int  m_size = 0;
        private int  m_axis = 0;

        private int m_positiveCount = 0;
        private int m_nagtiveCount = 0;

        private int updateAxis() {

            if( m_positiveCount > m_nagtiveCount)
            {
                m_axis = 1 ;
            }
            else if( m_positiveCount < m_nagtiveCount)
            {
                m_axis = -1;
            }
            return m_axis;
        }

        public int getPositiveCount() {
            return m_positiveCount;
        }
        public int getNagtiveCount() {
            return m_nagtiveCount;
        }

        /**
         * Replaces this buffer's samples, counts and axis with those of bufferData; it fails
         * without change if bufferData holds more samples than this capacity.
         */
        public boolean copy(SAMPLE_BUFFER bufferData) {

            if (bufferData.getPoint() > getSize()) {
                return false;
            }

            m_point = bufferData.getPoint();
            m_nagtiveCount = bufferData.getNagtiveCount();
            m_positiveCount = bufferData.getPositiveCount();
            m_axis = bufferData.getAxis();

            System.arraycopy(bufferData.getBuffer(), 0, m_buffer, 0, m_point);

            return true;
        }

        /**
         * Concatenates bufferData's samples and counts; a merge that would exceed capacity fails
         * and leaves this buffer as it was.
         */
        public boolean append(SAMPLE_BUFFER bufferData) {

            if (m_point + bufferData.getPoint() > getSize()) {
                return false;
            }

            System.arraycopy(bufferData.getBuffer(), 0, m_buffer, m_point, bufferData.getPoint());
            m_point += bufferData.getPoint();
            m_positiveCount += bufferData.getPositiveCount();
            m_nagtiveCount += bufferData.getNagtiveCount();

            updateAxis();

            return true;
        }

        public int getAxis() {
            return m_axis;
        }

        /**
         * Overrides the majority side until the next append recomputes it.
         */
        public void setAxis(int axis) {
            m_axis = axis;
        }

        public int getSize() {
            return m_size;
        }

        /**
         * The array only grows: a smaller or equal size keeps the existing array and m_size, so
         * the returned capacity can exceed size. Point and counts are always cleared, but the axis
         * is not.
         */
        public int setSize(int size) {
            if(null == m_buffer){
                m_buffer = new short[size];
                m_size = size;
            } else {
                if(m_buffer.length < size){
                    m_buffer = new short[size];
                    m_size = size;
                }
            }
            this.m_point = 0;
            this.m_positiveCount = 0;
            this.m_nagtiveCount = 0;
            return m_size;
        }

        /**
         * Any flag that is not positive, including 0, is counted as negative.
         */
        public boolean append(short value,int flag) {

            if (m_point >= m_size) {
                return false;
            }

            m_buffer[m_point++] = value;
            if(flag > 0) {
                m_positiveCount ++;
            } else {
                m_nagtiveCount ++;
            }
            updateAxis();

            return true;
        }

        public short [] getBuffer() {
            return m_buffer;
        }

        public int getPoint() {
            return m_point;
        }

        /**
         * Moves the fill point without touching the counts.
         */
        public void setPoint(int point) {
            m_point = point;
        }
    }
}
