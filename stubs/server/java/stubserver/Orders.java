package stubserver;

/** The endpoints of one part of the app. */
class Orders {

	static void register(StandInServer server) {
	}
}
