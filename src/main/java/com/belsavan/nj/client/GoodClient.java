/*
 * Wraps calls to the food service (FoodWebSevice) and one category lookup on ToolsWebService. Each
 * query method packs its arguments into a TreeMap, sends it through WsCall.callWS with an
 * operation and service name, and hands the reply string to ProtocolHelper for list or detail
 * parsing. getGoodType returns nothing. It passes its reply to pullXmlForType, which appends every
 * key and value to the shared Constants.goodTypeValue and Constants.goodTypeName strings, so
 * callers read the categories from Constants afterwards.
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
 * 美食接口调用
 * 
 */
public class GoodClient {
	/**
	 * 美食列表接口
	 * 
	 * @param pageNum
	 *            页码
	 * @param foodName
	 *            查询关键字
	 * @param foodType
	 *            类别
	 * @return 列表 List
	 * @throws Exception
	 */
	public List<Map<String, Object>> getGoodList(int pageNum, String foodName,
			String foodType) throws Exception {
		// The TreeMap keeps parameters ordered by key, so any walk over it yields foodName,
		// foodType, pageNum in that order.
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pageNum", pageNum);
		param.put("foodName", foodName);
		param.put("foodType", foodType);
		String result = WsCall.callWS("getFoodList", "FoodWebSevice", param);
		List<Map<String, Object>> resultList = ProtocolHelper
				.parserXmlForList(result);
		return resultList;

	}

	/**
	 * 美食详情接口
	 * 
	 * @param foodId
	 *            美食ID
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, Object> getGoodDetail(String foodId) throws Exception {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pkId", foodId);
		String result = WsCall.callWS("getFoodByKey", "FoodWebSevice", param);
		Map<String, Object> resultMap = ProtocolHelper
				.parserXmlForDetail(result);
		return resultMap;

	}

	/**
	 * 美食分类，结果追加到 Constants.goodTypeValue / goodTypeName
	 */
	public void getGoodType()  {
		
		try {
			Map<String, Object> param = new TreeMap<String, Object>();
			// A fixed category code is sent as pkId, so this lookup never varies with caller
			// input.
			param.put("pkId", "10");// 分类编码，固定值
			String result = WsCall.callWS("getTypeItem", "ToolsWebService", param);
			// The results land in Constants, not in a return value, and each call appends again:
			// calling twice lists every category twice.
			pullXmlForType(result);
		} catch (Exception e) {
			// Failures, including 服务异常 and 解析异常 from pullXmlForType, are only printed. Entries
			// appended before a mid-document failure stay in Constants.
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
		// A reply equal to W is rejected before any parsing. A null reply throws
		// NullPointerException at this check.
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
							// item, so key and value tags outside an item are ignored.
							map = new HashMap<String, Object>();
						} else if (map != null) {
							if (parser.getName().equals("key")) {
								// nextText returns the element text and leaves the parser on the
								// key end tag, which the next() call below steps past. Each key
								// gets a leading comma: keys 3 and 5 turn a prior value S into
								// S,3,5.
								Constants.goodTypeValue = Constants.goodTypeValue+","+parser.nextText();
							} else if (parser.getName().equals("value")) {
								Constants.goodTypeName = Constants.goodTypeName+","+parser.nextText();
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
			// Any parser or I/O error is replaced by this generic exception, and the original
			// cause is not attached.
			throw new Exception("解析异常");
		}
	}

}
