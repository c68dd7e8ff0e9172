/*
 * Part of the game server stand-in (see GameServer): the contact calls (getContact, searchContact,
 * addContact, removeContact). Each answers a list of droid elements as getContactHandler reads
 * them: the droid's contacts, or the droids found.
 */
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactCalls {
	/** The most droids a search answers. */
	static final int FOUND_MAX = 20;

	private final GameServer server;

	ContactCalls(GameServer server) {
		this.server = server;
		server.register("getContact", this::getContact);
		server.register("searchContact", this::searchContact);
		server.register("addContact", this::addContact);
		server.register("removeContact", this::removeContact);
	}

	/** A droid as a contact list shows it (the e-mail only when the droid made it public). */
	public String contactXml(Droid d) {
		return Xml.element("droid", "id_droid", d.id, "name", d.name, "nickname", d.nickname, "avatar", d.avatar,
				"refresh_avatar", false, "id_country", d.idCountry, "email", d.publicEmail ? d.email : "", "groups",
				d.groups, "rank", d.rank, "credits", d.credits, "nbVictories", server.fights.victories(d.id), "nbFights",
				d.nbFights, "last_activity", d.lastActivityDays);
	}

	private String list(List<Droid> droids) {
		StringBuilder sb = new StringBuilder();
		for (Droid d : droids) {
			sb.append(contactXml(d));
		}
		return Xml.dataSet(sb.toString());
	}

	private String contactsOf(Droid d) {
		List<Droid> list = new ArrayList<Droid>();
		for (int id : d.contacts) {
			Droid c = server.state.droids.get(id);
			if (c != null) {
				list.add(c);
			}
		}
		return list(list);
	}

	private String getContact(GameServer.Request r) {
		return r.droid == null ? "" : contactsOf(r.droid);
	}

	/**
	 * searchContact (look, word): look is nickname, name, email or group, as the search screen
	 * sends it; the word is found in the field (an e-mail only whole). With look group, the words
	 * beginners and mostactive ask for the newest droids (fewest fights) and the most active ones.
	 */
	private String searchContact(GameServer.Request r) {
		if (r.droid == null) {
			return "";
		}
		String look = r.param("look"), word = r.param("word").trim().toLowerCase();
		List<Droid> found = new ArrayList<Droid>();
		for (Droid d : server.state.droids.values()) {
			if (d == r.droid) {
				continue;
			}
			boolean match;
			if (look.equals("group") && (word.equals("beginners") || word.equals("mostactive"))) {
				match = true;
			} else if (look.equals("nickname")) {
				match = d.nickname.toLowerCase().contains(word);
			} else if (look.equals("name")) {
				match = d.name.toLowerCase().contains(word);
			} else if (look.equals("email")) {
				match = d.email.equalsIgnoreCase(word);
			} else if (look.equals("group")) {
				match = d.groups.toLowerCase().contains(word);
			} else {
				match = false;
			}
			if (match && !word.equals("")) {
				found.add(d);
			}
		}
		if (look.equals("group") && word.equals("beginners")) {
			found.sort(Comparator.comparingInt((Droid d) -> d.nbFights));
		} else if (look.equals("group") && word.equals("mostactive")) {
			found.sort(Comparator.comparingInt((Droid d) -> d.lastActivityDays).thenComparingInt((Droid d) -> -d.nbFights));
		}
		return list(found.subList(0, Math.min(FOUND_MAX, found.size())));
	}

	/** The ids of id_droid_list, joined by ';' as the app joins them. */
	private List<Droid> droidsOf(GameServer.Request r) {
		List<Droid> list = new ArrayList<Droid>();
		for (String id : r.param("id_droid_list").split(";")) {
			try {
				Droid d = server.state.droids.get(Integer.parseInt(id.trim()));
				if (d != null && d != r.droid) {
					list.add(d);
				}
			} catch (NumberFormatException e) {
				// not an id: passed over
			}
		}
		return list;
	}

	/** addContact (id_droid_list): adds them; answers the contact list. */
	private String addContact(GameServer.Request r) {
		if (r.droid == null) {
			return "";
		}
		for (Droid d : droidsOf(r)) {
			r.droid.contacts.add(d.id);
		}
		return contactsOf(r.droid);
	}

	/** removeContact (id_droid_list): removes them; answers the contact list. */
	private String removeContact(GameServer.Request r) {
		if (r.droid == null) {
			return "";
		}
		for (Droid d : droidsOf(r)) {
			r.droid.contacts.remove(d.id);
		}
		return contactsOf(r.droid);
	}
}
