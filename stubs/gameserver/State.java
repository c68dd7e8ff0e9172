/*
 * Part of the game server stand-in (see GameServer): its in-memory state, with a small plain seed.
 * Each kind of call keeps what is its own in its own class; what several share is here.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
	/** The label of the link button of each keyword's details screen. */
	private static final Map<String, String> LINK_LABELS = new HashMap<String, String>();
	static {
		String[] labels = { "information", "Close", "update_avatar", "Edit my avatar", "update_email",
				"Update my e-mail", "new_version", "Get the new version", "training_intro", "Go to training",
				"intelligence_intro", "Set up my intelligence", "mini_fight_intro", "Go to mini fights",
				"mini_fight_over", "See the fight", "challenge_new", "See the challenge", "challenge_waiting",
				"See the challenge", "challenge_over", "See the result", "tournament_over", "See the results" };
		for (int n = 0; n < labels.length; n += 2) {
			LINK_LABELS.put(labels[n], labels[n + 1]);
		}
	}

	/** A notification as getNotificationHandler reads it. */
	public static class Notification {
		public int id;
		public int idDroid;
		public boolean isNew = true;
		/** When it was made (System.currentTimeMillis()); date_ is its age in minutes at each answer. */
		public long made = System.currentTimeMillis();
		public String keyword, param = "", description = "", linkLabel = "", linkPage = "", img = "";

		public String toXml() {
			long date = (System.currentTimeMillis() - made) / 60000;
			return Xml.element("notification", "id_notification", id, "is_new", isNew, "date_", date, "param", param,
					"keyword", keyword, "description", description, "link_label", linkLabel, "link_page", linkPage,
					"img", img);
		}
	}

	public final Map<Integer, Droid> droids = new LinkedHashMap<Integer, Droid>();
	/** id_country, name, x, y (x and y on a 320 pixel wide map). */
	public final List<Object[]> countries = new ArrayList<Object[]>();
	public final List<Notification> notifications = new ArrayList<Notification>();
	public final Map<String, byte[]> avatarImages = new HashMap<String, byte[]>();
	public int avatarUploads;
	/** Work that runs before each call, such as running the tournaments that are due. */
	public final List<Runnable> tickers = new ArrayList<Runnable>();
	private int nextDroidId = 1;
	private int nextNotificationId = 1;

	public State() {
		countries.add(new Object[] { 1, "France", 160, 60 });
		countries.add(new Object[] { 2, "United Kingdom", 150, 50 });
		countries.add(new Object[] { 3, "United States", 60, 70 });
		countries.add(new Object[] { 4, "Japan", 280, 75 });
		String[] names = { "Rusty", "Bolt", "Sparky", "Gizmo", "Titan" };
		for (int n = 0; n < names.length; n++) {
			Droid d = newDroid(names[n]);
			d.idCountry = 1 + n % countries.size();
			d.rank = 900 + 60 * n;
			d.credits = 300 + 100 * n;
			d.nbFights = 3 * n;
			d.lastActivityDays = n;
			d.moveSpeed = 10 + 15 * n;
			d.movePrecision = 15 + 12 * n;
			d.shootSpeed = 25 + 14 * n;
			d.shootPrecision = 20 + 15 * n;
			d.agressivePercent = 30 + 10 * n;
			d.speedPercent = 70 - 10 * n;
			d.email = names[n].toLowerCase() + "@droids.example";
			d.groups = n % 2 == 0 ? "Scrapyard" : "Foundry";
		}
	}

	public Droid newDroid(String nickname) {
		Droid d = new Droid(nextDroidId++, nickname);
		droids.put(d.id, d);
		return d;
	}

	public Droid droidOfSession(String session) {
		if (session == null || session.equals("")) {
			return null;
		}
		for (Droid d : droids.values()) {
			if (session.equals(d.session)) {
				return d;
			}
		}
		return null;
	}

	/** The droids that no player plays. */
	public List<Droid> serverDroids() {
		List<Droid> list = new ArrayList<Droid>();
		for (Droid d : droids.values()) {
			if (d.session == null) {
				list.add(d);
			}
		}
		return list;
	}

	public Notification notify(Droid to, String keyword, String param, String description) {
		Notification n = new Notification();
		n.id = nextNotificationId++;
		n.idDroid = to.id;
		n.keyword = keyword;
		n.param = param;
		n.description = description;
		n.linkLabel = LINK_LABELS.getOrDefault(keyword, "");
		notifications.add(0, n);
		return n;
	}

	public List<Notification> notificationsOf(Droid d) {
		List<Notification> list = new ArrayList<Notification>();
		for (Notification n : notifications) {
			if (n.idDroid == d.id) {
				list.add(n);
			}
		}
		return list;
	}

	public int newNotificationCount(Droid d) {
		int count = 0;
		for (Notification n : notificationsOf(d)) {
			if (n.isNew) {
				count++;
			}
		}
		return count;
	}

	/** The answer of createAccount, loginUser and transfertAccount: droid, tactics, countries, notifications. */
	public String loginAnswer(Droid d, String controlerUnit) {
		StringBuilder sb = new StringBuilder(d.toXml(controlerUnit, newNotificationCount(d)));
		for (String[] t : d.tactics) {
			sb.append(Xml.element("tactic", "condition_list", t[0], "action_list", t[1]));
		}
		for (Object[] c : countries) {
			sb.append(Xml.element("country", "id_country", c[0], "name", c[1], "x", c[2], "y", c[3]));
		}
		for (Notification n : notificationsOf(d)) {
			sb.append(n.toXml());
		}
		return Xml.dataSet(sb.toString());
	}

	void tick() {
		for (Runnable r : tickers) {
			r.run();
		}
	}
}
