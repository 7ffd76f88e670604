/*
 * Requests the NewsWebService list with no parameters and returns the reply parsed into one map
 * per entry.
 */
package com.belsavan.nj.client;

import com.belsavan.nj.http.WsCall;
import com.belsavan.nj.protocol.ProtocolHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewsClient {
	/**
	 * 消息列表接口
	 * 
	 * @return 列表数据
	 * @throws Exception
	 */
	public List<Map<String, Object>> getNewsList() throws Exception {
		// An empty parameter map is still passed because callWS takes one on every call.
		Map<String, Object> param = new TreeMap<String, Object>();
		String result = WsCall.callWS("getNewsList", "NewsWebService", param);
		List<Map<String, Object>> resultList = ProtocolHelper
				.parserXmlForList(result);
		return resultList;

	}

}
