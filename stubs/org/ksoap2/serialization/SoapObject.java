/*
 * Stand-in for the ksoap2 library, which no package registry serves: a SOAP request object with
 * only the members this app calls. It holds the namespace, the method name and the properties in
 * the order they were added.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final ArrayList<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.add(new String[] { name, value == null ? "" : value.toString() });
		return this;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public ArrayList<String[]> getProperties() {
		return properties;
	}
}
