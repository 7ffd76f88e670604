/*
 * Fetches a page of JoyWebService entries by sending page, name and type parameters through
 * WsCall.callWS and parsing the reply with ProtocolHelper.parserXmlForList.
 */
package com.belsavan.nj.client;

import com.belsavan.nj.http.WsCall;
import com.belsavan.nj.protocol.ProtocolHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JoyClient {
	/**
	 * 娱乐列表接口
	 * @param pageNum 页码
	 * @param joyName 查询关键字
	 * @return 列表数据
	 * @throws Exception
	 */
	public List<Map<String, Object>> getJoyList(String pageNum, String joyName,String joyType,String cityCode) throws Exception{
		Map<String, Object> param = new TreeMap<String, Object>();
		// Unlike most list calls here, pageNum arrives as a String and is sent unchanged.
		param.put("pageNum", pageNum);
		param.put("joyName", joyName);
		param.put("joyType", joyType);
		String result = WsCall.callWS("getJoyList", "JoyWebService", param);
		List<Map<String, Object>> resultList = ProtocolHelper.parserXmlForList(result);
		return resultList;
		
	}
	
}
