package com.welsalia.cesu.myinterface;

/**
 * Progress of a speed test: average speeds so far in KB/s, then the end of each half.
 */
public interface SpeedInterface {
    void onDownloadSpeed(long currentSize);

    void onDownloadFinish();

    void onUploadSpeed(long currentSize);

    void onUploadFinish();
}
