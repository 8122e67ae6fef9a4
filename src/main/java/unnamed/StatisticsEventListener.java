/*
 * Maps connection and request lifecycle outcomes to numeric event ids and sends each through
 * StatsReporter.report. Boolean arguments pick one id from a fixed pair. The static methods are
 * called directly, while the three instance overrides serve the StatsListener contract.
 */
package unnamed;

public class StatisticsEventListener implements StatsListener {

	/**
	 * 上报连接成功事件
	 */
	public static void reportConnectSuccess(boolean inWhiteList) {
		int eventId = inWhiteList ? 3003 : 3002;
		StatsReporter.report(eventId);
	}

	/**
	 * 上报连接失败事件
	 */
	public static void reportConnectFailure(boolean inWhiteList) {
		int eventId = inWhiteList ? 3101 : 3100;
		StatsReporter.report(eventId);
	}

	/**
	 * 上报连接结束事件
	 */
	public static void reportCallEnd() {
		StatsReporter.report(3102);
	}

	/**
	 * 上报连接开始事件
	 */
	public static void reportCallStart(){
		StatsReporter.report(3088);
	}

	/**
	 * 上报发送请求开始的事件
	 */
	@Override
	public void reportRequestStart() {
		StatsReporter.report(3006);
	}

	@Override
	public void reportRequestEnd(boolean success) {
		int eventId = success ? 3001 : 3000;
		StatsReporter.report(eventId);
	}

	/**
	 * 上报返回报文体结束事件
	 */
	@Override
	public void reportResponseEnd(boolean hasError) {
		int eventId = hasError ? 3005 : 3004;
		StatsReporter.report(eventId);
	}

	/**
	 * Only the first three BUILTIN_HOSTS entries match. Any other URL reports nothing, as does a
	 * type other than 0 or 1. For example, type 1 with BUILTIN_HOSTS[2] reports 3146 + 2 = 3148.
	 * newUrl must be non-null, since equals is called on it.
	 */
	public static void reportByType(int type,String newUrl){
		int pos = -1;
		if(newUrl.equals(BackupDnsCache.BUILTIN_HOSTS[0])){
			pos = 0;
		}else if(newUrl.equals(BackupDnsCache.BUILTIN_HOSTS[1])){
			pos = 1;
		}else if(newUrl.equals(BackupDnsCache.BUILTIN_HOSTS[2])){
			pos = 2;
		}
		if(pos == -1) return;
		if(type == 0){
			int index = 3142 + pos;
			StatsReporter.report(index);
		}else if(type == 1){
			int index = 3146 + pos;
			StatsReporter.report(index);
		}
	}
}
