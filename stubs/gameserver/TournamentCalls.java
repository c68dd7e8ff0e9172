/*
 * Part of the game server stand-in (see GameServer).
 */
package gameserver;

public class TournamentCalls {
	private final GameServer server;

	TournamentCalls(GameServer server) {
		this.server = server;
	}
}
