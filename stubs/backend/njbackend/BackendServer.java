// Stands in for the app's SOAP 1.1 back end (<server>/services/<Service>) and its update download:
// answers the methods the app's clients call from stubs/data/backend/data.xml (on the class path) and serves the rows'
// images from stubs/data/backend/images.
package njbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackendServer {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final int PAGE = 10;
	/** service, list method, detail methods, row element, name parameter (=row field when it differs) */
	static final String[][] TABLES = {
			{ "FoodWebSevice", "getFoodList", "getFoodByKey", "food", "foodName" },
			{ "ShoppingWebService", "getShoppingList", "getShoppingInfoByKey", "shopping", "shoppingName" },
			{ "SightSpotWebService", "getSightSpotList", "getSightSpotIntroductionInfoByKey", "sight", "sightSpotName=name" },
			{ "LeisureWebService", "getLeisureList", "getLeisureInfoByKey", "leisure", "leisureTitle" },
			{ "LineWebService", "getLineList", "getLineInfoByKey getLineInfoByKeyNote", "line", "lineName=name" },
			{ "TouristWebService", "getTouristList", "getTouristInfoByKey", "tourist", "touristName=title" },
			{ "JoyWebService", "getJoyList", "", "joy", "joyName" } };

	final HttpServer server;
	final Element data;

	BackendServer(int port) throws Exception {
		InputStream in = BackendServer.class.getResourceAsStream("/backend/data.xml");
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		in.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/manager/services/", this::soap);
		server.createContext("/manager/download/", this::download);
		server.createContext("/manager/images/", this::image);
		server.start();
	}

	public static BackendServer start(int port) throws Exception {
		return new BackendServer(port);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/manager";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		System.out.println(start(Integer.getInteger("backend.port", 8088)).getUrl());
	}

	void soap(HttpExchange ex) throws IOException {
		String service = ex.getRequestURI().getPath().substring("/manager/services/".length());
		String body;
		int status = 200;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element call = firstChild(firstChild(f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement(), "Body"), null);
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					params.put(n.getLocalName(), n.getTextContent());
			String result;
			try {
				result = answer(service, call.getLocalName(), params);
			} catch (Exception e) {
				result = "W";
			}
			body = "<ns:" + call.getLocalName() + "Response xmlns:ns=\"" + esc(call.getNamespaceURI()) + "\"><ns:return>"
					+ esc(result) + "</ns:return></ns:" + call.getLocalName() + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
					+ "</faultstring></soapenv:Fault>";
		}
		byte[] out = ("<?xml version='1.0' encoding='utf-8'?><soapenv:Envelope xmlns:soapenv=\"" + ENV + "\"><soapenv:Body>" + body
				+ "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		send(ex, status, out);
	}

	void download(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/manager/download/".length());
		for (Element d : rows("download")) {
			if (d.getAttribute("name").equals(name)) {
				// The body is a counting byte pattern (0, 1, 2 … wrapping after 255) of the listed
				// size, not an installable package like the update the real download sends.
				byte[] out = new byte[Integer.parseInt(d.getAttribute("size"))];
				for (int i = 0; i < out.length; i++)
					out[i] = (byte) i;
				ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				send(ex, 200, out);
				return;
			}
		}
		ex.sendResponseHeaders(404, -1);
		ex.close();
	}

	/** A row's image from stubs/data/backend/images, 404 when there is no such file. */
	void image(HttpExchange ex) throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/backend" + ex.getRequestURI().getPath().substring("/manager".length()));
		if (in == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		ex.getResponseHeaders().set("Content-Type", "image/png");
		send(ex, 200, out.toByteArray());
	}

	static void send(HttpExchange ex, int status, byte[] out) throws IOException {
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The reply string of one method: XML, or "W" for an unknown method or id. */
	String answer(String service, String method, Map<String, String> p) throws Exception {
		if ("ToolsWebService".equals(service) && "getTypeItem".equals(method)) {
			for (Element t : rows("types"))
				if (t.getAttribute("code").equals(p.get("pkId"))) {
					StringBuilder sb = new StringBuilder("<root>");
					for (Element i : children(t))
						sb.append("<item><key>").append(esc(i.getAttribute("key"))).append("</key><value>")
								.append(esc(i.getAttribute("value"))).append("</value></item>");
					return sb.append("</root>").toString();
				}
			return "W";
		}
		if ("ToolsWebService".equals(service) && "getAllForSecond".equals(method)) {
			Element w = rows("weather").get(0);
			String latest = data.getAttribute("latest");
			return "<root><zhuantai>" + esc(w.getAttribute("zhuantai")) + "</zhuantai><fenxian>" + esc(w.getAttribute("fenxian"))
					+ "</fenxian><qiwen>" + esc(w.getAttribute("qiwen")) + "</qiwen><shidu>" + esc(w.getAttribute("shidu"))
					+ "</shidu><pics>" + esc(w.getAttribute("pics")) + "</pics><up>" + (older(p.get("arg0"), latest) ? "1" : "0") + "</up><value>"
					+ getUrl() + "/download/" + esc(rows("download").get(0).getAttribute("name")) + "</value></root>";
		}
		if ("NewsWebService".equals(service) && "getNewsList".equals(method)) {
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			List<Element> list = new ArrayList<Element>();
			for (Element n : rows("news"))
				if (n.getAttribute("end_time").compareTo(now) > 0)
					list.add(n);
			return list(list);
		}
		for (String[] t : TABLES) {
			if (!t[0].equals(service))
				continue;
			if (t[1].equals(method)) {
				String[] name = (t[4] + "=" + t[4]).split("=");
				List<Element> list = new ArrayList<Element>();
				for (Element r : rows(t[3])) {
					boolean match = true;
					for (Map.Entry<String, String> e : p.entrySet()) {
						if (e.getKey().equals("pageNum") || e.getValue().length() == 0)
							continue;
						if (e.getKey().equals(name[0]))
							match &= r.getAttribute(name[1]).contains(e.getValue());
						else
							match &= r.getAttribute(e.getKey()).equals(e.getValue());
					}
					if (match)
						list.add(r);
				}
				int from = (Integer.parseInt(p.get("pageNum").trim()) - 1) * PAGE;
				return list(list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())));
			}
			Element row = null;
			for (Element r : rows(t[3]))
				if ((r.hasAttribute("pkId") ? r.getAttribute("pkId") : r.getAttribute("id")).equals(p.get("pkId")))
					row = r;
			if (row == null)
				return "W";
			if ((" " + t[2] + " ").contains(" " + method + " "))
				return "<root>" + fields(row) + "</root>";
			if ("getLineJourney".equals(method)) {
				StringBuilder sb = new StringBuilder("<root>");
				String[] days = row.getAttribute("journey").split("\\|");
				for (int i = 0; i < days.length; i++)
					sb.append("<item><day>").append(i + 1).append("</day><journey>").append(esc(days[i])).append("</journey></item>");
				return sb.append("</root>").toString();
			}
		}
		return "W";
	}

	static String list(List<Element> rows) {
		StringBuilder sb = new StringBuilder("<root>");
		for (Element r : rows)
			sb.append("<item>").append(fields(r)).append("</item>");
		return sb.append("</root>").toString();
	}

	/** Every attribute of a data row as an element. */
	static String fields(Element r) {
		StringBuilder sb = new StringBuilder();
		NamedNodeMap a = r.getAttributes();
		for (int i = 0; i < a.getLength(); i++)
			sb.append('<').append(a.item(i).getNodeName()).append('>').append(esc(a.item(i).getNodeValue())).append("</")
					.append(a.item(i).getNodeName()).append('>');
		return sb.toString();
	}

	/** Whether dotted version v is older than latest ("1.2" < "1.10"); an empty one is older. */
	static boolean older(String v, String latest) {
		String[] a = v == null ? new String[0] : v.trim().split("\\."), b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
			if (x != y)
				return x < y;
		}
		return false;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	List<Element> rows(String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nl = data.getElementsByTagName(tag);
		for (int i = 0; i < nl.getLength(); i++)
			list.add((Element) nl.item(i));
		return list;
	}

	static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	/** The first child element named localName (any name when null). */
	static Element firstChild(Element e, String localName) throws Exception {
		for (Element c : children(e))
			if (localName == null || localName.equals(c.getLocalName()))
				return c;
		throw new Exception("no " + (localName == null ? "call" : localName) + " element");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
