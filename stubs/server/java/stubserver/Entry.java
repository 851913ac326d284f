package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.md5;
import static stubserver.StandInServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-on from the other app, the pay login, the version files, the login statistics, the unread-notice
 * count and the push binding. Users: data/pay_users.json, one row per account and role.
 */
class Entry {

	/** The suffix that the pay module hashes with each password. */
	static final String PAY_PASSWORD_SUFFIX = "{用户信息}";

	/** Where the packages of the versions lie, under the version base URL. */
	private static final String APK_PATH = "/apk/";

	/** A password set later, as the app hashes it; the seed's plain "password" then no longer counts. */
	static final String PASSWORD_MD5 = "passwordMd5";

	static void register(StandInServer server) {
		Data data = server.data;
		server.on("pay_from_qdy_url", "qdy_get_roles_url", r -> {
			List<String> roles = new ArrayList<String>();
			for (Map<String, Object> user : data.where("pay_users", "loginNo", r.get("username"))) {
				roles.add(String.valueOf(user.get("userType")));
			}
			return roles.isEmpty() ? fail("用户不存在") : ok("roles", roles);
		});
		server.on("pay_from_qdy_url", "pay_login_url", r -> {
			Map<String, Object> user = data.first("pay_users", "loginNo", r.get("loginNo"), "userType", r.get("userType"));
			if (user == null || !String.valueOf(user.get("token")).equals(r.get("token"))) {
				return fail("登录信息已失效");
			}
			return loginReply(user);
		});
		server.on("pay_base_url", "pay_login_url", r -> {
			Map<String, Object> user = data.first("pay_users", "loginNo", r.get("loginNo"), "userType", r.get("userType"));
			if (user == null) {
				return fail("账号不存在或角色不符");
			}
			if (Boolean.TRUE.equals(user.get("closed"))) {
				return fail("该账号已注销");
			}
			if (!payPasswordMatches(user, r.get("pwd"))) {
				return fail("密码错误");
			}
			return loginReply(user);
		});
		server.on("version_base_url", "version_url", r -> version(server, "pay"));
		server.on("version_base_url", "version_url_kongchong", r -> version(server, "recharge"));
		// Each version's package, downloaded from requestURL + appPath: a few bytes stand in for the APK.
		for (Map<String, Object> version : data.table("versions")) {
			server.onPath(server.pathOfString("version_base_url") + APK_PATH + version.get("appPath"),
					r -> ("APK " + version.get("appPath") + " " + version.get("versionName")).getBytes("UTF-8"));
		}
		server.on("common_login_counter_url", null, r -> {
			int eq = r.body.indexOf('=');
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("loginStatistics", eq < 0 ? r.body : r.body.substring(eq + 1));
			data.table("login_statistics").add(row);
			return ok();
		});
		server.on("pay_base_url", "pay_notic_num", r -> {
			int unread = 0;
			for (Map<String, Object> notice : data.table("notices")) {
				if (!((List<?>) notice.get("readers")).contains(r.get("userId"))) {
					unread++;
				}
			}
			return ok("sumNum", String.valueOf(unread));
		});
		server.on("pay_base_url", "pay_send_push_info_url", r -> {
			data.table("push_bindings").add(new LinkedHashMap<String, Object>(r.params));
			return ok();
		});
	}

	static boolean payPasswordMatches(Map<String, Object> user, String hashed) {
		Object set = user.get(PASSWORD_MD5);
		return (set != null ? String.valueOf(set) : md5(user.get("password") + PAY_PASSWORD_SUFFIX)).equalsIgnoreCase(hashed);
	}

	/** LoginPayBean: the user's fields, without the stored password. */
	static Map<String, Object> loginReply(Map<String, Object> user) {
		Map<String, Object> reply = ok();
		reply.putAll(user);
		reply.remove("password");
		reply.remove(PASSWORD_MD5);
		return reply;
	}

	/** The newest version of a module, with the address of its package on this server. */
	private static Object version(StandInServer server, String system) {
		Map<String, Object> version = new LinkedHashMap<String, Object>(server.data.first("versions", "system", system));
		version.put("requestURL", server.string("version_base_url") + APK_PATH);
		return version;
	}
}
