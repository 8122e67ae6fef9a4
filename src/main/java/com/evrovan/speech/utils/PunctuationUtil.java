/*
 * Cuts streaming speech-recognition text back to its last sentence-break mark (full-width comma,
 * full stop, question or exclamation mark) so only finished clauses go on to translation. The
 * one-shot method trims a single result. The strategy methods instead keep static state across
 * calls: the previous partial result and how much of the stable prefix was already handed out.
 * Call the reset method before each session, then pass every partial result in order.
 */
package com.evrovan.speech.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对asr返回的语音识别结果字符串翻译做处理的
 */

public class PunctuationUtil {

    /**
     * ，。？！指定的标点符号会作为语音识别结果的断句
     */
    private static final String PUNCTUATIONS = "[，。？！]";

    /**
     * 截取原文字到最后一个断句标点（含）为止的部分；
     * isStart为true时原样返回，没有断句标点时返回空串
     */
    public static String handleAsrResultForTrans(String originText, boolean isStart) {
        // Null and empty input both give an empty string.
        if (TextUtils.isEmpty(originText)) {
            return "";
        }

        /* 这里是匹配识别结束，不需要断句的 */
        if (isStart) {
            return originText;
        }
        Pattern pattern = Pattern.compile(PUNCTUATIONS);
        Matcher matcher = pattern.matcher(originText);
        if (!matcher.find()) {
            return "";
        }

        // 获取标点符号位置
        String str = originText.substring(0, findLastIndex(originText));
        LogUtil.log("str : " + str);
        return str;
    }

    ///////////////////////////
    // 分段策略
    ///////////////////////////
    static String mLastAsrPartRe = "";

    /**
     * Number of characters of the cut common prefix already returned; later calls return only text
     * past this point, and only the reset method sets it back to zero.
     */
    static int mTransIndex = 0;

    static final int TRAIL_DISCARD_NUM = 10;        // 每次剪弃的字符数

    public static void initJiangLiyangStrategy() {
        mLastAsrPartRe = "";
        mTransIndex = 0;
    }

    public static String getTransTextFromAsrResult(String curPart, boolean end) {
        // The current part becomes the comparison base before any early return, so even an empty
        // or final part replaces the previous one.
        String lastPart = mLastAsrPartRe;
        mLastAsrPartRe = curPart;
        LogUtil.log("curPart:" + curPart + ",lastPart:" + lastPart + ",end:" + end);
        if (TextUtils.isEmpty(curPart)) {
            return "";
        }

        // A final result is returned whole and leaves mTransIndex unchanged.
        if (end) {
            return curPart;
        }

        ///////////////////////////
        // 公共前缀可用算法
        ///////////////////////////
        if (curPart.length() <= TRAIL_DISCARD_NUM) {
            LogUtil.log("less than TRAIL_DISCARD_NUM:" + TRAIL_DISCARD_NUM);
            return "";
        }
        // The last TRAIL_DISCARD_NUM characters are dropped, and only the prefix shared with the
        // previous partial result is kept, so text still changing between calls is not returned.
        String forCommPrePart = curPart.substring(0, curPart.length() - TRAIL_DISCARD_NUM);
        String commPres = findCommonPrePart(forCommPrePart, lastPart);
        if (TextUtils.isEmpty(commPres)) {
            return "";
        }

        /* 查找commPres字符串中的标点符号 */
        Pattern pattern = Pattern.compile(PUNCTUATIONS);
        Matcher matcher = pattern.matcher(commPres);
        if (!matcher.find()) {
            return "";
        }

        commPres = commPres.substring(0, findLastIndex(commPres));

        if (TextUtils.isEmpty(commPres)) {
            return "";
        }

        // Example: trimmed part "ab，cd" and previous part starting "ab，cx" give common prefix
        // "ab，c", cut to "ab，"; with mTransIndex 0 it returns "ab，" and sets mTransIndex to 3, so
        // the same input again takes the error-log branch and returns "".
        if (mTransIndex < commPres.length()) {
            String strForTrans = commPres.substring(mTransIndex);
            mTransIndex = commPres.length();
            LogUtil.log("to translate content:" + strForTrans);
            return strForTrans;
        } else {
            LogUtil.loge(String.format(Locale.getDefault(),
                    "handlePartResultTranslation, mTransIndex:%d >= commPres.length():%d",
                    mTransIndex, commPres.length()));
        }

        return "";
    }

    /**
     * Compares from index 0 and stops at the first differing char or at the shorter length; an
     * empty string on either side gives "".
     */
    private static String findCommonPrePart(String part1, String part2) {
        if (TextUtils.isEmpty(part1) || TextUtils.isEmpty(part2)) {
            return "";
        }
        StringBuilder commPres = new StringBuilder();
        int minLen = Math.min(part1.length(), part2.length());

        for (int i = 0; i < minLen; i++) {
            if (part1.charAt(i) == part2.charAt(i)) {
                commPres.append(part1.charAt(i));
            } else {
                break;
            }
        }

        return commPres.toString();
    }

    // 获取标点符号的index
    private static int findLastIndex(String addTxt) {
        // i is one past the char being tested, so the result is the exclusive end index after the
        // last mark, or 0 when there is none.
        int i = addTxt.length();
        while (i > 0) {
            char c = addTxt.charAt(i - 1);
            if (isRequiredPunctuation(c)) {
                break;
            }
            i--;
        }
        if (i > 0) {
            return i;
        }
        return 0;
    }

    private static boolean isRequiredPunctuation(char c) {
        return c == '，' || c == '！' || c == '？' || c == '。';
    }
}
