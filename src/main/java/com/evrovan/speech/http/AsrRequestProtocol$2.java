package com.evrovan.speech.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

class AsrRequestProtocol$2 extends RequestBody {
    final AsrRequestProtocol protocol;
    final byte[] data;

    AsrRequestProtocol$2(AsrRequestProtocol protocol, byte[] data) {
        this.protocol = protocol;
        this.data = data;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("text/x-markdown; charset=utf-8");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write("voice_content=".getBytes());
        sink.write(data);
    }
}
