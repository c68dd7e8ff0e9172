/*
 * Part of the game server stand-in (see GameServer).
 */
package gameserver;

public class ChallengeCalls {
	private final GameServer server;

	ChallengeCalls(GameServer server) {
		this.server = server;
	}
}
