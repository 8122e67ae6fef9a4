package com.evrovan.speech.http;

import unnamed.MediaType;
import unnamed.RequestBody;
import unnamed.BufferedSink;

class AsrRequestProtocol$1 extends RequestBody {
    final AsrRequestProtocol protocol;
    final byte[] data;

    AsrRequestProtocol$1(AsrRequestProtocol protocol, byte[] data) {
        this.protocol = protocol;
        this.data = data;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("text/x-markdown; charset=utf-8");
    }

    @Override
    public void writeTo(BufferedSink sink) {
        sink.write("voice_content=".getBytes());
        if (data != null) {
            sink.write(data);
        }
    }
}
