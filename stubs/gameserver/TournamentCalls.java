/*
 * Part of the game server stand-in (see GameServer): the tournament calls, with a small seed of
 * upcoming and finished tournaments. A ticker runs each tournament that is due: the subscribed
 * droids and the server's own are paired, the fights are computed round by round (winners go on)
 * and the results are kept.
 */
package gameserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TournamentCalls {

	/** What a droid did in a tournament. */
	public static class Result {
		public Droid droid;
		public int rankAtBegining, rankAtEnd, creditsAtBegining, creditsAtEnd, victory, defeat;
		/** Place at the end: 1 for the winner. */
		public int place;
	}

	/** A fight of a tournament. */
	public static class Fight {
		public int idFight, round, idDroid1, idDroid2, idWinner;
		public String date;
	}

	public static class Tournament {
		public int id, minRank, maxRank, maxPlayers, fee;
		public String title, description;
		public ChallengeCalls.Location location;
		/** When it is run, in ms since the epoch. */
		public long due;
		public boolean finished;
		public final List<Droid> subscribed = new ArrayList<Droid>();
		public final Map<Integer, Result> results = new LinkedHashMap<Integer, Result>();
		public final List<Fight> fights = new ArrayList<Fight>();
	}

	static final long DAY = 24L * 3600 * 1000;

	public final List<Tournament> tournaments = new ArrayList<Tournament>();
	private final GameServer server;
	private int nextId = 1;

	TournamentCalls(GameServer server) {
		this.server = server;
		long now = System.currentTimeMillis();
		// The first is due already: the ticker runs it with the server's droids at the first call.
		add("Spring cup", "Four droids, one winner.", 0, 2000, 4, 20, 1, now - DAY);
		add("Desert open", "Eight places in the sand.", 0, 2000, 8, 50, 2, now + 2 * DAY);
		add("Neon masters", "For the best ranked only.", 1000, 3000, 4, 100, 3, now + 7 * DAY);
		server.state.tickers.add(this::runDue);
		server.register("getTournamentList", this::getTournamentList);
		server.register("subscribeTournament", this::subscribeTournament);
		server.register("getFinishedTournamentDetails", this::getFinishedTournamentDetails);
	}

	public Tournament add(String title, String description, int minRank, int maxRank, int maxPlayers, int fee,
			int idLocation, long due) {
		Tournament t = new Tournament();
		t.id = nextId++;
		t.title = title;
		t.description = description;
		t.minRank = minRank;
		t.maxRank = maxRank;
		t.maxPlayers = maxPlayers;
		t.fee = fee;
		t.location = server.challenges.location(idLocation);
		t.due = due;
		tournaments.add(t);
		return t;
	}

	public Tournament tournament(int id) {
		for (Tournament t : tournaments) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	/** The tournaments, upcoming first, then finished. */
	private String getTournamentList(GameServer.Request r) {
		StringBuilder sb = new StringBuilder();
		for (Tournament t : tournaments) {
			if (!t.finished) {
				sb.append(row(t, r.droid));
			}
		}
		for (Tournament t : tournaments) {
			if (t.finished) {
				sb.append(row(t, r.droid));
			}
		}
		return Xml.dataSet(sb.toString());
	}

	/** id_tournament: the fee is paid when the droid gets a place; answers the tournament list. */
	private String subscribeTournament(GameServer.Request r) {
		Tournament t = tournament(r.intParam("id_tournament"));
		Droid d = r.droid;
		if (d != null && t != null && !t.finished && !t.subscribed.contains(d) && t.subscribed.size() < t.maxPlayers
				&& d.rank >= t.minRank && d.rank <= t.maxRank && d.credits >= t.fee) {
			d.credits -= t.fee;
			t.subscribed.add(d);
		}
		return getTournamentList(r);
	}

	/** id_tournament: each fighter (tournament_droid) and each fight (tournament_fight). */
	private String getFinishedTournamentDetails(GameServer.Request r) {
		Tournament t = tournament(r.intParam("id_tournament"));
		if (t == null || !t.finished) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Result res : t.results.values()) {
			Droid d = res.droid;
			sb.append(Xml.element("tournament_droid", "id_droid", d.id, "nickname", d.nickname, "name", d.name,
					"nbFights", d.nbFights, "last_activity", d.lastActivityDays, "avatar", d.avatar, "id_country",
					d.idCountry, "rank", d.rank, "credits", d.credits, "email", d.publicEmail ? d.email : "", "groups",
					d.groups, "tournament_rank_at_end", res.place, "defeat", res.defeat, "victory", res.victory,
					"rank_at_begining", res.rankAtBegining, "rank_at_end", res.rankAtEnd, "credits_at_begining",
					res.creditsAtBegining, "credits_at_end", res.creditsAtEnd));
		}
		for (Fight f : t.fights) {
			sb.append(Xml.element("tournament_fight", "id_fight", f.idFight, "round_nbr", f.round, "id_droid_1",
					f.idDroid1, "id_droid_2", f.idDroid2, "id_droid_winner", f.idWinner, "date_", f.date));
		}
		return Xml.dataSet(sb.toString());
	}

	private String row(Tournament t, Droid d) {
		int players = t.finished ? t.results.size() : t.subscribed.size();
		return Xml.element("row", "id_tournament", t.id, "date_", date(t.due), "min_rank", t.minRank, "max_rank",
				t.maxRank, "max_nbr_player", t.maxPlayers, "nbr_player", players, "title", t.title, "description",
				t.description, "finished", t.finished, "credits_played", t.fee, "location_name", t.location.name,
				"location_photo", t.location.photo, "id_country", t.location.idCountry, "subscribed",
				d != null && (t.subscribed.contains(d) || t.results.containsKey(d.id)) ? "true" : "");
	}

	private static String date(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/** Runs every tournament that is due. */
	void runDue() {
		long now = System.currentTimeMillis();
		for (Tournament t : tournaments) {
			if (!t.finished && t.due <= now) {
				run(t);
			}
		}
	}

	/**
	 * The subscribed droids, then the server's own droids, fill the places up to the largest power of
	 * two that fits; each round pairs them in order, the winners go on. The places: 1 the winner, 2
	 * the last loser, then those out in the same round share the place after the ones still in.
	 * The winner takes the fees paid; each fight counts for both droids as server.fights counts it.
	 */
	void run(Tournament t) {
		List<Droid> fighters = new ArrayList<Droid>(t.subscribed);
		for (Droid d : server.state.serverDroids()) {
			if (fighters.size() < t.maxPlayers && !fighters.contains(d)) {
				fighters.add(d);
			}
		}
		int size = 1;
		while (size * 2 <= fighters.size()) {
			size *= 2;
		}
		fighters = new ArrayList<Droid>(fighters.subList(0, Math.min(size, fighters.size())));
		for (Droid d : fighters) {
			Result res = new Result();
			res.droid = d;
			res.rankAtBegining = d.rank;
			// A subscribed droid paid its fee already.
			res.creditsAtBegining = d.credits + (t.subscribed.contains(d) ? t.fee : 0);
			t.results.put(d.id, res);
		}
		String date = date(t.due);
		int round = 1;
		while (fighters.size() > 1) {
			List<Droid> next = new ArrayList<Droid>();
			for (int n = 0; n + 1 < fighters.size(); n += 2) {
				Droid a = fighters.get(n), b = fighters.get(n + 1);
				Fight f = new Fight();
				f.idFight = server.fights.fight(a, b);
				f.round = round;
				f.idDroid1 = a.id;
				f.idDroid2 = b.id;
				f.idWinner = server.fights.winner(f.idFight);
				f.date = date;
				t.fights.add(f);
				Droid winner = f.idWinner == a.id ? a : b, loser = winner == a ? b : a;
				t.results.get(winner.id).victory++;
				t.results.get(loser.id).defeat++;
				t.results.get(loser.id).place = fighters.size() / 2 + 1;
				next.add(winner);
			}
			fighters = next;
			round++;
		}
		if (fighters.size() == 1) {
			Droid champion = fighters.get(0);
			t.results.get(champion.id).place = 1;
			champion.credits += t.fee * t.subscribed.size();
		}
		for (Result res : t.results.values()) {
			res.rankAtEnd = res.droid.rank;
			res.creditsAtEnd = res.droid.credits;
		}
		t.finished = true;
		for (Droid d : t.subscribed) {
			if (!t.results.containsKey(d.id)) {
				continue;
			}
			server.state.notify(d, "tournament_over", "id_tournament:" + t.id + ";title:" + t.title + ";place:"
					+ t.results.get(d.id).place, "_title_ is over: you took place _place_.");
		}
	}
}
