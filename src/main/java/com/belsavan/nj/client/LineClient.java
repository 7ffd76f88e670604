/*
 * Wraps LineWebService: a filtered list, a detail record, a second detail variant and the journey
 * list, plus a type lookup on ToolsWebService. Every method follows one pattern. It builds a
 * TreeMap of parameters, calls WsCall.callWS, and returns either a list or a single map parsed by
 * ProtocolHelper. Unlike the category lookups in the other clients, getLineTypelist returns its
 * parsed list instead of writing to Constants.
 */
package com.belsavan.nj.client;

import com.belsavan.nj.http.WsCall;
import com.belsavan.nj.protocol.ProtocolHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LineClient {

	/**
	 * 线路列表接口
	 * @param pageNum 页码
	 * @param lineName 查询关键字
	 * @param lineType 线路类型代码
	 * @param lineCategory 线路类别代码
	 * @return List
	 * @throws Exception
	 */
	public List<Map<String, Object>> getLineList(int pageNum, String lineName,String lineType,String lineCategory) throws Exception{
		// The TreeMap orders the keys alphabetically: lineCategory, lineName, lineType, pageNum.
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pageNum", pageNum);
		param.put("lineName", lineName);
		param.put("lineType", lineType);
		param.put("lineCategory", lineCategory);
		String result = WsCall.callWS("getLineList", "LineWebService", param);
		List<Map<String, Object>> resultList = ProtocolHelper.parserXmlForList(result);
		return resultList;
		
	}
	
	/**
	 * 线路类型
	 * @return
	 * @throws Exception
	 */
	public List<Map<String, Object>> getLineTypelist() throws Exception {
		Map<String, Object> param = new TreeMap<String, Object>();
		// The fixed category code 07 selects which type list ToolsWebService returns.
		param.put("pkId", "07");
		String result = WsCall.callWS("getTypeItem", "ToolsWebService", param);
		List<Map<String, Object>> resultList = ProtocolHelper
				.parserXmlForList(result);
		return resultList;
	}
	
	/**
	 * 线路详情接口
	 * @param lineId 线路ID
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, Object> getLineInfoByKey(String  lineId) throws Exception{
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pkId", lineId);
		String result = WsCall.callWS("getLineInfoByKey", "LineWebService", param);
		Map<String, Object> resultMap = ProtocolHelper.parserXmlForDetail(result);
		return resultMap;
		
	}
	/**
	 * 线路行程安排
	 * @param lineId
	 * @return
	 * @throws Exception
	 */
	public List<Map<String, Object>> getLineJourney(String  lineId) throws Exception{
		Map<String, Object> param = new TreeMap<String, Object>();
		// The same line id serves the detail, note and journey calls; only the operation name
		// differs.
		param.put("pkId", lineId);
		String result = WsCall.callWS("getLineJourney", "LineWebService", param);
		// The journey reply is parsed as a list, one map per entry, not as a single record.
		List<Map<String, Object>> resultList = ProtocolHelper.parserXmlForList(result);
		return resultList;
		
	}
	
	/**
	 * 线路详情接口
	 * @param lineId 线路ID
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, Object> getLineInfoByKeyNote(String  lineId) throws Exception{
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pkId", lineId);
		// getLineInfoByKeyNote matches getLineInfoByKey except for the getLineInfoByKeyNote
		// operation name.
		String result = WsCall.callWS("getLineInfoByKeyNote", "LineWebService", param);
		Map<String, Object> resultMap = ProtocolHelper.parserXmlForDetail(result);
		return resultMap;
		
	}
}
