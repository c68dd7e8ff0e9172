/*
 * Part of the game server stand-in (see GameServer): computes fights between two droids from their
 * stats and tactics, keeps them, and answers getFight.
 *
 * A fight is worked out in steps of 100 ms of fight time on a field of game pixels (480 wide, as
 * the app's replay draws it; droid 1 starts at the bottom, droid 2 at the top). Whenever a droid
 * is free, its tactics are tried in order (the first whose conditions all hold runs its actions:
 * switch weapon or wait), then it moves or shoots: speedPercent is how often it moves,
 * agressivePercent how close it goes, moveSpeed how fast, movePrecision how near it lands to where
 * it meant; shootPrecision is its chance to hit, shootSpeed how soon it shoots again (up to half
 * a second more than the weapon's firing rate for a droid that never trained it). A shot hits where the target is when the bullet
 * arrives. The fight ends when a droid's health (100) reaches 0, or after a minute, when the one
 * with more health left wins. Times are ms from the fight start.
 */
package gameserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Fights {

	/** A weapon: what a fight needs of it, and what weapon lists show. */
	public static class Weapon {
		public final int id;
		public final String name;
		public final int price;
		public final int damage;
		/** ms between two shots. */
		public final int firingRate;
		/** pixels per second. */
		public final int bulletSpeed;
		public final int magazineSize;
		/** 100 is a straight trajectory. */
		public final int parabolicCoef;
		/** Not 0: the shot explodes at its end. */
		public final int timeToExplode;
		public final boolean isBeam;
		public final int minimumRank;

		Weapon(int id, String name, int price, int damage, int firingRate, int bulletSpeed, int magazineSize,
				int parabolicCoef, int timeToExplode, boolean isBeam, int minimumRank) {
			this.id = id;
			this.name = name;
			this.price = price;
			this.damage = damage;
			this.firingRate = firingRate;
			this.bulletSpeed = bulletSpeed;
			this.magazineSize = magazineSize;
			this.parabolicCoef = parabolicCoef;
			this.timeToExplode = timeToExplode;
			this.isBeam = isBeam;
			this.minimumRank = minimumRank;
		}

		/** The image name part: weapon_ID (the app adds .png). */
		public String avatar() {
			return "weapon_" + id;
		}
	}

	/** The weapons of the stand-in (seed data). */
	public static final List<Weapon> WEAPONS = new ArrayList<Weapon>();
	static {
		WEAPONS.add(new Weapon(1, "Blaster", 0, 10, 600, 400, 10, 100, 0, false, 0));
		WEAPONS.add(new Weapon(2, "Heavy cannon", 300, 18, 1200, 300, 6, 100, 0, false, 900));
		WEAPONS.add(new Weapon(3, "Grenade launcher", 500, 25, 2000, 200, 4, 200, 1, false, 1000));
		WEAPONS.add(new Weapon(4, "Laser", 700, 8, 500, 0, 12, 100, 0, true, 1100));
		WEAPONS.add(new Weapon(5, "Rocket launcher", 900, 30, 2500, 250, 3, 100, 1, false, 1200));
	}

	public static Weapon weapon(int id) {
		for (Weapon w : WEAPONS) {
			if (w.id == id) {
				return w;
			}
		}
		return WEAPONS.get(0);
	}

	/** A move as playFightHandler reads an element m. */
	public static class Move {
		public int idDroid, time, rotationDuration, duration, xFrom, yFrom, xTo, yTo;
	}

	/** A shot as playFightHandler reads an element s: one leg from (xFrom, yFrom) at time to (xTo, yTo) at timeTo. */
	public static class Shot {
		public int idDroid, idWeapon, time, damage, xFrom, yFrom, xTo, yTo, timeTo;
	}

	/** A kept fight. */
	public static class Fight {
		public int id;
		public int idDroid1, idDroid2;
		public String date;
		public String type = "fight";
		public int duration;
		public int winner;
		public int health1 = 100, health2 = 100;
		public final List<Move> moves = new ArrayList<Move>();
		public final List<Shot> shots = new ArrayList<Shot>();
		public final Set<Integer> weaponIds = new LinkedHashSet<Integer>();

		/** The answer of getFight: header Schema1, then the moves m, shoots s and weapons w. */
		public String toXml() {
			StringBuilder sb = new StringBuilder("<NewDataSet>");
			sb.append(Xml.element("Schema1", "id_fight", id, "id_droid_1", idDroid1, "id_droid_2", idDroid2, "date_", date,
					"duration", duration, "type", type));
			for (Move m : moves) {
				sb.append(Xml.element("m", "id_droid", m.idDroid, "time", m.time, "rotation_duration",
						m.rotationDuration, "duration", m.duration, "xFrom", m.xFrom, "yFrom", m.yFrom, "xTo", m.xTo,
						"yTo", m.yTo));
			}
			for (Shot s : shots) {
				sb.append(Xml.element("s", "id_droid", s.idDroid, "id_weapon", s.idWeapon, "time", s.time, "damage",
						s.damage, "xFrom", s.xFrom, "yFrom", s.yFrom, "xTo", s.xTo, "yTo", s.yTo, "timeTo", s.timeTo));
			}
			for (int id : weaponIds) {
				Weapon w = weapon(id);
				sb.append(Xml.element("w", "id_weapon", w.id, "avatar", w.avatar(), "time_to_explode", w.timeToExplode,
						"parabolic_coef", w.parabolicCoef, "is_beam", w.isBeam));
			}
			return sb.append("</NewDataSet>").toString();
		}
	}

	static final int STEP = 100, MAX_TIME = 60000;
	static final int X_MIN = 60, X_MAX = 420, Y_MIN = 180, Y_MAX = 700;

	private final GameServer server;
	private final Map<Integer, Fight> fights = new LinkedHashMap<Integer, Fight>();
	private int nextId = 1;

	Fights(GameServer server) {
		this.server = server;
		server.register("getFight", this::getFight);
	}

	/** Computes a fight between a and b, keeps it and gives its id_fight; counts it for both. */
	public int fight(Droid a, Droid b) {
		Fight f = compute(a, b);
		Droid winner = f.winner == a.id ? a : b;
		Droid loser = winner == a ? b : a;
		a.nbFights++;
		b.nbFights++;
		winner.rank += 10;
		winner.credits += 10;
		loser.rank = Math.max(0, loser.rank - 10);
		return f.id;
	}

	/** Computes and keeps a fight as fight does, but counts it for neither droid (a test of tactics). */
	public int trial(Droid a, Droid b) {
		Fight f = compute(a, b);
		f.type = "test";
		return f.id;
	}

	/** The id_droid of the winner of a kept fight (0 for an unknown fight). */
	public int winner(int idFight) {
		Fight f = fights.get(idFight);
		return f == null ? 0 : f.winner;
	}

	/** The fights a droid won, of those that count. */
	public int victories(int idDroid) {
		int n = 0;
		for (Fight f : fights.values()) {
			if (f.winner == idDroid && !f.type.equals("test")) {
				n++;
			}
		}
		return n;
	}

	/** A kept fight, or null. */
	public Fight get(int idFight) {
		return fights.get(idFight);
	}

	/** getFight (id_fight): the fight as playFightHandler reads it; an empty answer for an unknown fight. */
	private String getFight(GameServer.Request r) {
		Fight f = fights.get(r.intParam("id_fight"));
		return f == null ? "" : f.toXml();
	}

	/** One droid in a fight being computed. */
	private static class Side {
		Droid droid;
		Side other;
		int x, y;
		Move move;
		int health = 100;
		int weapon;
		int[] ammo;
		int freeAt;
		int missed;
		int[] tacticRunAt, tacticHealthAt;
		boolean first = true;

		int[] at(int t) {
			Move m = move;
			if (m == null || t >= m.time + m.duration) {
				return new int[] { x, y };
			}
			if (t < m.time + m.rotationDuration) {
				return new int[] { m.xFrom, m.yFrom };
			}
			int d = t - m.time - m.rotationDuration, all = m.duration - m.rotationDuration;
			return new int[] { m.xFrom + (m.xTo - m.xFrom) * d / all, m.yFrom + (m.yTo - m.yFrom) * d / all };
		}

		Weapon weapon() {
			return Fights.weapon(droid.weapons.isEmpty() ? 1 : droid.weapons.get(weapon));
		}
	}

	private Fight compute(Droid a, Droid b) {
		Fight f = new Fight();
		f.id = nextId++;
		f.idDroid1 = a.id;
		f.idDroid2 = b.id;
		f.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Random random = new Random(31L * f.id + 7L * a.id + b.id);
		Side s1 = side(a, 240, Y_MAX - 40), s2 = side(b, 240, Y_MIN + 40);
		s1.other = s2;
		s2.other = s1;
		List<Shot> flying = new ArrayList<Shot>();
		int end = -1;
		Shot last = null;
		for (int t = 0; t < MAX_TIME && end < 0; t += STEP) {
			// the shots that arrive by now hit, in the order they arrive
			List<Shot> arrived = new ArrayList<Shot>();
			for (Shot s : flying) {
				if (s.timeTo <= t) {
					arrived.add(s);
				}
			}
			flying.removeAll(arrived);
			arrived.sort((x, y) -> x.timeTo - y.timeTo);
			for (Shot s : arrived) {
				Side target = s.idDroid == a.id ? s2 : s1;
				target.health -= s.damage;
				if (target.health <= 0) {
					end = s.timeTo;
					last = s;
					break;
				}
			}
			if (end >= 0) {
				break;
			}
			for (Side s : t / STEP % 2 == 0 ? new Side[] { s1, s2 } : new Side[] { s2, s1 }) {
				if (t >= s.freeAt) {
					act(s, t, random, f, flying);
				}
			}
		}
		f.health1 = s1.health;
		f.health2 = s2.health;
		if (end < 0) {
			f.duration = MAX_TIME;
			f.winner = s2.health > s1.health ? b.id : a.id;
		} else {
			// what would come after the last hit is not shown
			int lastIndex = f.shots.indexOf(last);
			for (int n = f.shots.size() - 1; n >= 0; n--) {
				if (f.shots.get(n).timeTo > end || (f.shots.get(n).timeTo == end && n > lastIndex)) {
					f.shots.remove(n);
				}
			}
			for (int n = f.moves.size() - 1; n >= 0; n--) {
				if (f.moves.get(n).time > end) {
					f.moves.remove(n);
				}
			}
			f.duration = end + 1500;
			f.winner = s1.health <= 0 ? b.id : a.id;
		}
		for (Shot s : f.shots) {
			f.weaponIds.add(s.idWeapon);
		}
		fights.put(f.id, f);
		return f;
	}

	private static Side side(Droid d, int x, int y) {
		Side s = new Side();
		s.droid = d;
		s.x = x;
		s.y = y;
		s.ammo = new int[Math.max(1, d.weapons.size())];
		for (int n = 0; n < s.ammo.length; n++) {
			s.ammo[n] = -1;
		}
		s.tacticRunAt = new int[d.tactics.size()];
		s.tacticHealthAt = new int[d.tactics.size()];
		for (int n = 0; n < s.tacticHealthAt.length; n++) {
			s.tacticHealthAt[n] = 100;
		}
		return s;
	}

	/** The free droid s does its next thing at time t. */
	private void act(Side s, int t, Random random, Fight f, List<Shot> flying) {
		if (s.first) {
			// it walks onto the field first
			s.first = false;
			move(s, t, s.x + (random.nextBoolean() ? 1 : -1) * (40 + random.nextInt(80)), s.y, 0, f);
			return;
		}
		int wait = tactics(s, t);
		if (wait > 0) {
			s.freeAt = t + wait;
			return;
		}
		if (s.ammo[s.weapon] < 0) {
			s.ammo[s.weapon] = s.weapon().magazineSize;
		}
		if (s.ammo[s.weapon] == 0) {
			// reload
			s.ammo[s.weapon] = s.weapon().magazineSize;
			s.freeAt = t + 2000;
			return;
		}
		if (random.nextInt(100) < s.droid.speedPercent * 6 / 10) {
			int[] me = s.at(t), him = s.other.at(t);
			double dx = him[0] - me[0], dy = him[1] - me[1];
			double dist = Math.max(1, length(dx, dy));
			// aggressive droids go closer, the others keep away; and each steps aside a little
			int wanted = Math.max(200, 520 - 3 * clamp(s.droid.agressivePercent));
			double step = dist - wanted;
			int side = (random.nextBoolean() ? 1 : -1) * (60 + random.nextInt(90));
			int error = 100 - clamp(s.droid.movePrecision);
			int x = (int) (me[0] + dx / dist * step - dy / dist * side) + random.nextInt(error + 1) - error / 2;
			int y = (int) (me[1] + dy / dist * step + dx / dist * side) + random.nextInt(error + 1) - error / 2;
			move(s, t, x, y, 100 + 2 * (100 - clamp(s.droid.moveSpeed)), f);
		} else {
			shoot(s, t, random, f, flying);
		}
	}

	/** Runs the first tactic whose conditions all hold; gives the ms to wait that it asks for. */
	private static int tactics(Side s, int t) {
		List<String[]> tactics = s.droid.tactics;
		for (int n = 0; n < tactics.size(); n++) {
			boolean holds = true;
			for (String c : tactics.get(n)[0].split(",")) {
				holds &= condition(s, c.trim(), t, n);
			}
			if (!holds) {
				continue;
			}
			s.tacticRunAt[n] = t;
			s.tacticHealthAt[n] = s.health;
			int wait = 0;
			for (String action : tactics.get(n)[1].split(",")) {
				action = action.trim();
				int count = s.ammo.length;
				if (action.equals("use_next_weapon")) {
					s.weapon = (s.weapon + 1) % count;
				} else if (action.startsWith("use_weapon_")) {
					int w = number(action) - 1;
					if (w >= 0 && w < count) {
						s.weapon = w;
					}
				} else if (action.startsWith("wait_")) {
					wait += 1000 * number(action);
				}
			}
			return wait;
		}
		return 0;
	}

	private static boolean condition(Side s, String c, int t, int tactic) {
		int v = number(c);
		if (c.startsWith("health_more_")) {
			return s.health > v;
		} else if (c.startsWith("health_less_")) {
			return s.health < v;
		} else if (c.endsWith("_missed_shoots")) {
			return s.missed >= v;
		} else if (c.startsWith("loop_")) {
			return t - s.tacticRunAt[tactic] >= 1000 * v;
		} else if (c.startsWith("health_loose_")) {
			return s.tacticHealthAt[tactic] - s.health >= v;
		} else if (c.equals("empty_armo")) {
			return s.ammo[s.weapon] == 0;
		}
		return false;
	}

	/** The number in a keyword: 80 in health_more_80, 3 in wait_3_sec, 5 in 5_missed_shoots. */
	private static int number(String keyword) {
		for (String part : keyword.split("_")) {
			if (part.matches("[0-9]+")) {
				return Integer.parseInt(part);
			}
		}
		return 0;
	}

	/** The same on every machine (sqrt is exactly rounded), so a fight is too. */
	private static double length(double dx, double dy) {
		return Math.sqrt(dx * dx + dy * dy);
	}

	private static int clamp(int stat) {
		return Math.max(0, Math.min(100, stat));
	}

	/**
	 * A coordinate moved one pixel toward the middle when it equals the start's: the replay turns
	 * a droid or a cannon by the angle of the line, and it reads a line straight along an axis as
	 * pointing up.
	 */
	private static int offAxis(int to, int from, int middle) {
		return to != from ? to : to < middle ? to + 1 : to - 1;
	}

	private static void move(Side s, int t, int x, int y, int rotation, Fight f) {
		x = Math.max(X_MIN, Math.min(X_MAX, x));
		y = Math.max(Y_MIN, Math.min(Y_MAX, y));
		int[] from = s.at(t);
		if (Math.abs(x - from[0]) + Math.abs(y - from[1]) < 20) {
			// always somewhere else (the replay turns the droid toward where it goes)
			x = from[0] > 240 ? from[0] - 40 : from[0] + 40;
		}
		x = offAxis(x, from[0], 240);
		y = offAxis(y, from[1], (Y_MIN + Y_MAX) / 2);
		int speed = 60 + 2 * clamp(s.droid.moveSpeed);
		Move m = new Move();
		m.idDroid = s.droid.id;
		m.time = t;
		m.rotationDuration = rotation;
		m.duration = rotation + (int) (length(x - from[0], y - from[1]) * 1000 / speed);
		m.xFrom = from[0];
		m.yFrom = from[1];
		m.xTo = x;
		m.yTo = y;
		f.moves.add(m);
		s.move = m;
		s.x = x;
		s.y = y;
		s.freeAt = t + m.duration;
	}

	private static void shoot(Side s, int t, Random random, Fight f, List<Shot> flying) {
		Weapon w = s.weapon();
		int[] me = s.at(t), him = s.other.at(t);
		double dist = length(him[0] - me[0], him[1] - me[1]);
		int flight = w.isBeam ? 300 : Math.max(200, (int) (dist * 1000 / w.bulletSpeed));
		int[] there = s.other.at(t + flight);
		boolean moving = there[0] != him[0] || there[1] != him[1];
		int chance = 25 + 2 * clamp(s.droid.shootPrecision) / 3 - (int) dist / 20 - (moving ? 15 : 0);
		boolean hit = random.nextInt(100) < Math.max(5, Math.min(95, chance));
		Shot shot = new Shot();
		shot.idDroid = s.droid.id;
		shot.idWeapon = w.id;
		shot.time = t;
		shot.xFrom = me[0];
		shot.yFrom = me[1];
		shot.timeTo = t + flight;
		if (hit) {
			shot.damage = w.damage * (80 + random.nextInt(41)) / 100;
			shot.xTo = there[0];
			shot.yTo = there[1];
			s.missed = 0;
		} else {
			int off = (random.nextBoolean() ? 1 : -1) * (40 + random.nextInt(40));
			shot.xTo = there[0] + off;
			shot.yTo = there[1] + off / 2;
			s.missed++;
		}
		shot.xTo = offAxis(shot.xTo, shot.xFrom, 240);
		shot.yTo = offAxis(shot.yTo, shot.yFrom, (Y_MIN + Y_MAX) / 2);
		f.shots.add(shot);
		flying.add(shot);
		s.ammo[s.weapon]--;
		s.freeAt = t + w.firingRate + 5 * (100 - clamp(s.droid.shootSpeed));
	}
}
