/*
 * Runnable that carries one captured error response to ErrorLogInterceptor.writeLog and then calls
 * StatisticsEventListener.reportCallStart; every field is fixed at construction and body is held
 * by reference.
 */
package unnamed;

class LogWriteTask implements Runnable {
    final ErrorLogInterceptor owner;
    final String url;
    final int code;
    final String message;
    final byte[] body;
    final int length;

    LogWriteTask(ErrorLogInterceptor owner, String url, int code,
                 String message, byte[] body, int length) {
        this.owner = owner;
        this.url = url;
        this.code = code;
        this.message = message;
        this.body = body;
        this.length = length;
    }

    @Override
    public void run() {
        owner.writeLog(url, code, message, body, length);
        StatisticsEventListener.reportCallStart();
    }
}
