/*
 * Converts XML responses to JSON text for requests that do not opt out. Requests opt out through
 * the tag: isLogEnabled() on RequestParams or skipXmlParse on PluginEntry. When the response
 * content-type contains "xml", the body is read fully as a string and parsed with XmlToJson. If
 * the result has a "root" object, that object's JSON is returned as a text/plain UTF-8 body.
 * Otherwise the original text comes back in a fresh body with its original content type.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用于拦截xml接口，转化成string返回
 */
public class XmlBodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean isSecure = false;
        if(NetworkClient.getInstance().isApiRequest(request.tag())){
            isSecure = ((RequestParams) request.tag()).isLogEnabled();
        }else if(NetworkClient.getInstance().isEnvRequest(request.tag())){
            isSecure = ((PluginEntry) request.tag()).skipXmlParse;
        }
        if(isSecure){
            return chain.proceed(chain.request());
        }else{
            Response response = chain.proceed(chain.request());
            // A substring test, so application/xml and text/xml both qualify. A missing header
            // becomes "", which never matches.
            String strType = response.header("content-type","");
            if(strType.contains("xml")){
                // string() consumes the body, so the next line rebuilds it from bodyStr. Every
                // fallback return below then still has readable content.
                String bodyStr = response.body().string();
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), bodyStr)).build();
                if(!TextUtils.isEmpty(bodyStr)){
                    JSONObject xmlNodeRoot;
                    try {
                        xmlNodeRoot = XmlToJson.toJsonObject(bodyStr);
                        // A null result, a result without "root", or a JSONException all fall back
                        // to the rebuilt original text.
                        if (xmlNodeRoot == null) {
                            return response;
                        }
                        JSONObject realRoot = xmlNodeRoot.optJSONObject("root");
                        if (realRoot != null) {
                            String result = realRoot.toString();
                            // 返回xml内容转化成的string作为返回内容
                            ResponseBody newBody = ResponseBody.create(MediaType.parse("text/plain; charset=UTF-8"), result);
                            return response.newBuilder().body(newBody).build();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        //返回原始内容
                    }
                }
            }
            return response;
        }
    }
}
