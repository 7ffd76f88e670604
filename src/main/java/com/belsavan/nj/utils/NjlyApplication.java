/*
 * Keeps a static reference to the running Application, set in onCreate, and a server address that
 * starts as the constant but can be replaced at runtime.
 */
package com.belsavan.nj.utils;

import android.app.Application;

public class NjlyApplication extends Application {
	private static NjlyApplication instance;
	//默认地区代码
	public static final String areaCode = "025";
	//开机第一次定位
	public static final int firstLocation = 1002;
	//服务器地址
	public String serverUrl = Constants.serverUrl;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
    public static NjlyApplication getInstance(){    	
    	// Returns null if called before the Application's onCreate has run.
    	return instance; 
    }
    
    public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
