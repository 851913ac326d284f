package stubserver;

/** The endpoints of one part of the app. */
class PayCore {

	static void register(StandInServer server) {
	}
}
