/*
 * Stand-in for the ksoap2 library, which no package registry serves: a SOAP answer that is a
 * plain string value.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
