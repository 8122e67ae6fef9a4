/*
 * Handles the asynchronous result of a file download. A successful body is written to
 * saveDir/fileName in 1 KB chunks while percent progress goes to the DownloadCallback. The same
 * callback is then told how the call ended. Cancellation is told apart from other failures through
 * call.isCanceled(): a canceled call is reported through onStart and any other failure through
 * onError. A completed download is reported through onPause, and one refused for lack of storage
 * through onFinish. The entry under taskTag in the client's recentCalls is removed when the
 * transfer finishes, fails, or is refused for space.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

class FileDownloadCallback implements Callback {
    final String saveDir;
    final DownloadCallback downloadListener;
    final String fileName;
    final NetworkClient client;
    final String taskTag;
    final Request request;

    /**
     * taskTag is the key this download holds in client.recentCalls. request is kept only for
     * logging, since the Call passed to the callbacks already carries it.
     */
    FileDownloadCallback(NetworkClient c, Request req, String tag, DownloadCallback dl, String dir, String name) {
        client = c;
        request = req;
        taskTag = tag;
        downloadListener = dl;
        saveDir = dir;
        fileName = name;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The failure is logged against the original request before the task entry is dropped and
        // the listener is told.
        HttpRequests.errorResponse(call, request, e);
        client.recentCalls.remove(taskTag);
        if(downloadListener!=null){
            if(call.isCanceled()){
                downloadListener.onStart();
            }else {
                downloadListener.onError();
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        HttpRequests.logResponse(request,response);
        // HTTP errors and missing bodies stop here before any file is created. The response is
        // closed to release its connection.
        if(!response.isSuccessful() || response.body()==null){
            if(downloadListener!=null){
                downloadListener.onError();
            }
            response.close();
            return;
        }
        //判断存储空间是否足够
        long totalFileData = 0;
        // A missing or non-numeric header makes Long.valueOf throw. totalFileData then stays 0,
        // which passes the storage check below and turns off progress reports.
        try {
            totalFileData = Long.valueOf(response.headers().get("content-length"));
        }catch (Exception e) {
            ComplementaryLog.log("content-length is absent!");
        }
        // A download larger than the free space is refused before any byte is written.
        if(totalFileData > NetworkClient.getAvailableDataBytes()){
            if(downloadListener!=null){
                downloadListener.onFinish();
            }
            client.recentCalls.remove(taskTag);
            response.close();
            return;
        }
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        //确保目录存在
        File saveD=new File(saveDir);
        if(!saveD.exists()){
            saveD.mkdirs();
        }
        File outFile = new File(saveDir, fileName);
        //IO流处理
        try {
            bis = new BufferedInputStream(response.body().byteStream());
            bos = new BufferedOutputStream(new FileOutputStream(outFile));
            //下载
            int c;
            long totalReceiver = 0;
            byte[] buffer = new byte[1024];
            while ((c = bis.read(buffer)) != -1){
                bos.write(buffer, 0, c);
                // Flushing after each chunk keeps the file on disk in step with totalReceiver
                // while the download runs.
                bos.flush();
                totalReceiver += c;
                //下载进度
                if(downloadListener!=null && totalFileData!=0){
                    // Multiplying by 100 before dividing keeps integer precision. For example, 512
                    // bytes received of 2048 gives 100 * 512 / 2048 = 25.
                    downloadListener.onProgress((int) (100 * totalReceiver / totalFileData));
                }
            }
            // The streams are closed before completion is reported, so the file is fully written
            // by the time onPause fires.
            bos.close();
            bis.close();
            client.recentCalls.remove(taskTag);
            if(downloadListener!=null){
                downloadListener.onPause();
            }
        } catch (Exception e) {
            // Any read or write error lands here, including one raised when the call is canceled
            // mid-stream. Bytes already written stay in outFile.
            client.recentCalls.remove(taskTag);
            if(downloadListener!=null){
                if(call.isCanceled()){
                    downloadListener.onStart();
                }else {
                    downloadListener.onError();
                }
            }
        } finally {
            try {
                if(bos!=null){
                    bos.close();
                }
                if(bis!=null){
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
