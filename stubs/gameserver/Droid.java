/*
 * Part of the game server stand-in (see GameServer): a droid, the player's or one of the server's
 * own, with the fields the login answer carries.
 */
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Droid {
	public final int id;
	/** The session that plays this droid; null for the server's own droids. */
	public String session;
	public String nickname;
	public String email = "";
	public String name = "";
	public String groups = "";
	public int idCountry;
	public String avatar = "default";
	public int rank = 1000;
	public int credits = 500;
	public int nbFights;
	/** Days since the last activity. */
	public int lastActivityDays;
	public boolean emailNotification = true;
	public boolean publicEmail;
	public int moveSpeed;
	public int movePrecision;
	public int shootSpeed;
	public int shootPrecision;
	public int agressivePercent = 50;
	public int speedPercent = 50;
	public int intimidate = 50;
	/** Mini fights this droid may still start. */
	public int availableMiniFights = 10;
	/** Each tactic as {condition_list, action_list}, comma-separated keywords. */
	public final List<String[]> tactics = new ArrayList<String[]>();
	public final Set<Integer> contacts = new LinkedHashSet<Integer>();
	public final List<Integer> weapons = new ArrayList<Integer>();
	/** One-time password of an account transfer asked for, or null. */
	public String transferPassword;

	public Droid(int id, String nickname) {
		this.id = id;
		this.nickname = nickname;
		tactics.add(new String[] { "health_more_80", "use_weapon_1" });
		weapons.add(1);
	}

	/** The droid element of a login answer (also the one contact lists use, less the hidden fields). */
	public String toXml(String controlerUnit, int notificationNbr) {
		return Xml.element("droid", "id_droid", id, "nickname", nickname, "session_pass", session == null ? "" : session,
				"controler_unit", controlerUnit, "available_mini_fight_nbr", availableMiniFights,
				"notification_nbr", notificationNbr, "next_challenger", "", "nb_contact", contacts.size(),
				"nb_weapon", weapons.size(), "nb_tactic", tactics.size(), "avatar", avatar, "id_country", idCountry,
				"nbFights", nbFights, "last_activity", lastActivityDays, "rank", rank, "credits", credits,
				"email_notification", emailNotification, "public_email", publicEmail, "email", email, "name", name,
				"groups", groups, "moveSpeed", moveSpeed, "movePrecision", movePrecision, "shootSpeed", shootSpeed,
				"shootPrecision", shootPrecision, "agressivePercent", agressivePercent, "speedPercent", speedPercent,
				"intimidate", intimidate);
	}
}
