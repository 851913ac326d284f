package stubserver;

/** The endpoints of one part of the app. */
class Employees {

	static void register(StandInServer server) {
	}
}
