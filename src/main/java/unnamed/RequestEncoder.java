package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 经加密通道（EncryptInterceptor、翻译请求）发送的请求的编码：真实地址、参数与正文打包成一个表单，
 * 通道的回答是 Base64，decode 还原。
 */
public class RequestEncoder {

    /** "url=<真实地址，urlencode>&params=<参数，urlencode>&data=<正文的 Base64>" */
    public String encrypt(String url, String params, byte[] data) {
        try {
            return "url=" + URLEncoder.encode(url, "UTF-8")
                    + "&params=" + URLEncoder.encode(params == null ? "" : params, "UTF-8")
                    + "&data=" + (data == null ? "" : URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 还原通道的 Base64 回答；不是 Base64 时抛 IllegalArgumentException */
    public byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
