// Stands in for the ksoap2 SOAP client's HttpTransportSE (not served by any registry here):
// POSTs the envelope to the service URL and parses the reply into it.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
	final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer s = factory.newSerializer();
		s.setOutput(bos, "UTF-8");
		envelope.write(s);
		byte[] body = bos.toByteArray();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			// SOAP 1.1 sends a Fault with status 500; any other error status has no envelope to read.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (code >= 400 && (code != 500 || in == null))
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			XmlPullParser p = factory.newPullParser();
			p.setInput(in, null);
			envelope.parse(p);
			in.close();
		} finally {
			conn.disconnect();
		}
	}
}
