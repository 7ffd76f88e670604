/*
 * Sends the current version and the device IMSI to ToolsWebService's getAllForSecond operation and
 * returns the reply parsed as one map.
 */
package com.belsavan.nj.client;

import com.belsavan.nj.http.WsCall;
import com.belsavan.nj.protocol.ProtocolHelper;

import java.util.Map;
import java.util.TreeMap;

public class LogoClient {
	
	/**
	 * 版本更新接口
	 * @param version 当前版本号
	 * @param imsi 手机IMSI
	 * @return 版本更新信息
	 * @throws Exception
	 */
	public Map<String,Object> getVersionInfo(String version,String imsi) throws Exception{
		Map<String, Object> param = new TreeMap<String, Object>();
		// The service takes positional parameter names, so the version must go under arg0 and the
		// IMSI under arg1.
		param.put("arg0", version);
		param.put("arg1", imsi);
		String result = WsCall.callWS("getAllForSecond", "ToolsWebService", param);
		Map<String, Object> resultMap = ProtocolHelper.parserXmlForDetail(result);
		return resultMap;
	}
}
