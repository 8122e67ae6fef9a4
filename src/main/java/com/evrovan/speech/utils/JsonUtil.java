/*
 * Turns a short speech-recognition JSON response string into a ShortAsrCandidates or a
 * ShortAsrResponse, and can run each recognized text through the Punctuator singleton. In
 * candidate mode, a response with an ischuoyixia key becomes a ShortAsrCandidates with a single
 * content string, a wbest array and a hotword list. Every other response becomes a
 * ShortAsrResponse whose content is a list of strings; the two branches that build it are
 * identical. Empty input and any parsing exception both return null, so callers must check for
 * null and test the runtime type.
 */
package com.evrovan.speech.utils;

import android.text.TextUtils;

import com.evrovan.speech.entity.ShortAsrCandidates;
import com.evrovan.speech.entity.ShortAsrResponse;
import com.evrovan.speech.punctuator.ProcessPuncBean;
import com.evrovan.speech.punctuator.Punctuator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json解析
 */

public class JsonUtil {
    private final static String TAG = "JsonUtil";

    /**
     * The return type is Object, so it can be ShortAsrCandidates, ShortAsrResponse or null. The
     * keys amount, message and status are required in every branch: getInt and getString throw
     * when a key is missing, and the catch below turns that into null.
     */
    public static Object getShortAsrResponse(String responseStr, boolean isWithCandidateWords, boolean needPunctuation) {
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }
        try {

            // Malformed JSON throws JSONException here, which the catch at the end turns into a
            // null return.
            JSONObject jsonObject = new JSONObject(responseStr);
            if (isWithCandidateWords) {
                // 含 ischuoyixia 字段时按候选词结果解析
                if (!jsonObject.isNull("ischuoyixia")) {
                    int amount;
                    String content;
                    String message;
                    int status;
                    int wbest_amount;
                    JSONArray wbest_array;
                    String douTuData;
                    JSONArray hotwordinfoArray;
                    // Despite its name, this index walks the hotwordinfo array, not the amount.
                    int amountIndex = 0;
                    amount = jsonObject.getInt("amount");
                    // isNull is true both for an absent key and for an explicit JSON null, so
                    // either case leaves content null.
                    if (!jsonObject.isNull("content")) {
                        content = jsonObject.getString("content");
                    } else {
                        content = null;
                    }
                    message = jsonObject.getString("message");
                    status = jsonObject.getInt("status");
                    if (!jsonObject.isNull("wbest_amount")) {
                        wbest_amount = jsonObject.getInt("wbest_amount");
                    } else {
                        wbest_amount = 0;
                    }
                    // wbest_array is read only when wbest_amount is positive. For example,
                    // wbest_amount 3 with no wbest_array key throws, and the whole parse returns
                    // null.
                    if (wbest_amount > 0) {
                        wbest_array = jsonObject.getJSONArray("wbest_array");
                    } else {
                        wbest_array = null;
                    }
                    if (!jsonObject.isNull("doutudata")) {
                        douTuData = jsonObject.getString("doutudata");
                    } else {
                        douTuData = null;
                    }
                    if (!jsonObject.isNull("hotwordinfo")) {
                        hotwordinfoArray = jsonObject.getJSONArray("hotwordinfo");
                    } else {
                        hotwordinfoArray = null;
                    }
                    // The list stays null, not empty, when hotwordinfo is absent or an empty
                    // array.
                    ArrayList<String> hotwordinfoArrayList = null;
                    if (hotwordinfoArray != null && hotwordinfoArray.length() > 0) {
                        hotwordinfoArrayList = new ArrayList<>(hotwordinfoArray.length());
                        while (amountIndex < hotwordinfoArray.length()) {
                            // A non-string element, such as a number, throws ClassCastException;
                            // the catch handles it and the method returns null.
                            hotwordinfoArrayList.add((String) hotwordinfoArray.get(amountIndex));
                            amountIndex++;
                        }
                    }
                    ShortAsrCandidates response = new ShortAsrCandidates();
                    response.setAmount(amount);
                    if (needPunctuation) {
                        ProcessPuncBean processPuncBean = new ProcessPuncBean();
                        // content may be null here when the response had no content key; it is
                        // handed to the punctuator as is.
                        processPuncBean.setSrcText(content);
                        Punctuator.getInstance().processPunctuationInText(processPuncBean);
                        String conTent = processPuncBean.getConvertText();
                        LogUtil.log(TAG, "标点处理前：" + content + " 标点处理后：" + processPuncBean.getConvertText() + " 耗时：" + processPuncBean.getProcessTime());
                        // If the punctuator gives back null or empty text, the raw content is
                        // kept, so recognized text is never lost.
                        if (!TextUtils.isEmpty(conTent)) {
                            response.setContent(conTent);
                        } else {
                            response.setContent(content);
                        }
                    } else {
                        response.setContent(content);
                    }
                    response.setMessage(message);
                    response.setStatus(status);
                    response.setHotwordinfo(hotwordinfoArrayList);
                    response.setWbest_amount(wbest_amount);
                    // These setters run only when the value is present, so otherwise the response
                    // keeps its own defaults.
                    if (wbest_array != null) {
                        response.setWbest_array(wbest_array);
                    }
                    if (douTuData != null) {
                        response.setDoutuData(douTuData);
                    }
                    return response;
                } else {
                    // Candidate mode without ischuoyixia is parsed exactly like the non-candidate
                    // branch below, with content read as a JSON array of strings; a change to one
                    // branch must be repeated in the other.
                    int amountIndex = 0;
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    int amount = jsonObject.getInt("amount");
                    JSONArray contentArray;
                    if (!jsonObject.isNull("content")) {
                        contentArray = jsonObject.getJSONArray("content");
                    } else {
                        contentArray = null;
                    }
                    String douTuData;
                    if (!jsonObject.isNull("doutudata")) {
                        douTuData = jsonObject.getString("doutudata");
                    } else {
                        douTuData = null;
                    }
                    JSONArray hotwordinfoArray;
                    if (!jsonObject.isNull("hotwordinfo")) {
                        hotwordinfoArray = jsonObject.getJSONArray("hotwordinfo");
                    } else {
                        hotwordinfoArray = null;
                    }
                    ArrayList<String> hotwordinfoArrayList = null;
                    if (hotwordinfoArray != null && hotwordinfoArray.length() > 0) {
                        hotwordinfoArrayList = new ArrayList<>(hotwordinfoArray.length());
                        int hotwordIndex = 0;
                        while (hotwordIndex < hotwordinfoArray.length()) {
                            hotwordinfoArrayList.add((String) hotwordinfoArray.get(hotwordIndex));
                            hotwordIndex++;
                        }
                    }
                    // contentArrayList is null when content is absent or an empty array, so
                    // callers must check for null before using it.
                    ArrayList<String> contentArrayList = null;
                    if (contentArray != null && contentArray.length() > 0) {
                        contentArrayList = new ArrayList<>(contentArray.length());
                        while (amountIndex < contentArray.length()) {
                            // Each item must be a JSON string; any other type throws, and the
                            // method returns null.
                            String item = (String) contentArray.get(amountIndex);
                            if (needPunctuation) {
                                ProcessPuncBean processPuncBean = new ProcessPuncBean();
                                processPuncBean.setSrcText(item);
                                Punctuator.getInstance().processPunctuationInText(processPuncBean);
                                String convertString = processPuncBean.getConvertText();
                                LogUtil.log(TAG, "标点处理前：" + item + " 标点处理后：" + convertString + " 耗时：" + processPuncBean.getProcessTime());
                                // Each item falls back on its own: if "abc" came back as "abc." it
                                // is stored as "abc.", and if it came back empty, "abc" is stored.
                                if (!TextUtils.isEmpty(convertString)) {
                                    contentArrayList.add(convertString);
                                } else {
                                    contentArrayList.add(item);
                                }
                            } else {
                                contentArrayList.add(item);
                            }
                            amountIndex++;
                        }
                    }
                    ShortAsrResponse response = new ShortAsrResponse();
                    response.setStatus(status);
                    response.setMessage(message);
                    response.setAmount(amount);
                    response.setContent(contentArrayList);
                    // Unlike the candidates branch, douTuData is passed even when it is null.
                    response.setDouTuData(douTuData);
                    response.setHotwordinfo(hotwordinfoArrayList);
                    return response;
                }
            } else {
                // Non-candidate mode ignores ischuoyixia and always builds a ShortAsrResponse with
                // list content.
                int amountIndex = 0;
                int status = jsonObject.getInt("status");
                String message = jsonObject.getString("message");
                int amount = jsonObject.getInt("amount");
                JSONArray contentArray;
                if (!jsonObject.isNull("content")) {
                    contentArray = jsonObject.getJSONArray("content");
                } else {
                    contentArray = null;
                }
                String douTuData;
                if (!jsonObject.isNull("doutudata")) {
                    douTuData = jsonObject.getString("doutudata");
                } else {
                    douTuData = null;
                }
                JSONArray hotwordinfoArray;
                if (!jsonObject.isNull("hotwordinfo")) {
                    hotwordinfoArray = jsonObject.getJSONArray("hotwordinfo");
                } else {
                    hotwordinfoArray = null;
                }
                ArrayList<String> hotwordinfoArrayList = null;
                if (hotwordinfoArray != null && hotwordinfoArray.length() > 0) {
                    hotwordinfoArrayList = new ArrayList<>(hotwordinfoArray.length());
                    int hotwordIndex = 0;
                    while (hotwordIndex < hotwordinfoArray.length()) {
                        hotwordinfoArrayList.add((String) hotwordinfoArray.get(hotwordIndex));
                        hotwordIndex++;
                    }
                }
                ArrayList<String> contentArrayList = null;
                if (contentArray != null && contentArray.length() > 0) {
                    contentArrayList = new ArrayList<>(contentArray.length());
                    while (amountIndex < contentArray.length()) {
                        String item = (String) contentArray.get(amountIndex);
                        // The punctuator runs once per content item, and each call is logged with
                        // its processing time.
                        if (needPunctuation) {
                            ProcessPuncBean processPuncBean = new ProcessPuncBean();
                            processPuncBean.setSrcText(item);
                            Punctuator.getInstance().processPunctuationInText(processPuncBean);
                            String convertString = processPuncBean.getConvertText();
                            LogUtil.log(TAG, "标点处理前：" + item + " 标点处理后：" + convertString + " 耗时：" + processPuncBean.getProcessTime());
                            if (!TextUtils.isEmpty(convertString)) {
                                contentArrayList.add(convertString);
                            } else {
                                contentArrayList.add(item);
                            }
                        } else {
                            contentArrayList.add(item);
                        }
                        amountIndex++;
                    }
                }
                ShortAsrResponse response = new ShortAsrResponse();
                response.setStatus(status);
                response.setMessage(message);
                response.setAmount(amount);
                response.setContent(contentArrayList);
                response.setDouTuData(douTuData);
                response.setHotwordinfo(hotwordinfoArrayList);
                return response;
            }
        } catch (Exception e) {
            // After logging, control falls through to the null return, so callers cannot tell a
            // parse failure from empty input.
            e.printStackTrace();
            LogUtil.loge(TAG, "getShortAsrResponse Exception ,isWithCandidateWords:" + isWithCandidateWords + ",Exception:" + e.getMessage());
        }
        return null;
    }
}
