/*
 * Part of the game server stand-in (see GameServer): the Home calls (notifications, votes, error
 * reports).
 */
package gameserver;

import java.util.ArrayList;
import java.util.List;

public class HomeCalls {
	/** A vote as the server got it. */
	public static class Vote {
		public final int idDroid, idNotification;
		public final String response;

		Vote(int idDroid, int idNotification, String response) {
			this.idDroid = idDroid;
			this.idNotification = idNotification;
			this.response = response;
		}
	}

	/** An error report as the server got it. */
	public static class ErrorReport {
		/** The nickname of the session's droid, or "" for an unknown session. */
		public final String nickname, message, report;

		ErrorReport(String nickname, String message, String report) {
			this.nickname = nickname;
			this.message = message;
			this.report = report;
		}
	}

	public final List<Vote> votes = new ArrayList<Vote>();
	public final List<ErrorReport> errorReports = new ArrayList<ErrorReport>();
	private final GameServer server;

	HomeCalls(GameServer server) {
		this.server = server;
		server.register("getNotificationNbr", this::getNotificationNbr);
		server.register("getNotification", this::getNotification);
		server.register("setNotificationRead", this::setNotificationRead);
		server.register("vote", this::vote);
		server.register("sendErrorReport", this::sendErrorReport);
	}

	/** The number of unread notifications. */
	private String getNotificationNbr(GameServer.Request r) {
		if (r.droid == null) {
			return "error_login";
		}
		return "" + server.state.newNotificationCount(r.droid);
	}

	/** The droid's notifications, newest first, and its credits (which Home shows again). */
	private String getNotification(GameServer.Request r) {
		if (r.droid == null) {
			return "error_login";
		}
		StringBuilder sb = new StringBuilder();
		for (State.Notification n : server.state.notificationsOf(r.droid)) {
			sb.append(n.toXml());
		}
		sb.append(Xml.element("credits", "value", r.droid.credits));
		return Xml.dataSet(sb.toString());
	}

	private String setNotificationRead(GameServer.Request r) {
		State.Notification n = notificationOf(r);
		if (n == null) {
			return "error";
		}
		n.isNew = false;
		return "ok";
	}

	/** Keeps the answer to a vote notification, which is then read. */
	private String vote(GameServer.Request r) {
		State.Notification n = notificationOf(r);
		if (n == null || !n.keyword.equals("vote")) {
			return "error";
		}
		n.isNew = false;
		votes.add(new Vote(r.droid.id, n.id, r.param("response")));
		return "ok";
	}

	private String sendErrorReport(GameServer.Request r) {
		errorReports.add(new ErrorReport(r.droid == null ? "" : r.droid.nickname, r.param("message"), r.param("report")));
		System.out.println("Error report from " + (r.droid == null ? "an unknown session" : r.droid.nickname) + ": "
				+ r.param("message"));
		return "ok";
	}

	/** The notification id_notification of the session's droid, or null. */
	private State.Notification notificationOf(GameServer.Request r) {
		if (r.droid == null) {
			return null;
		}
		int id = r.intParam("id_notification");
		for (State.Notification n : server.state.notificationsOf(r.droid)) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	/**
	 * Gives the droid one unread notification of each keyword the app acts on, so that every
	 * branch of its details screen can be tried. The fight, challenge and tournament ids are the
	 * ones given. Each is dated as if made some minutes ago, the last one made the newest.
	 */
	public void seedKeywordNotifications(Droid d, int idFight, int idChallenge, int idTournament) {
		synchronized (server.state) {
			Droid other = server.state.serverDroids().get(0);
			Object[][] seed = {
					{ "information", "", "Welcome among the droids, " + d.nickname + "!_br_Train, fight and climb the ranks.", 4000 },
					{ "update_avatar", "", "Your droid has no face yet: make its avatar.", 3000 },
					{ "update_email", "", "Give us your e-mail to get the news of your fights.", 2000 },
					{ "new_version", "", "A new version of the game is out.", 1500 },
					{ "training_intro", "", "Train your droid to make it faster and more precise.", 1400 },
					{ "intelligence_intro", "", "Teach your droid how to fight: set up its intelligence.", 1300 },
					{ "mini_fight_intro", "", "Try a mini fight against a droid you don't know.", 1200 },
					{ "mini_fight_over", "id_fight:" + idFight, "Your mini fight is over.", 300 },
					{ "challenge_new", "id_challenge:" + idChallenge + ";nickname:" + other.nickname,
							"_nickname_ challenges you!", 200 },
					{ "challenge_waiting", "id_challenge:" + idChallenge, "Your challenge waits for your answer.", 100 },
					{ "challenge_over", "id_challenge:" + idChallenge, "Your challenge is over.", 50 },
					{ "tournament_over", "id_tournament:" + idTournament, "Your tournament is over: see the results.", 20 },
					{ "vote", "", "Would you like more weapons in the game?", 5 } };
			for (Object[] s : seed) {
				State.Notification n = server.state.notify(d, (String) s[0], (String) s[1], (String) s[2]);
				n.made -= 60000L * (Integer) s[3];
				n.img = s[0].toString().startsWith("challenge") ? other.avatar : d.avatar;
				n.linkPage = s[0].equals("new_version") ? "http://" + server.address() + "/" : "";
			}
		}
	}
}
