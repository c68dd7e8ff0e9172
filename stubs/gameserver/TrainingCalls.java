/*
 * Part of the game server stand-in (see GameServer): the training calls.
 */
package gameserver;

public class TrainingCalls {
	private final GameServer server;

	TrainingCalls(GameServer server) {
		this.server = server;
		server.register("saveHighScore", this::saveHighScore);
	}

	/**
	 * A training game's new high score (gameName, score): it becomes the droid's stat of that game
	 * when above it, and so is in the next login's answer. The app reads no answer.
	 */
	private String saveHighScore(GameServer.Request r) {
		if (r.droid == null) {
			return "error_login";
		}
		Droid d = r.droid;
		int score = r.intParam("score");
		switch (r.param("gameName")) {
		case "moveSpeed":
			d.moveSpeed = Math.max(d.moveSpeed, score);
			break;
		case "movePrecision":
			d.movePrecision = Math.max(d.movePrecision, score);
			break;
		case "shootSpeed":
			d.shootSpeed = Math.max(d.shootSpeed, score);
			break;
		case "shootPrecision":
			d.shootPrecision = Math.max(d.shootPrecision, score);
			break;
		default:
			return "error";
		}
		return "ok";
	}
}
