package stubserver;

/** The endpoints of one part of the app. */
class Registration {

	static void register(StandInServer server) {
	}
}
