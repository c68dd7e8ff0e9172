/*
 * Part of the game server stand-in (see GameServer): the account calls.
 */
package gameserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AccountCalls {
	private final GameServer server;
	private final Random random = new Random();
	/** Avatar elements: id_avatar_element, element (image name), x, y, width, height (on a 320 wide square), type. */
	public final List<Object[]> avatarElements = new ArrayList<Object[]>();

	AccountCalls(GameServer server) {
		this.server = server;
		// A few elements per slot, in the types editAvatarActivity fills its slots with.
		Object[][] slots = { { "background", 0, 0, 320, 320 }, { "head", 96, 60, 128, 170 }, { "hairs", 90, 40, 140, 60 },
				{ "eyes", 115, 120, 90, 30 }, { "nose", 145, 155, 30, 35 }, { "mouth", 125, 195, 70, 25 } };
		for (Object[] slot : slots) {
			for (int n = 1; n <= 3; n++) {
				avatarElements.add(new Object[] { avatarElements.size() + 1, slot[0] + "_" + n, slot[1], slot[2], slot[3],
						slot[4], slot[0] });
			}
		}
		server.register("loginUser", this::loginUser);
		server.register("createAccount", this::createAccount);
		server.register("getCountryList", this::getCountryList);
		server.register("getEmailTransfertAccount", this::getEmailTransfertAccount);
		server.register("transfertAccount", this::transfertAccount);
		server.register("changeProfileAccount", this::changeProfileAccount);
		server.register("changeProfileSocial", this::changeProfileSocial);
		server.register("getAvatarElement", this::getAvatarElement);
	}

	/** An unknown session answers error_login, as the app expects. */
	private String loginUser(GameServer.Request r) {
		if (r.droid == null) {
			return "error_login";
		}
		r.droid.lastActivityDays = 0;
		return server.state.loginAnswer(r.droid, server.address());
	}

	/** A new droid for the session sent, answered as a login. */
	private String createAccount(GameServer.Request r) {
		String nickname = r.param("nickname").trim();
		if (nickname.length() < 3) {
			return "error_too_short";
		}
		if (byNickname(nickname) != null) {
			return "error_available";
		}
		String session = r.param("session_pass");
		if (session.equals("")) {
			return "error_login";
		}
		if (r.droid != null) {
			r.droid.session = null;
		}
		Droid d = server.state.newDroid(nickname);
		d.session = session;
		d.idCountry = r.intParam("id_country");
		server.state.notify(d, "information", "", "Welcome " + nickname + "! Train your droid, then fight.");
		return server.state.loginAnswer(d, server.address());
	}

	private String getCountryList(GameServer.Request r) {
		StringBuilder sb = new StringBuilder();
		for (Object[] c : server.state.countries) {
			sb.append(Xml.element("country", "id_country", c[0], "name", c[1], "x", c[2], "y", c[3]));
		}
		return Xml.dataSet(sb.toString());
	}

	/** Sends no mail: prints the one-time password on the console and keeps it on the droid. */
	private String getEmailTransfertAccount(GameServer.Request r) {
		String email = r.param("email").trim();
		Droid d = email.equals("") ? null : byEmail(email);
		// Only an account a player plays can be moved; the server's own droids cannot.
		if (d == null || d.session == null) {
			return "error_email";
		}
		d.transferPassword = Integer.toString(100000 + random.nextInt(900000));
		System.out.println("Account transfer password for " + email + ": " + d.transferPassword);
		return "ok";
	}

	/** Moves the droid whose transfer password this is to the session sent; a wrong one changes nothing. */
	private String transfertAccount(GameServer.Request r) {
		String password = r.param("password").trim();
		String session = r.param("session_pass");
		Droid d = null;
		for (Droid each : server.state.droids.values()) {
			if (each.transferPassword != null && each.transferPassword.equals(password)) {
				d = each;
			}
		}
		if (d == null || password.equals("") || session.equals("")) {
			return "error_password";
		}
		if (r.droid != null && r.droid != d) {
			r.droid.session = null;
		}
		d.transferPassword = null;
		d.session = session;
		d.lastActivityDays = 0;
		return server.state.loginAnswer(d, server.address());
	}

	private String changeProfileAccount(GameServer.Request r) {
		if (r.droid == null) {
			return "error_login";
		}
		String email = r.param("email").trim();
		Droid other = email.equals("") ? null : byEmail(email);
		if (other != null && other != r.droid) {
			return "error_available";
		}
		r.droid.idCountry = r.intParam("id_country");
		r.droid.emailNotification = r.param("email_notification").equals("true");
		r.droid.email = email;
		return "ok";
	}

	private String changeProfileSocial(GameServer.Request r) {
		if (r.droid == null) {
			return "error_login";
		}
		String nickname = r.param("nickname").trim();
		if (nickname.length() < 3) {
			return "error_too_short";
		}
		Droid other = byNickname(nickname);
		if (other != null && other != r.droid) {
			return "error_available";
		}
		r.droid.nickname = nickname;
		r.droid.publicEmail = r.param("public_email").equals("true");
		r.droid.name = r.param("name");
		r.droid.groups = r.param("groups");
		return "ok";
	}

	/** The elements the avatar is made of; their images are served under /assets/avatars/elements/. */
	private String getAvatarElement(GameServer.Request r) {
		StringBuilder sb = new StringBuilder();
		for (Object[] e : avatarElements) {
			sb.append(Xml.element("avatar_element", "id_avatar_element", e[0], "element", e[1], "x", e[2], "y", e[3],
					"width", e[4], "height", e[5], "type", e[6]));
		}
		// The server keeps no setup of the parts, only the uploaded image.
		sb.append(Xml.element("droid", "avatar_setup", ""));
		return Xml.dataSet(sb.toString());
	}

	private Droid byNickname(String nickname) {
		for (Droid d : server.state.droids.values()) {
			if (d.nickname.equalsIgnoreCase(nickname)) {
				return d;
			}
		}
		return null;
	}

	private Droid byEmail(String email) {
		for (Droid d : server.state.droids.values()) {
			if (d.email.equalsIgnoreCase(email)) {
				return d;
			}
		}
		return null;
	}
}
