/*
 * Part of the game server stand-in (see GameServer).
 */
package gameserver;

public class ContactCalls {
	private final GameServer server;

	ContactCalls(GameServer server) {
		this.server = server;
	}
}
