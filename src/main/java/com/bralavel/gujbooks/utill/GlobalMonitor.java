/*
 * A single shared FileDownloadMonitor.IMonitor that logs each download event and keeps two running
 * totals for the process. markStart rises once per task request, and markOver rises once per
 * finished task. Nothing resets the counters, so callers such as DownloadTest read them before and
 * after an action and compare the difference.
 */
package com.bralavel.gujbooks.utill;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;

/**
 * The global download monitor: counts the tasks that start and end, and logs each event.
 */
public class GlobalMonitor implements FileDownloadMonitor.IMonitor {

    private static final String TAG = "GlobalMonitor";
    private static final GlobalMonitor INSTANCE = new GlobalMonitor();

    private int markStart;
    private int markOver;

    public static GlobalMonitor getImpl() {
        return INSTANCE;
    }

    @Override
    public void onRequestStart(int count, boolean serial, FileDownloadListener lis) {
        Log.d(TAG, "request start: " + count + (serial ? " serial" : " parallel") + " tasks");
    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {
        markStart++;
        Log.d(TAG, "request start " + task.getUrl() + " (" + markStart + " started)");
    }

    @Override
    public void onTaskBegin(BaseDownloadTask task) {
        Log.d(TAG, "task begin " + task.getUrl());
    }

    @Override
    public void onTaskStarted(BaseDownloadTask task) {
        Log.d(TAG, "task started " + task.getUrl());
    }

    @Override
    public void onTaskOver(BaseDownloadTask task) {
        // The count goes up on every call, whatever task.getStatus() reports.
        markOver++;
        Log.d(TAG, "task over " + task.getUrl() + " status " + task.getStatus() + " (" + markOver + " over)");
    }

    public int getMarkStart() {
        return markStart;
    }

    public int getMarkOver() {
        return markOver;
    }
}
