/*
 * Part of the game server stand-in (see GameServer).
 */
package gameserver;

public class HomeCalls {
	private final GameServer server;

	HomeCalls(GameServer server) {
		this.server = server;
	}
}
