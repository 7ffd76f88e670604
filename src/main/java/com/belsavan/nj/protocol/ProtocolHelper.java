/*
 * Turns the XML text returned by web-service calls into maps using a pull parser. parserXmlForList
 * collects the child tags of each item element into one map per item and returns them as a list.
 * parserXmlForDetail collects every element after root into a single map. Both reject a reply of
 * exactly "W" before parsing, and both rethrow any parse failure as a new exception, so callers
 * never see the parser's own error.
 */
package com.belsavan.nj.protocol;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ProtocolHelper {
	/**
	 * 解析xml到map集和
	 */
	public static List<Map<String, Object>> parserXmlForList(String result) throws Exception{
		if(result.equals("W"))
			throw new Exception("服务异常");
		List<Map<String, Object>> showList = null;
		Map<String,Object> map = null;
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(result.getBytes());
			InputStreamReader in = new InputStreamReader(bin);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in);
			int event = parser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
					case XmlPullParser.START_DOCUMENT:
						// getEventType() starts at START_DOCUMENT, so the list always exists; a
						// document with no item elements returns an empty list.
						showList = new ArrayList<Map<String,Object>>();
						break;
					case XmlPullParser.START_TAG:
						// 遇到item元素，则创建新的map对象，当结束时，再把map对象添加到list中
						if ("item".equals(parser.getName())) {
							map = new HashMap<String,Object>();
						} else if(map != null) {
							// nextText() reads the element's text and moves to its end tag. Keys
							// are tag names, so a repeated tag keeps its last value. A child
							// holding further elements makes nextText() throw, which surfaces as
							// the parse exception.
							map.put(parser.getName(), parser.nextText());							
						}
						break;
					case XmlPullParser.END_TAG:
						if("item".equals(parser.getName()) && map != null){
							// An item enters the list only at its end tag, and tags outside any
							// item are ignored; for example, <list><item><id>1</id></item></list>
							// yields [{id=1}].
							showList.add(map);
							map = null;
						}
						break;
				}
				event = parser.next();
			}
			return showList;
		} catch (Exception e) {
			throw new Exception("解析异常");
		}
		
	}
	
	/**
	 * 解析xml到map 
	 */
	public static Map<String, Object> parserXmlForDetail(String result) throws Exception{
		if(result.equals("W"))
			throw new Exception();
		Map<String,Object> map = null;
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(result.getBytes());
			InputStreamReader in = new InputStreamReader(bin);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in);
			int event = parser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
						
					case XmlPullParser.START_TAG:
						// Every element after root, at any depth, goes into the map; a document
						// without a root element returns null.
						if ("root".equals(parser.getName())) {
							map = new HashMap<String,Object>();
						} else if(map != null) {
							map.put(parser.getName(), parser.nextText());							
						}
						break;
				}
				event = parser.next();
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("解析异常");
		}
		
	}
}
