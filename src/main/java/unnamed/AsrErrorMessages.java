/*
 * Turns a numeric speech-recognition error code into a short Chinese message for the user. One
 * switch does the work: each group of stacked case labels falls through to a shared return. Codes
 * in the last group leave the switch and get the closing generic text. Any code not listed at all
 * gets the default text instead.
 */
package unnamed;

public class AsrErrorMessages {
    // 根据错误码返回提示文案
    public static String getErrorMessage(int error) {
        // Groups cover recording too long, offline speech error, weak network, recorder busy, not
        // heard clearly, no network, offline speech data damaged and recording too short.
        switch (error) {
            case -10010:
            case 3202:
            case 3204:
                return "录音过长，请重试";
            case -10009:
            case -10005:
                return "离线语音出错";
            case -10008:
            case -10007:
            case -10004:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
                return "网络不给力";
            case -10006:
                return "录音服务已被占用，请稍后";
            case -10003:
            case 2006:
            case 3201:
            case 3203:
            case 8000:
            case 8056:
                return "没听清，再说一次";
            case 1000:
                return "无网络连接";
            case 4000:
            case 4001:
            case 4003:
            case 4007:
            case 4008:
                return "离线语音损坏";
            case 4006:
                return "录音过短，请重试";
            case -10002:
            case -10001:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2007:
            case 2008:
            case 2009:
            case 2012:
            case 3000:
            case 3001:
            case 3100:
            case 3101:
            case 3300:
            case 5101:
            case 8001:
            case 8048:
            case 8060:
            case 8062:
            case 8063:
            case 8064:
            case 9000:
            case 9001:
                // These codes break to the closing "出错了，再试一次" return. For example, 9000 or -10001
                // lands here, while an unlisted code such as 12345 takes default.
                break;
            // Only codes missing from every case label reach this branch. So "服务异常，请重试" is the
            // fallback for unknown codes, not for the listed generic group.
            default:
                return "服务异常，请重试";
        }
        return "出错了，再试一次";
    }
}
