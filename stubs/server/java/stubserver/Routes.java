package stubserver;

/** Registers every endpoint that the app's logic classes call, part by part. */
class Routes {

	static void register(StandInServer server) {
		Entry.register(server);
		Recharge.register(server);
		PayCore.register(server);
		Registration.register(server);
		Orders.register(server);
		Achievements.register(server);
		Employees.register(server);
		Reports.register(server);
	}
}
