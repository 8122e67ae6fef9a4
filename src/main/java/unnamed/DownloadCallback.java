package unnamed;

/**
 * NetworkClient 下载文件的回调（FileDownloadCallback 调用）。
 */
public interface DownloadCallback {
    /** 存储卡不可用 */
    void onResume();

    /** 请求被取消 */
    void onStart();

    void onError();

    /** 存储空间不足 */
    void onFinish();

    void onProgress(int percent);

    /** 下载完成 */
    void onPause();
}
