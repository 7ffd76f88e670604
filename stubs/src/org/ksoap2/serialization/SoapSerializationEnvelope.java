// Stands in for the ksoap2 SOAP client's SoapSerializationEnvelope (not served by any registry here):
// writes bodyOut as a SOAP 1.1 envelope and reads the reply's return value back.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;
	/**
	 * dotNet and version are never read, so the envelope is always SOAP 1.1; in ksoap2 both change
	 * what is written.
	 */
	public boolean dotNet;
	final int version;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	/** The first child of the response element, as its text. */
	public Object getResponse() {
		// Returns a String or null, where ksoap2 returns a SoapPrimitive for a text value and
		// throws a fault as a SoapFault.
		return bodyIn;
	}

	public void write(XmlSerializer s) throws IOException {
		SoapObject call = (SoapObject) bodyOut;
		s.startDocument("UTF-8", null);
		s.setPrefix("v", ENV);
		s.setPrefix("n0", call.namespace);
		s.startTag(ENV, "Envelope").startTag(ENV, "Body").startTag(call.namespace, call.name);
		for (int i = 0; i < call.names.size(); i++) {
			Object value = call.values.get(i);
			s.startTag("", call.names.get(i)).text(value == null ? "" : value.toString()).endTag("", call.names.get(i));
		}
		s.endTag(call.namespace, call.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
		s.endDocument();
	}

	/** Reads a reply; a SOAP Fault becomes an IOException carrying its faultstring. */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName())) {
			if (p.getEventType() == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("no SOAP Body");
		}
		p.nextTag();
		if ("Fault".equals(p.getName())) {
			String fault = "SOAP Fault";
			while (p.next() != XmlPullParser.END_DOCUMENT) {
				if (p.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(p.getName()))
					fault = p.nextText();
			}
			throw new IOException(fault);
		}
		bodyIn = p.nextTag() == XmlPullParser.START_TAG ? p.nextText() : null;
	}
}
