package stubserver;

/** The endpoints of one part of the app. */
class Achievements {

	static void register(StandInServer server) {
	}
}
