/*
 * Part of the game server stand-in (see GameServer).
 */
package gameserver;

public class TrainingCalls {
	private final GameServer server;

	TrainingCalls(GameServer server) {
		this.server = server;
	}
}
