/*
 * Part of the game server stand-in (see GameServer): computes fights between two droids from their
 * stats and tactics, keeps them, and answers getFight.
 */
package gameserver;

public class Fights {
	private final GameServer server;

	Fights(GameServer server) {
		this.server = server;
	}

	/** Computes a fight between a and b at the location, keeps it and gives its id_fight. */
	public int fight(Droid a, Droid b, int idLocation) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The id_droid of the winner of a kept fight. */
	public int winner(int idFight) {
		throw new UnsupportedOperationException("not written yet");
	}
}
