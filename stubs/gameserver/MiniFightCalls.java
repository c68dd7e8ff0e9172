/*
 * Part of the game server stand-in (see GameServer).
 */
package gameserver;

public class MiniFightCalls {
	private final GameServer server;

	MiniFightCalls(GameServer server) {
		this.server = server;
	}
}
