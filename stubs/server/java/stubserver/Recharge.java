package stubserver;

/** The endpoints of one part of the app. */
class Recharge {

	static void register(StandInServer server) {
	}
}
