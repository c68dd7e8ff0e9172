/*
 * Part of the game server stand-in (see GameServer): the weapon list, the droid's basic
 * intelligence and tactics, and the test fight of its tactics.
 */
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntelligenceCalls {
	/** The condition and action keywords a tactic may hold. */
	static final List<String> CONDITIONS = Arrays.asList("health_more_80", "health_more_60", "health_more_40",
			"health_more_20", "health_less_80", "health_less_60", "health_less_40", "health_less_20", "3_missed_shoots",
			"5_missed_shoots", "10_missed_shoots", "loop_3_sec", "loop_5_sec", "loop_10_sec", "health_loose_5",
			"health_loose_10", "health_loose_20", "empty_armo");
	static final List<String> ACTIONS = Arrays.asList("use_next_weapon", "use_weapon_1", "use_weapon_2", "use_weapon_3",
			"use_weapon_4", "use_weapon_5", "wait_1_sec", "wait_3_sec", "wait_5_sec");

	private final GameServer server;

	IntelligenceCalls(GameServer server) {
		this.server = server;
		server.register("getWeaponList", this::getWeaponList);
		server.register("changeBasicTactic", this::changeBasicTactic);
		server.register("changeTactic", this::changeTactic);
		server.register("testTactic", this::testTactic);
	}

	/**
	 * getWeaponList: every weapon of the stand-in (Fights.WEAPONS) as getWeaponHandler reads it;
	 * selected tells whether the droid has it. firing_rate is given in shots a minute.
	 */
	private String getWeaponList(GameServer.Request r) {
		if (r.droid == null) {
			return "error";
		}
		StringBuilder sb = new StringBuilder();
		for (Fights.Weapon w : Fights.WEAPONS) {
			sb.append(Xml.element("weapon", "id_weapon", w.id, "name_apk", w.avatar(), "name", w.name, "avatar",
					w.avatar(), "price", w.price, "firing_rate", 60000 / w.firingRate, "damage", w.damage,
					"parabolic_coef", w.parabolicCoef, "bullet_speed", w.bulletSpeed, "time_to_explode",
					w.timeToExplode, "magazine_size", w.magazineSize, "minimum_rank", w.minimumRank, "is_beam",
					w.isBeam, "selected", r.droid.weapons.contains(w.id)));
		}
		return Xml.dataSet(sb.toString());
	}

	/** changeBasicTactic (agressivePercent, speedPercent): each a percent, 0 to 100. */
	private String changeBasicTactic(GameServer.Request r) {
		if (r.droid == null || !isPercent(r.param("agressivePercent")) || !isPercent(r.param("speedPercent"))) {
			return "error";
		}
		r.droid.agressivePercent = r.intParam("agressivePercent");
		r.droid.speedPercent = r.intParam("speedPercent");
		return "ok";
	}

	private static boolean isPercent(String value) {
		if (!value.trim().matches("[0-9]{1,3}")) {
			return false;
		}
		return Integer.parseInt(value.trim()) <= 100;
	}

	/**
	 * changeTactic (list_condition_list, list_action_list): the tactics in order, joined by "|",
	 * each a comma-separated list of keywords. The droid keeps at least one tactic, and only known
	 * keywords.
	 */
	private String changeTactic(GameServer.Request r) {
		if (r.droid == null) {
			return "error";
		}
		String[] conditions = r.param("list_condition_list").split("\\|", -1);
		String[] actions = r.param("list_action_list").split("\\|", -1);
		if (conditions.length != actions.length || r.param("list_condition_list").equals("")) {
			return "error";
		}
		List<String[]> tactics = new ArrayList<String[]>();
		for (int n = 0; n < conditions.length; n++) {
			if (!known(conditions[n], CONDITIONS) || !known(actions[n], ACTIONS)) {
				return "error";
			}
			tactics.add(new String[] { conditions[n], actions[n] });
		}
		r.droid.tactics.clear();
		r.droid.tactics.addAll(tactics);
		return "ok";
	}

	private static boolean known(String list, List<String> keywords) {
		for (String k : list.split(",", -1)) {
			if (!keywords.contains(k)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * testTactic (difficulty, 0 to 100): a fight of the droid against the server droid of that
	 * difficulty (its own droids ranked by rank, 0 the weakest, 100 the strongest), answered as
	 * getFight answers. It is a trial: it counts for neither droid.
	 */
	private String testTactic(GameServer.Request r) {
		List<Droid> opponents = server.state.serverDroids();
		if (r.droid == null || opponents.isEmpty()) {
			return "error";
		}
		opponents.sort((a, b) -> a.rank - b.rank);
		int difficulty = Math.max(0, Math.min(100, r.intParam("difficulty")));
		Droid opponent = opponents.get((difficulty * (opponents.size() - 1) + 50) / 100);
		int idFight = server.fights.trial(r.droid, opponent);
		return server.fights.get(idFight).toXml();
	}
}
