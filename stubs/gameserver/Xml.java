/*
 * Part of the game server stand-in (see GameServer): builds the small XML answers.
 */
package gameserver;

public final class Xml {
	private Xml() {
	}

	/** Text escaped for an element's content. */
	public static String text(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Text escaped for an attribute value in double quotes. */
	public static String attr(Object value) {
		return text(String.valueOf(value)).replace("\"", "&quot;");
	}

	/** An empty element with the given attributes: element("droid", "id_droid", 3, "nickname", "Bob"). */
	public static String element(String name, Object... nameValues) {
		StringBuilder sb = new StringBuilder("<").append(name);
		for (int n = 0; n + 1 < nameValues.length; n += 2) {
			sb.append(' ').append(nameValues[n]).append("=\"").append(attr(nameValues[n + 1])).append('"');
		}
		return sb.append("/>").toString();
	}

	/** The usual answer: a NewDataSet holding one Schema1 with the given content. */
	public static String dataSet(String content) {
		return "<NewDataSet><Schema1>" + content + "</Schema1></NewDataSet>";
	}
}
