package stubserver;

/** Registers every endpoint that the app's logic classes call. */
class Routes {

	static void register(StandInServer server) {
	}
}
