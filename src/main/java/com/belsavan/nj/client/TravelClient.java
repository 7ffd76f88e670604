/*
 * Wraps LeisureWebService's list and detail calls. Each method builds a TreeMap of parameters,
 * calls WsCall.callWS, and returns ProtocolHelper's parse of the reply as a list of maps or a
 * single map.
 */
package com.belsavan.nj.client;

import com.belsavan.nj.http.WsCall;
import com.belsavan.nj.protocol.ProtocolHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TravelClient {
	/**
	 * 休闲列表接口
	 * 
	 * @param pageNum
	 *            页码
	 * @return 列表数据
	 * @throws Exception
	 */
	public List<Map<String, Object>> getTravelList(int pageNum)
			throws Exception {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pageNum", pageNum);
		// The title parameter is always sent with a fixed empty value, so callers choose only the
		// page.
		param.put("leisureTitle", "");
		String result = WsCall.callWS("getLeisureList", "LeisureWebService",
				param);
		List<Map<String, Object>> resultList = ProtocolHelper
				.parserXmlForList(result);
		return resultList;

	}

	/**
	 * 休闲详情接口
	 * 
	 * @param travelId
	 *            ID
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, Object> getTravelDetail(String travelId)
			throws Exception {
		Map<String, Object> param = new TreeMap<String, Object>();
		// The id goes under the generic key pkId, the key the other detail calls use.
		param.put("pkId", travelId);
		String result = WsCall.callWS("getLeisureInfoByKey",
				"LeisureWebService", param);
		Map<String, Object> resultMap = ProtocolHelper
				.parserXmlForDetail(result);
		return resultMap;

	}
}
