/*
 * Screen started with an error text in its extras that invites the user to email a report. On
 * send, it opens a mail chooser whose subject is the click time and whose body is the device
 * details followed by the error text. Send and cancel both close the screen.
 */
package com.belsavan.nj.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.belsavan.nj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BugReportActivity extends Activity
{
	/**
	 * Callers must start this activity with extras holding the error text under this key, because
	 * onCreate reads the bundle directly.
	 */
	public static final String ERROR_STRING_KEY = "bug.report.string";
	/**
	 * Builds one line each for screen size, Android release, device model and app versionName; if
	 * the package lookup fails, the version line stays empty.
	 */
	private String getSystemInfo(){
		StringBuffer sb = new StringBuffer();
		Display display = this.getWindowManager().getDefaultDisplay();
		sb.append("分辨率:").append(display.getWidth()).append("x").append(display.getHeight()).append("\n");
		sb.append("System version:");
		sb.append(android.os.Build.VERSION.RELEASE).append("\n");
		sb.append("型号:").append(android.os.Build.MODEL).append("\n");
		sb.append("software version:");
		String version = "";
		try
		{
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			sb.append(version).append("\n");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			sb.append("\n");
		}
		return sb.toString();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bug_report);
        // Created once and captured by the send listener, so the subject uses the time of the
        // click, not of onCreate.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Bundle bundle = getIntent().getExtras();
    	final String errorString = bundle.getString(ERROR_STRING_KEY);
    	
    	((TextView)findViewById(R.id.bug_title)).setText(" 我的map出现了一些小错误了哦！！！");
    	((TextView)findViewById(R.id.bug_content)).setText("你愿意把错误的信息以邮件的方式发送给我们吗？让我们改进来为大家提供更好的服务吗？愿意的话请点'发送'，同时对于程序错误给你带来的不便，我们深感抱歉");
    	
    	findViewById(R.id.bug_send).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view)
			{
				final String[] receiver = {"bugs@mail.example"};
				String subject = sdf.format(new Date())+"  bug report";
				// Device details come first, then a blank line, then the error text.
				String content = getSystemInfo()+"\n"+errorString;
				Intent myEmail = new Intent(android.content.Intent.ACTION_SEND);
				// 这里定义了邮件内容的类型
				myEmail.setType("plain/text");
				// 邮件接收者 -- 数组
				myEmail.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);
				// 邮件主题
				myEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				// 邮件内容
				myEmail.putExtra(android.content.Intent.EXTRA_TEXT, content);
				// 调用系统的邮件系统
				startActivity(Intent.createChooser(myEmail, "邮件"));
				// finish() follows at once, since the chooser runs as a separate activity.
				finish();
			}
    		
    	});
    	
    	findViewById(R.id.bug_cancel).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view)
			{
				finish();
			}
    	});
    }
}
