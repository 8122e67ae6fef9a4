/*
 * Request body that streams the BufferedInputStream in source, which must be set before OkHttp
 * asks for the length or content. contentLength reports only source.available(), the bytes
 * readable without blocking. writeTo copies 1 KB chunks, flushing after each one, and then closes
 * both the source and the sink's stream, so the body can be written only once.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

class StreamRequestBody extends RequestBody {

    BufferedInputStream source;

    @Override
    public long contentLength() throws IOException {
        return source.available();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("text/x-markdown; charset=utf-8");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(sink.outputStream());
        byte[] buffer = new byte[1024];
        int len;
        while ((len = source.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
            bos.flush();
        }
        source.close();
        bos.close();
    }
}
