/*
 * Uncaught-exception handler that prints the stack trace to standard error and, as one string
 * built through a StringWriter, to the debug log, then ends its own process.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;

	public CrashHandler(final Context context) {
		this.context = context;
	}

	// 当crash时收集crash日志。
	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		ex.printStackTrace();
		Log.d("uncaughtException", sw.toString());

		// No earlier handler is chained, so ending the process here is what stops the app after
		// the trace is logged.
		android.os.Process.killProcess(android.os.Process.myPid());
		// 关闭进程
		System.exit(0);
	}
}
