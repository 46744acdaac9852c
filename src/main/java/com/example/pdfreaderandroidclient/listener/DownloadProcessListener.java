/*
 * Callback through which download code reports progress as a total size and the size received so
 * far.
 */
package com.example.pdfreaderandroidclient.listener;

public interface DownloadProcessListener {
    /**
     * 下载进度改变
     *
     * @param totalSize   全部大小
     * @param currentSize 当前大小
     */
    void onDownloadProcessChanged(int totalSize, int currentSize);
}
