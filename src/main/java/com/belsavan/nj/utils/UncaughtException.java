/*
 * Handles a thread's uncaught exception: it turns the stack trace into text, opens the bug report
 * screen with it, and then ends the process.
 */
package com.belsavan.nj.utils;

import android.content.Context;
import android.content.Intent;

import com.belsavan.nj.ui.activitys.BugReportActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理的异常并打开错误报告页面
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {
	private final Context mContext;

	public UncaughtException(Context context) {
		this.mContext = context;
	}

	// 捕获异常后，将异常信息交给错误报告页面，然后结束进程
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The trace is written into a string so it can travel as an Intent extra.
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		System.err.println(stringWriter.toString());// 输出到控制台

		Intent intent = new Intent(this.mContext, BugReportActivity.class);
		intent.putExtra(BugReportActivity.ERROR_STRING_KEY, stringWriter.toString());
		this.mContext.startActivity(intent);

		// The process is killed right after startActivity returns, so no further code runs in the
		// crashed process.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
