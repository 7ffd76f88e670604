/*
 * Pins the parsing rules the screens rely on: how ProtocolHelper and the type clients treat the
 * back end's W reply and malformed XML, that each type parser keeps names and values aligned by
 * index, and how JoyClient pages and filters. Each test calls the parsers or client directly,
 * except one detail screen started with an id the back end does not know.
 */
package com.belsavan.nj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.belsavan.nj.client.GoodClient;
import com.belsavan.nj.client.JoyClient;
import com.belsavan.nj.client.ShopClient;
import com.belsavan.nj.client.SignClient;
import com.belsavan.nj.protocol.ProtocolHelper;
import com.belsavan.nj.ui.activitys.gov.good.GoodViewActivity;
import com.belsavan.nj.utils.Constants;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens rest on: reply parsing, the type lists, the entertainment list. */
public class RulesTest extends AppHost {

	/**
	 * Returns the message of the exception c throws, as the text "null" when the message is null;
	 * a call that returns normally fails the test, so every call passed here must throw.
	 */
	static String error(Callable<?> c) {
		try {
			c.call();
		} catch (Exception e) {
			return String.valueOf(e.getMessage());
		}
		throw new AssertionError("no exception");
	}

	/** "W" and bad XML are errors for every parser; a detail the back end answers "W" for toasts and closes. */
	@Test
	public void serviceErrorsAndBadXml() throws Exception {
		// The key element is closed by a value tag, so the XML is not well formed.
		String bad = "<root><item><key>01</key></value>";
		assertEquals("服务异常", error(() -> ProtocolHelper.parserXmlForList("W")));
		error(() -> ProtocolHelper.parserXmlForDetail("W"));
		assertEquals("解析异常", error(() -> ProtocolHelper.parserXmlForList(bad)));
		assertEquals("解析异常", error(() -> ProtocolHelper.parserXmlForDetail(bad)));
		assertEquals("服务异常", error(() -> { new GoodClient().pullXmlForType("W"); return null; }));
		assertEquals("解析异常", error(() -> { new ShopClient().pullXmlForType(bad); return null; }));
		assertEquals("解析异常", error(() -> { new SignClient().pullXmlForType(bad); return null; }));

		// The back end has no row with id 99 and answers W, so the screen toasts and finishes
		// itself.
		Activity a = start(GoodViewActivity.class, new Intent(app(), GoodViewActivity.class).putExtra("goodId", "99"));
		waitFor(a::isFinishing);
		assertEquals("获取数据出错!", ShadowToast.getTextOfLatestToast());
	}

	/** Each type parser appends ",key" / ",value", so index i names the same type in both lists (0 = 全部). */
	@Test
	public void typeListsLineUp() throws Exception {
		String xml = "<root><item><key>01</key><value>甲</value></item><item><key>02</key><value>乙</value></item></root>";
		// Reset before parsing because the parsers append to whatever these fields hold: "全部" plus
		// ",甲" and ",乙" gives "全部,甲,乙", and "" plus ",01" and ",02" gives ",01,02".
		Constants.goodTypeName = Constants.shopTypeName = Constants.scenicLevelName = "全部";
		Constants.goodTypeValue = Constants.shopTypeValue = Constants.scenicLevelValue = "";
		new GoodClient().pullXmlForType(xml);
		new ShopClient().pullXmlForType(xml);
		new SignClient().pullXmlForType(xml);
		for (String names : new String[] { Constants.goodTypeName, Constants.shopTypeName, Constants.scenicLevelName })
			assertEquals("全部,甲,乙", names);
		for (String values : new String[] { Constants.goodTypeValue, Constants.shopTypeValue, Constants.scenicLevelValue })
			assertEquals(",01,02", values);
	}

	@Test
	public void joyList() throws Exception {
		// Pages hold 10 rows: page 1 is full and page 2 holds the single remaining row; a
		// non-empty second argument narrows the list to 4 and a type code as third argument
		// narrows it to 2.
		JoyClient c = new JoyClient();
		List<Map<String, Object>> page = c.getJoyList("1", "", "", "025");
		assertEquals(10, page.size());
		assertEquals("钱柜KTV", page.get(0).get("joyName"));
		assertEquals("中山路100号", page.get(0).get("joyAddress"));
		page = c.getJoyList("2", "", "", "025");
		assertEquals(1, page.size());
		assertEquals("唱吧麦颂KTV", page.get(0).get("joyName"));
		assertEquals(4, c.getJoyList("1", "KTV", "", "025").size());
		page = c.getJoyList("1", "", "02", "025");
		assertEquals(2, page.size());
		assertEquals("1912酒吧街", page.get(0).get("joyName"));
	}
}
