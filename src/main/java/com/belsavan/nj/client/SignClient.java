/*
 * Wraps the scenic-spot service (SightSpotWebService) and one level lookup on ToolsWebService. The
 * list and detail methods build a TreeMap of parameters, call WsCall.callWS, and return
 * ProtocolHelper's parse of the reply. getSignLevel returns nothing: pullXmlForType appends each
 * level key and name to Constants.scenicLevelValue and Constants.scenicLevelName, which callers
 * read afterwards.
 */
package com.belsavan.nj.client;

import android.util.Xml;

import com.belsavan.nj.http.WsCall;
import com.belsavan.nj.protocol.ProtocolHelper;
import com.belsavan.nj.utils.Constants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 景区接口调用
 * 
 */
public class SignClient {
	/**
	 * 景区列表接口
	 * 
	 * @param pageNum
	 *            页码
	 * @param signName
	 *            查询关键字
	 * @param signLevel
	 *            景区等级
	 * @return 景区列表 List
	 * @throws Exception
	 */
	public List<Map<String, Object>> getSignList(int pageNum, String signName,
			String signLevel) throws Exception {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pageNum", pageNum);
		// The server expects sightSpotName and sightSpotLevel, not the argument names signName and
		// signLevel.
		param.put("sightSpotName", signName);
		param.put("sightSpotLevel", signLevel);
		String result = WsCall.callWS("getSightSpotList",
				"SightSpotWebService", param);
		List<Map<String, Object>> resultList = ProtocolHelper
				.parserXmlForList(result);
		return resultList;

	}

	/**
	 * 景区详情接口
	 * 
	 * @param signId
	 *            景区ID
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, Object> getSignDetail(String signId) throws Exception {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pkId", signId);
		// The detail request uses the getSightSpotIntroductionInfoByKey operation with the id
		// under pkId.
		String result = WsCall.callWS("getSightSpotIntroductionInfoByKey",
				"SightSpotWebService", param);
		Map<String, Object> resultMap = ProtocolHelper
				.parserXmlForDetail(result);
		return resultMap;

	}

	/**
	 * 景区级别，结果追加到 Constants.scenicLevelValue / scenicLevelName
	 */
	public void getSignLevel()  {
		
		try {
			Map<String, Object> param = new TreeMap<String, Object>();
			// A fixed category code is sent as pkId, so this lookup never varies with caller
			// input.
			param.put("pkId", "03");// 分类编码，固定值
			String result = WsCall.callWS("getTypeItem", "ToolsWebService", param);
			// Every call appends to the Constants strings again, so calling twice lists every
			// level twice.
			pullXmlForType(result);
		} catch (Exception e) {
			// Exceptions are only printed. Levels appended before a mid-document failure stay in
			// Constants.
			e.printStackTrace();
		}
		
		
	}

	/**
	 * 解析分类xml返回数据
	 * 
	 * @param xmlStr
	 *            返回的xml数据
	 * @throws Exception
	 */
	public void pullXmlForType(String xmlStr) throws Exception {
		// A reply equal to W is rejected before parsing. A null reply throws NullPointerException
		// at this check.
		if (xmlStr.equals("W")) {
			throw new Exception("服务异常");
		}
		Map<String, Object> map = null;
		InputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(xmlStr.getBytes());
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inputStreamReader);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:// 文档开始
						break;
					case XmlPullParser.START_TAG:// 起始标记
						if ("item".equals(parser.getName())) {
							// The map is never filled; it only marks that the parser is inside an
							// item, so key and value tags elsewhere are skipped.
							map = new HashMap<String, Object>();
						} else if (map != null) {
							if (parser.getName().equals("key")) {
								// nextText returns the text and leaves the parser on the end tag,
								// which the next() call below steps past. Each key gets a leading
								// comma: keys 4 and 5 turn a prior value S into S,4,5.
								Constants.scenicLevelValue = Constants.scenicLevelValue+","+parser.nextText();
							} else if (parser.getName().equals("value")) {
								// Names are appended in the same order as keys, so the n-th name
								// pairs with the n-th key, provided every item has both tags.
								Constants.scenicLevelName = Constants.scenicLevelName+","+parser.nextText();
							}
						}
						break;
					case XmlPullParser.END_TAG:// 结束标记
						if ("item".equals(parser.getName())) {
							map =null;
						}
						break;
					}
					eventType = parser.next();
				}
				
			}
		} catch (Exception e) {
			// Any parse or I/O error becomes this generic exception, and the original cause is not
			// attached.
			throw new Exception("解析异常");
		}
	}
}
