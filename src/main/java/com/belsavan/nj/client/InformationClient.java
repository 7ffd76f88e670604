/*
 * Wraps the list and detail calls of TouristWebService. Both methods build a TreeMap of
 * parameters, call WsCall.callWS, and return what ProtocolHelper parses from the reply string. Any
 * failure from either step reaches the caller as an exception.
 */
package com.belsavan.nj.client;

import com.belsavan.nj.http.WsCall;
import com.belsavan.nj.protocol.ProtocolHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 咨询接口调用
 * 
 */
public class InformationClient {
	/**
	 * 咨询列表接口
	 * 
	 * @param pageNum
	 *            页码
	 * @param touristName
	 *            查询关键字
	 * @return 列表 List
	 * @throws Exception
	 */
	public List<Map<String, Object>> getTouristList(int pageNum,
			String touristName) throws Exception {
		// The TreeMap orders the parameters by key, here pageNum before touristName.
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pageNum", pageNum);
		param.put("touristName", touristName);
		String result = WsCall.callWS("getTouristList", "TouristWebService",
				param);
		List<Map<String, Object>> resultList = ProtocolHelper
				.parserXmlForList(result);
		return resultList;

	}

	/**
	 * 咨询详细
	 * 
	 * @param touristId
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, Object> getTouristInfoByKey(String touristId)
			throws Exception {
		Map<String, Object> param = new TreeMap<String, Object>();
		// The record id is sent under the generic key pkId, the same key the other detail calls
		// use.
		param.put("pkId", touristId);
		String result = WsCall.callWS("getTouristInfoByKey",
				"TouristWebService", param);
		Map<String, Object> resultMap = ProtocolHelper
				.parserXmlForDetail(result);
		return resultMap;
	}
}
