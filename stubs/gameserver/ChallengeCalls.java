/*
 * Part of the game server stand-in (see GameServer): the challenge calls, with a small seed of
 * locations. A challenge goes from one side to the other (bet, call, dismiss); once a side calls, the
 * fight is computed and the winner takes the loser's bet. The server's own droids call at once.
 */
package gameserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChallengeCalls {

	/** A place to fight: id_location, id_country, name, fee, photo, description, description2. */
	public static class Location {
		public final int id, idCountry, fee;
		public final String name, photo, description, description2;

		Location(int id, int idCountry, String name, int fee, String photo, String description, String description2) {
			this.id = id;
			this.idCountry = idCountry;
			this.name = name;
			this.fee = fee;
			this.photo = photo;
			this.description = description;
			this.description2 = description2;
		}

		String toXml() {
			return Xml.element("location", "id_location", id, "id_country", idCountry, "name", name, "fee", fee,
					"photo", photo, "description", description, "description2", description2);
		}
	}

	/** A challenge from droid 1 to droid 2. player is the side whose turn it is (1 or 2). */
	public static class Challenge {
		public int id;
		public Droid droid1, droid2;
		public Location location;
		public String action1 = "", action2 = "";
		public int bet1, bet2;
		public int player = 2;
		public String date;
		public int idFight;
		public Droid winner;
		/** The droids that took it out of their list. */
		public final Set<Integer> hiddenFor = new HashSet<Integer>();

		boolean open() {
			return idFight == 0 && !action1.equals("dismissed") && !action2.equals("dismissed");
		}
	}

	/** Open challenges a droid may have sent at once. */
	static final int MAX_OPEN = 5;

	public final List<Location> locations = new ArrayList<Location>();
	public final List<Challenge> challenges = new ArrayList<Challenge>();
	private final GameServer server;
	private int nextId = 1;

	ChallengeCalls(GameServer server) {
		this.server = server;
		locations.add(new Location(1, 1, "Old harbour", 50, "1", "Docks and <b>cranes</b>.", "Open ground, few walls."));
		locations.add(new Location(2, 3, "Desert base", 100, "2", "Sand and <b>bunkers</b>.", "Long sight lines."));
		locations.add(new Location(3, 4, "Neon city", 200, "3", "Streets and <b>towers</b>.", "Tight corners."));
		server.register("getChallengeList", this::getChallengeList);
		server.register("getLocations", this::getLocations);
		server.register("subscribeChallenge", this::subscribeChallenge);
		server.register("answerChallenge", this::answerChallenge);
		server.register("dismissChallenge", this::dismissChallenge);
	}

	public Location location(int id) {
		for (Location l : locations) {
			if (l.id == id) {
				return l;
			}
		}
		return null;
	}

	public Challenge challenge(int id) {
		for (Challenge c : challenges) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** "yyyy-MM-dd HH:mm:ss", as the app cuts it. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String getChallengeList(GameServer.Request r) {
		return r.droid == null ? "" : list(r.droid);
	}

	private String getLocations(GameServer.Request r) {
		StringBuilder sb = new StringBuilder();
		for (Location l : locations) {
			sb.append(l.toXml());
		}
		return Xml.dataSet(sb.toString());
	}

	/** id_droid_2, id_location, add_contact: droid 2 gets the challenge, the location's fee is the first bet. */
	private String subscribeChallenge(GameServer.Request r) {
		Droid other = server.state.droids.get(r.intParam("id_droid_2"));
		Location location = location(r.intParam("id_location"));
		if (r.droid == null || other == null || other == r.droid || location == null) {
			return "";
		}
		int open = 0;
		for (Challenge c : challenges) {
			if (c.droid1 == r.droid && c.open()) {
				open++;
			}
		}
		if (open >= MAX_OPEN) {
			return "too_much_challenges";
		}
		if (r.param("add_contact").equals("true")) {
			r.droid.contacts.add(other.id);
		}
		Challenge c = new Challenge();
		c.id = nextId++;
		c.droid1 = r.droid;
		c.droid2 = other;
		c.location = location;
		c.bet1 = location.fee;
		c.date = now();
		challenges.add(c);
		if (other.session == null) {
			// The server's own droids take every challenge.
			answer(c, other, "call", 0);
		} else {
			server.state.notify(other, "challenge_new", params(c, r.droid),
					"_nickname_ challenges you at _location_ for _bet_ credits.");
		}
		return list(r.droid);
	}

	/** id_challenge, action_droid (call, bet, dismissed), bet (the new total for bet). */
	private String answerChallenge(GameServer.Request r) {
		Challenge c = challenge(r.intParam("id_challenge"));
		if (r.droid != null && c != null && c.open() && (c.droid1 == r.droid || c.droid2 == r.droid)) {
			answer(c, r.droid, r.param("action_droid"), r.intParam("bet"));
		}
		return r.droid == null ? "" : list(r.droid);
	}

	/** id_challenge_list: ids joined by ';'; each leaves the droid's list, and an open one is dismissed. */
	private String dismissChallenge(GameServer.Request r) {
		if (r.droid == null) {
			return "";
		}
		for (String id : r.param("id_challenge_list").split(";")) {
			Challenge c = id.trim().matches("[0-9]+") ? challenge(Integer.parseInt(id.trim())) : null;
			if (c != null && (c.droid1 == r.droid || c.droid2 == r.droid)) {
				if (c.open()) {
					answer(c, r.droid, "dismissed", 0);
				}
				c.hiddenFor.add(r.droid.id);
			}
		}
		return list(r.droid);
	}

	/** One side's move; a call fights at once, a bet hands the turn to the other side. Either side may dismiss. */
	void answer(Challenge c, Droid by, String action, int bet) {
		boolean first = c.droid1 == by;
		Droid other = first ? c.droid2 : c.droid1;
		if (!action.equals("dismissed") && c.player != (first ? 1 : 2)) {
			return;
		}
		if (action.equals("bet")) {
			int against = first ? c.bet2 : c.bet1;
			if (bet == against) {
				answer(c, by, "call", 0);
				return;
			}
			if (bet < against || bet > by.credits) {
				return;
			}
			if (first) {
				c.bet1 = bet;
				c.action1 = "bet";
			} else {
				c.bet2 = bet;
				c.action2 = "bet";
			}
			c.player = first ? 2 : 1;
			if (other.session == null) {
				answer(c, other, "call", 0);
			} else {
				server.state.notify(other, "challenge_waiting", params(c, by),
						"_nickname_ raised the bet to _bet_ credits at _location_.");
			}
		} else if (action.equals("call")) {
			// Calling matches the other side's bet.
			if (first) {
				c.action1 = "call";
				c.bet1 = Math.max(c.bet1, c.bet2);
			} else {
				c.action2 = "call";
				c.bet2 = Math.max(c.bet1, c.bet2);
			}
			fight(c);
		} else if (action.equals("dismissed")) {
			if (first) {
				c.action1 = "dismissed";
			} else {
				c.action2 = "dismissed";
			}
			// The turn goes to the side with the higher bet: neither side has a bet to match then.
			c.player = c.bet1 >= c.bet2 ? 1 : 2;
		}
	}

	private void fight(Challenge c) {
		c.idFight = server.fights.fight(c.droid1, c.droid2);
		c.winner = server.fights.winner(c.idFight) == c.droid1.id ? c.droid1 : c.droid2;
		Droid loser = c.winner == c.droid1 ? c.droid2 : c.droid1;
		int stake = c.winner == c.droid1 ? c.bet2 : c.bet1;
		c.winner.credits += stake;
		loser.credits -= stake;
		for (Droid d : new Droid[] { c.droid1, c.droid2 }) {
			if (d.session != null) {
				server.state.notify(d, "challenge_over", params(c, d == c.droid1 ? c.droid2 : c.droid1)
						+ ";winner:" + c.winner.nickname, "Your challenge with _nickname_ at _location_ is over: _winner_ won.");
			}
		}
	}

	/** The notification params notificationDetailsActivity reads (id_challenge) and the description names. */
	private static String params(Challenge c, Droid from) {
		return "id_challenge:" + c.id + ";nickname:" + from.nickname + ";location:" + c.location.name + ";bet:"
				+ Math.max(c.bet1, c.bet2);
	}

	/** The challenges of a droid, newest first, as getChallengeListHandler reads them. */
	String list(Droid d) {
		StringBuilder sb = new StringBuilder();
		for (int n = challenges.size() - 1; n >= 0; n--) {
			Challenge c = challenges.get(n);
			if ((c.droid1 == d || c.droid2 == d) && !c.hiddenFor.contains(d.id)) {
				sb.append(Xml.element("row", "id_challenge", c.id, "id_droid_1", c.droid1.id, "nickname_droid_1",
						c.droid1.nickname, "name_droid_1", c.droid1.name, "nbFights_droid_1", c.droid1.nbFights,
						"last_activity_droid_1", c.droid1.lastActivityDays, "avatar_droid_1", c.droid1.avatar,
						"country_droid_1", c.droid1.idCountry, "id_droid_2", c.droid2.id, "nickname_droid_2",
						c.droid2.nickname, "name_droid_2", c.droid2.name, "nbFights_droid_2", c.droid2.nbFights,
						"last_activity_droid_2", c.droid2.lastActivityDays, "avatar_droid_2", c.droid2.avatar,
						"country_droid_2", c.droid2.idCountry, "action_droid_1", c.action1, "action_droid_2", c.action2,
						"bet_1", c.bet1, "bet_2", c.bet2, "player", c.player, "date_", c.date, "location_name",
						c.location.name, "location_photo", c.location.photo, "id_fight", c.idFight,
						"nickname_droid_winner", c.winner == null ? "" : c.winner.nickname));
			}
		}
		return Xml.dataSet(sb.toString());
	}
}
