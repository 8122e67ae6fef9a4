package unnamed;

import android.content.Context;

import com.evrovan.speech.utils.GeneralSetting;
import com.evrovan.speech.utils.NetworkUtil;
import com.sohu.inputmethod.settings.SettingManager;

import okhttp3.Response;

/**
 * 向服务器声明应用存活（开机、联网、定时广播时调用）：在后台向统计地址发一次请求，
 * 成功后记下声明时间（DeclareAliveReceiver 据此一天最多声明一次）。
 */
public class AliveDeclarer {

    public static void declare(Context context) {
        new DeclareAliveTask(context).execute();
    }

    /** 发送存活声明，成功时记下时间并返回 true；在后台线程调用 */
    static boolean send(Context context) {
        long now = System.currentTimeMillis();
        String url = GeneralSetting.PING_BACK_URL + "&type=alive&pname=" + context.getPackageName()
                + "&net_type=" + NetworkUtil.getNetworkType(context) + "&ctime=" + now;
        Response response = NetworkClient.getInstance().execute(new RequestParamsBuilder().url(url).build());
        if (response == null) {
            return false;
        }
        try {
            if (!response.isSuccessful()) {
                return false;
            }
            SettingManager.getInstance(context).setLastDeclareTime(now);
            return true;
        } finally {
            response.close();
        }
    }
}
