/*
 * Part of the game server stand-in (see GameServer): the account calls.
 */
package gameserver;

public class AccountCalls {
	private final GameServer server;

	AccountCalls(GameServer server) {
		this.server = server;
		server.register("loginUser", this::loginUser);
	}

	/** An unknown session answers error_login, as the app expects. */
	private String loginUser(GameServer.Request r) {
		if (r.droid == null) {
			return "error_login";
		}
		r.droid.lastActivityDays = 0;
		return server.state.loginAnswer(r.droid, server.address());
	}
}
