/*
 * Builds one text dump of every live thread's stack, for logging.
 */
package com.evrovan.speech.utils;

import java.util.Map;
import java.util.Set;

/**
 * 线程有关的工具类
 *
 */

public class ThreadUtil {

    public static String getAllStackTraces() {
        // One snapshot supplies both keys and traces, so they match; each thread gets a header
        // line with id and name, one line per frame, then a blank line.
        Map<Thread, StackTraceElement[]> threadStackTracesMap = Thread.getAllStackTraces();
        StringBuilder traceInfos = new StringBuilder();
        Set<Thread> keySet = threadStackTracesMap.keySet();
        for (Thread thread : keySet) {
            traceInfos.append("threadId:").append(thread.getId()).append(" threadName:").append(thread.getName()).append(" threadStackTrace:").append("\n");

            StackTraceElement[] elements = threadStackTracesMap.get(thread);
            for (StackTraceElement e : elements) {
                traceInfos.append(e.toString()).append("\n");
            }
            traceInfos.append("\n");
        }
        return traceInfos.toString();
    }
}
