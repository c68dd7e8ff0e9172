/*
 * Stand-in for the ksoap2 library, which no package registry serves: a SOAP 1.1 envelope that
 * writes its request object as XML and keeps the answer the transport read back.
 */
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {
	public boolean dotNet;
	private SoapObject request;
	private Object response;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	public SoapObject getOutputSoapObject() {
		return request;
	}

	public void setResponse(Object response) {
		this.response = response;
	}

	public Object getResponse() {
		return response;
	}

	/** The request as a SOAP 1.1 envelope: each property is a child element of the method element. */
	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
				.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
		for (String[] p : request.getProperties()) {
			sb.append('<').append(p[0]).append('>').append(escape(p[1])).append("</").append(p[0]).append('>');
		}
		return sb.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
