package stubserver;

/** Registers every endpoint that the app's logic classes call, part by part. */
class Routes {

	static void register(StandInServer server) {
		Entry.register(server);
	}
}
