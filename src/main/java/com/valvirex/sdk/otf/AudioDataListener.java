package com.valvirex.sdk.otf;

public interface AudioDataListener {
    /** If the microphone capture the data ready, it will callback the byte array data
     * initialData included initialSize bytes, whose sample rate is initSampleRate,
     * bit depth is initBitNum and channel count is initChannelNum.
     * @param initialData
     * @param initialSize
     * @param timeStamp
     * @param initSampleRate
     * @param initBitNum
     * @param initChannelNum
     */
    void onMicDataByAEReady(byte[] initialData, int initialSize, int timeStamp,
                            int initSampleRate, int initBitNum, int initChannelNum);
}
