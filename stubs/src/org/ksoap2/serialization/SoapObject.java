// Stands in for the ksoap2 SOAP client's SoapObject (not served by any registry here): the call element
// of a request, a name in a namespace with its properties in the order they were added.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ksoap2's SoapObject, this class has no getProperty or getPropertyCount; only the envelope
 * in this package reads its fields.
 */
public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}
}
