package stubserver;

/** The endpoints of one part of the app. */
class Reports {

	static void register(StandInServer server) {
	}
}
