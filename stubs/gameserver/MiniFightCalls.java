/*
 * Part of the game server stand-in (see GameServer): the mini fight calls. subscribeMiniFight
 * (difficulty) matches the droid with one of the server's droids by the difficulty, computes the
 * fight (Fights), keeps it in the droid's list and tells the droid it is over (mini_fight_over);
 * getLastMiniFight (start) answers that list, newest first, as getLastMiniFightHandler reads it.
 */
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniFightCalls {
	/** The highest difficulty: the new mini fight screen's bar goes from 0 to this. */
	public static final int DIFFICULTY_MAX = 100;
	/** Rows in one answer of getLastMiniFight. */
	static final int PAGE = 20;

	private final GameServer server;
	/** Each droid's mini fights (id_fight), newest first. */
	private final Map<Integer, List<Integer>> fightsOf = new HashMap<Integer, List<Integer>>();

	MiniFightCalls(GameServer server) {
		this.server = server;
		server.register("getLastMiniFight", this::getLastMiniFight);
		server.register("subscribeMiniFight", this::subscribeMiniFight);
	}

	/** The server's droids, weakest first: the difficulty picks among them. */
	public List<Droid> opponentsByStrength() {
		List<Droid> list = new ArrayList<Droid>(server.state.serverDroids());
		list.sort(Comparator.comparingInt(MiniFightCalls::strength));
		return list;
	}

	static int strength(Droid d) {
		return d.moveSpeed + d.movePrecision + d.shootPrecision + d.shootSpeed;
	}

	/** Answers the droid's mini fights left, or too_much_fights when none is left. */
	private String subscribeMiniFight(GameServer.Request r) {
		if (r.droid == null) {
			return "";
		}
		List<Droid> opponents = opponentsByStrength();
		if (r.droid.availableMiniFights <= 0 || opponents.isEmpty()) {
			return "too_much_fights";
		}
		int difficulty = Math.max(0, Math.min(DIFFICULTY_MAX, r.intParam("difficulty")));
		Droid opponent = opponents.get(Math.round((opponents.size() - 1) * difficulty / (float) DIFFICULTY_MAX));
		int id = server.fights.fight(r.droid, opponent);
		server.fights.get(id).type = "mini_fight";
		r.droid.availableMiniFights--;
		List<Integer> list = fightsOf.get(r.droid.id);
		if (list == null) {
			fightsOf.put(r.droid.id, list = new ArrayList<Integer>());
		}
		list.add(0, id);
		boolean won = server.fights.winner(id) == r.droid.id;
		server.state.notify(r.droid, "mini_fight_over", "id_fight:" + id + ";nickname:" + opponent.nickname,
				won ? "You won your mini fight against _nickname_." : "You lost your mini fight against _nickname_.");
		return "" + r.droid.availableMiniFights;
	}

	/** getLastMiniFight (start): rows of the fight and the opponent, from the start'th newest. */
	private String getLastMiniFight(GameServer.Request r) {
		if (r.droid == null) {
			return "";
		}
		List<Integer> list = fightsOf.get(r.droid.id);
		StringBuilder sb = new StringBuilder();
		int start = Math.max(0, r.intParam("start"));
		for (int n = start; list != null && n < list.size() && n < start + PAGE; n++) {
			Fights.Fight f = server.fights.get(list.get(n));
			Droid o = server.state.droids.get(f.idDroid1 == r.droid.id ? f.idDroid2 : f.idDroid1);
			sb.append(Xml.element("row", "id_fight", f.id, "date_", f.date, "duration", f.duration, "id_droid_winner",
					f.winner, "id_droid_1", f.idDroid1, "id_droid_2", f.idDroid2, "nickname", o.nickname, "name",
					o.name, "nbFights", o.nbFights, "last_activity", o.lastActivityDays, "avatar", o.avatar, "rank",
					o.rank, "credits", o.credits, "id_country", o.idCountry, "email", o.publicEmail ? o.email : "",
					"groups", o.groups));
		}
		return Xml.dataSet(sb.toString());
	}
}
