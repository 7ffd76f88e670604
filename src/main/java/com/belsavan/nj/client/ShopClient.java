/*
 * Wraps the shop service (ShoppingWebService) and one category lookup on ToolsWebService. The list
 * and detail methods build a TreeMap of parameters, call WsCall.callWS, and return
 * ProtocolHelper's parse of the reply. getShopType returns nothing: pullXmlForType appends each
 * category key and name to Constants.shopTypeValue and Constants.shopTypeName, which callers read
 * afterwards.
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
 * 商家接口调用
 * 
 */
public class ShopClient {
	/**
	 * 商家列表接口
	 * 
	 * @param pageNum
	 *            页码
	 * @param shopName
	 *            查询关键字
	 * @param shopType
	 *            类别
	 * @return 商家列表 List
	 * @throws Exception
	 */
	public List<Map<String, Object>> getShopList(int pageNum, String shopName,
			String shopType) throws Exception {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pageNum", pageNum);
		// The server-side keys differ from the argument names: shopName goes out as shoppingName
		// and shopType as shoppingType.
		param.put("shoppingName", shopName);
		param.put("shoppingType", shopType);
		String result = WsCall.callWS("getShoppingList", "ShoppingWebService",
				param);
		List<Map<String, Object>> resultList = ProtocolHelper
				.parserXmlForList(result);
		return resultList;

	}

	/**
	 * 商家详情接口
	 * 
	 * @param shopId
	 *            商家ID
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, Object> getShopDetail(String  shopId) throws Exception {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("pkId", shopId);
		String result = WsCall.callWS("getShoppingInfoByKey",
				"ShoppingWebService", param);
		Map<String, Object> resultMap = ProtocolHelper
				.parserXmlForDetail(result);
		return resultMap;

	}
	
	/**
	 * 商家分类，结果追加到 Constants.shopTypeValue / shopTypeName
	 */
	public  void getShopType()  {
			
			try {
				Map<String, Object> param = new TreeMap<String, Object>();
				// A fixed category code is sent as pkId, so this lookup never varies with caller
				// input.
				param.put("pkId", "06");// 分类编码，固定值
				String result = WsCall.callWS("getTypeItem", "ToolsWebService", param);
				 // Every call appends to the Constants strings again, so calling twice lists every
				 // category twice.
				 pullXmlForType(result);
				
			} catch (Exception e) {
				// Exceptions are only printed. Categories appended before a mid-document failure
				// stay in Constants.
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
			// A reply equal to W is rejected before parsing. A null reply throws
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
								// The map is never filled; it only marks that the parser is inside
								// an item, so key and value tags elsewhere are skipped.
								map = new HashMap<String, Object>();
							} else if (map != null) {
								if (parser.getName().equals("key")) {
									// nextText returns the element text and leaves the parser on
									// the end tag, which the next() call below steps past. Each
									// key gets a leading comma: keys 1 and 2 turn a prior value S
									// into S,1,2.
									Constants.shopTypeValue = Constants.shopTypeValue+","+parser.nextText();
								} else if (parser.getName().equals("value")) {
									// Names are appended in the same order as keys, so the n-th
									// comma-separated name pairs with the n-th key, provided every
									// item has both tags.
									Constants.shopTypeName = Constants.shopTypeName+","+parser.nextText();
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
				// Any parse or I/O error becomes this generic exception, and the original cause is
				// not attached.
				throw new Exception("解析异常");
			}
		}
}
