/*
 * Part of the game server stand-in (see GameServer).
 */
package gameserver;

public class IntelligenceCalls {
	private final GameServer server;

	IntelligenceCalls(GameServer server) {
		this.server = server;
	}
}
