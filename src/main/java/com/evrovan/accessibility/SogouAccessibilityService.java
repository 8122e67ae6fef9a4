package com.evrovan.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import unnamed.Logger;

/**
 * Logs the text of the top-level nodes in the active window of the monitored package.
 */
public class SogouAccessibilityService extends AccessibilityService {
    private final String logTag = SogouAccessibilityService.class.getSimpleName();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo rootNodeInfo = getRootInActiveWindow();
        if (rootNodeInfo != null) {
            int count = rootNodeInfo.getChildCount();
            for (int i = 0; i < count; i++) {
                AccessibilityNodeInfo childNodeInfo = rootNodeInfo.getChild(i);
                if (childNodeInfo == null)
                    continue;
                CharSequence sequence =
                        childNodeInfo.getText();
                if (sequence != null) {
                    Logger.log(logTag, sequence.toString());
                }
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();

        // Listen to all event types.
        info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;

        // Set the type of feedback your service will provide.
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

        // Set the package names this service will monitor.
        info.packageNames = new String[]{"com.evrovan.editor"};

        // Set the minimum time in milliseconds between two events of the same type.
        info.notificationTimeout = 100;

        this.setServiceInfo(info);

    }

}
