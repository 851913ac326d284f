package stubserver;

import static stubserver.StandInServer.between;
import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.ok;
import static stubserver.StandInServer.pick;
import static stubserver.StandInServer.text;
import static stubserver.StandInServer.page;
import static stubserver.StandInServer.pages;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registration of each role and the factory user's sales (厂家营销费).
 * Tables: reg_admins (the OA staff who may register as administrators, by phone), reg_roster (the business
 * halls' staff roster, by phone), reg_channels (outlets, by the userType whose registration finds them; a
 * hall join's outlet names its hall in channelCode1/channelName1), reg_factories (the hall factory
 * promoters' factories), reg_groups (factory → agent → city, by rootLevel and parentId), reg_supervisors
 * (by factory, agent and city), reg_types (the sale types: list position 0 is flag "1"), reg_sales (the
 * factory users' sales). A new account is a row of pay_users whose password is the hash the app sent, in
 * "passwordMd5" (the plain one cannot be had from it); the Wo user's ID photos go to core_idcards.
 * A sale's isValid is "0" failed (remark = reason), "1" passed, "2" waiting; status "1" = still editable.
 */
class Registration {

	/** The LoginPayBean fields of a new account, with the values they start with. */
	private static final String[] ACCOUNT_FIELDS = { "orgCode", "orgName", "orgId", "orgLevel", "regionCode",
			"regionName", "passwordMessage", "spMessage", "email", "wechatNo", "cardId", "channelCode", "channelName",
			"channelCode1", "channelName1", "agentId", "agentName", "venderId", "venderName", "actionId", "factoryName",
			"factoryId", "typeId", "supervisorId", "supervisorName", "supervisorPhone", "wNumber", "developCode",
			"token", "name", "phone" };

	static void register(StandInServer server) {
		Data data = server.data;

		// Administrator: the OA person of the phone, then the account.
		server.on("pay_base_url", "pay_register_admin_data_url", r -> {
			if (!codeMatches(server, r)) {
				return fail("验证码错误");
			}
			Map<String, Object> admin = data.first("reg_admins", "phone", r.get("phone"));
			if (admin == null) {
				return fail("该手机号码不是管理员，不能注册");
			}
			if (data.first("pay_users", "loginNo", text(admin, "loginNo"), "userType", "0") != null) {
				return fail("该管理员已注册，请直接登录");
			}
			admin.put("checked", true);
			return ok("userId", admin.get("userId"), "loginNo", admin.get("loginNo"), "name", admin.get("name"),
					"orgCode", admin.get("orgCode"), "orgName", admin.get("orgName"), "orgId", admin.get("orgId"),
					"orgLevel", admin.get("orgLevel"));
		});
		server.on("pay_base_url", "pay_register_admin_url", r -> {
			Map<String, Object> admin = data.first("reg_admins", "userId", r.get("userId"), "loginNo", r.get("loginNo"));
			if (admin == null || !Boolean.TRUE.equals(admin.get("checked"))) {
				return fail("请先验证手机号码");
			}
			if (data.first("pay_users", "loginNo", r.get("loginNo"), "userType", "0") != null) {
				return fail("该管理员已注册，请直接登录");
			}
			if (r.get("password").isEmpty()) {
				return fail("请输入密码");
			}
			Map<String, Object> user = account(data, "0", r);
			for (String field : new String[] { "userId", "name", "phone", "orgCode", "orgName", "orgId", "orgLevel" }) {
				user.put(field, admin.get(field));
			}
			return ok("message", "注册成功");
		});

		// Social channel: the outlet by its code, then the account.
		server.on("pay_base_url", "pay_register_social_data_url", r -> {
			Map<String, Object> c = channel(data, "1", r.get("channelCode"));
			return c == null ? fail("网点编码不存在") : ok("channelName", c.get("channelName"), "channelCode",
					c.get("channelCode"), "channelId", c.get("channelId"), "yytUserId", c.get("yytUserId"));
		});
		server.on("pay_base_url", "pay_register_social_url", r -> {
			Map<String, Object> c = data.first("reg_channels", "userType", "1", "channelCode", r.get("channelCode"),
					"channelId", r.get("channelId"));
			Object refused = c == null ? fail("网点编码不存在") : refused(server, r, true);
			if (refused != null) {
				return refused;
			}
			Map<String, Object> user = account(data, "1", r);
			outlet(user, c);
			return wallet(data, user, "S", "wNumber", "wPhone", "wExplain", "wPwd", "isShopowner", "developCode");
		});

		// Business hall clerk: the roster's person of the phone, then the account with the roster's data.
		server.on("pay_base_url", "pay_register_agent_data_url", r -> {
			if (!codeMatches(server, r)) {
				return fail("验证码错误");
			}
			Map<String, Object> person = data.first("reg_roster", "phone", r.get("phone"));
			if (person == null) {
				return fail("该手机号码不在营业厅人员名单中");
			}
			if (data.first("pay_users", "phone", r.get("phone"), "userType", "2") != null) {
				return fail("该营业员已注册，请直接登录");
			}
			person.put("checked", true);
			Map<String, Object> reply = ok();
			for (String field : new String[] { "yytUserId", "channelCode", "channelId", "channelName", "developCode",
					"name", "cardId", "email", "phone", "wechatNo" }) {
				reply.put(field, person.get(field));
			}
			return reply;
		});
		server.on("pay_base_url", "pay_register_agent_url", r -> {
			Map<String, Object> person = data.first("reg_roster", "yytUserId", r.get("yytUserId"), "phone", r.get("phone"));
			if (person == null || !Boolean.TRUE.equals(person.get("checked"))) {
				return fail("请先验证手机号码");
			}
			if (!r.get("name").equals(person.get("name")) || !r.get("cardId").equals(person.get("cardId"))) {
				return fail("姓名或身份证号与营业厅人员名单不一致");
			}
			Object refused = refused(server, r, false);
			if (refused != null) {
				return refused;
			}
			Map<String, Object> user = account(data, "2", r);
			for (String field : new String[] { "channelCode", "channelName", "developCode" }) {
				user.put(field, person.get(field));
			}
			return wallet(data, user, "Y", "wNumber", "wExplain", "wPhone", "wPwd", "developCode");
		});

		// Hall join (type 5) and hall factory promoter (type 6): the outlet, the factories, then the account.
		server.on("pay_base_url", "pay_register_agent_join_factory_data_url", r -> {
			Map<String, Object> c = channel(data, r.get("type").isEmpty() ? "5" : r.get("type"), r.get("channelCode"));
			if (c == null && r.get("type").isEmpty()) {
				c = channel(data, "6", r.get("channelCode"));
			}
			return c == null ? fail("渠道编码不存在") : ok("channelCode", c.get("channelCode"), "channelName",
					c.get("channelName"), "channelCode1", c.get("channelCode1"), "channelName1", c.get("channelName1"));
		});
		server.on("pay_base_url", "pay_register_agent_factory_list", r -> ok("list", data.table("reg_factories")));
		server.on("pay_base_url", "pay_register_agent_join", r -> {
			String type = r.get("type");
			Map<String, Object> c = Arrays.asList("5", "6").contains(type) ? channel(data, type, r.get("channelCode")) : null;
			Map<String, Object> factory = data.first("reg_factories", "factoryId", r.get("factoryId"));
			Object refused = c == null ? fail("渠道编码不存在")
					: "6".equals(type) && factory == null ? fail("请选择厂家") : refused(server, r, true);
			if (refused != null) {
				return refused;
			}
			Map<String, Object> user = account(data, type, r);
			outlet(user, c);
			if (factory != null) {
				user.put("factoryId", String.valueOf(factory.get("factoryId")));
				user.put("factoryName", factory.get("factoryName"));
			}
			return wallet(data, user, "J", "wNumber", "wExplain", "wPhone", "wPwd", "isShopowner", "shopName",
					"shopPhone", "developCode");
		});

		// Wo: the outlet, then the account with the two ID photos (multipart).
		server.on("pay_base_url", "pay_register_wo_data_url", r -> {
			Map<String, Object> c = channel(data, "3", r.get("channelCode"));
			return c == null ? fail("渠道编码不存在") : ok("channelCode", c.get("channelCode"), "channelName",
					c.get("channelName"), "channelId", c.get("channelId"));
		});
		server.on("pay_base_url", "pay_register_wo_url", r -> {
			Map<String, Object> c = channel(data, "3", r.get("channelCode"));
			byte[] front = r.files.get("userImg1");
			byte[] back = r.files.get("userImg2");
			Object refused = c == null ? fail("渠道编码不存在")
					: front == null || back == null || front.length == 0 || back.length == 0 ? fail("请上传身份证正反面照片")
							: refused(server, r, true);
			if (refused != null) {
				return refused;
			}
			Map<String, Object> user = account(data, "3", r);
			outlet(user, c);
			user.put("spStatus", "2");
			keepIdCard(data, text(user, "userId"), "1", front);
			keepIdCard(data, text(user, "userId"), "2", back);
			return wallet(data, user, "W", "wNumber", "wPwd", "wPhone", "developCode", "wExplain", "shopName",
					"shopPhone", "isShopowner");
		});

		// Factory: the factory → agent → city → supervisor pickers, the duplicate check, then the account.
		server.on("pay_base_url", "pay_register_factory_list_url", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : data.where("reg_groups", "rootLevel", r.get("rootLevel"), "parentId", r.get("parentId"))) {
				list.add(pick(g, "groupId", "groupName"));
			}
			return ok("dictlist", list);
		});
		server.on("pay_base_url", "pay_register_manager_list_url", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : data.where("reg_supervisors", "venderId", r.get("venderId"),
					"agentId", r.get("agentId"), "regionCode", r.get("regionCode"))) {
				list.add(pick(s, "superviseId", "superviseName"));
			}
			return ok("superviseList", list);
		});
		server.on("pay_base_url", "pay_register_quest_url", r -> {
			if (supervisor(data, r) == null) {
				return fail("请重新选择厂家、代理商、地市和督导");
			}
			Map<String, Object> known = factoryUser(data, r);
			if (known != null) {
				return ok("message", "该人员已注册", "isRegister", "1", "wExplain",
						"您已注册厂家账号（账号：" + known.get("loginNo") + "），请直接登录。");
			}
			return ok("message", "校验通过", "isRegister", "0", "wExplain", "");
		});
		server.on("pay_base_url", "pay_register_sumbit_url", r -> {
			Map<String, Object> supervisor = supervisor(data, r);
			Object refused = supervisor == null ? fail("请重新选择厂家、代理商、地市和督导")
					: factoryUser(data, r) != null ? fail("该手机号码或身份证号已注册") : refused(server, r, false);
			if (refused != null) {
				return refused;
			}
			Map<String, Object> user = account(data, "4", r);
			user.put("venderId", r.get("venderId"));
			user.put("venderName", data.first("reg_groups", "rootLevel", "0", "groupId", r.get("venderId")).get("groupName"));
			user.put("agentId", r.get("agentId"));
			user.put("agentName", data.first("reg_groups", "rootLevel", "1", "groupId", r.get("agentId")).get("groupName"));
			user.put("regionCode", r.get("regionCode"));
			user.put("regionName", r.get("regionName"));
			user.put("supervisorId", supervisor.get("superviseId"));
			user.put("supervisorName", supervisor.get("superviseName"));
			Map<String, Object> boss = data.first("pay_users", "userId", text(supervisor, "superviseId"));
			user.put("supervisorPhone", boss == null ? "" : boss.get("phone"));
			Map<String, Object> reply = wallet(data, user, "F", "developCode", "wExplain", "isSupervisor", "wPhone");
			reply.put("wId", user.get("wNumber"));
			reply.put("message", "注册成功");
			return reply;
		});

		// Factory sales (the account-open check is the achievement part's).
		server.on("pay_base_url", "pay_type_action_list_url", r -> ok("list", data.table("reg_types")));
		server.on("pay_base_url", "pay_achievement_factory_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"), "userType", "4");
			if (user == null) {
				return fail("用户不存在");
			}
			Map<String, Object> sale = null;
			if ("1".equals(r.get("type"))) {
				sale = data.first("reg_sales", "id", r.get("id"), "userId", r.get("userId"), "status", "1");
				if (sale == null) {
					return fail("该记录不能修改");
				}
			}
			if (!r.get("phone").matches("\\d{11}") || !r.get("imei").matches("(\\d{15})?")
					|| !r.get("imei2").matches("(\\d{15})?") || r.get("imei").equals(r.get("imei2"))
					|| !Arrays.asList("1", "2").contains(r.get("flag"))) {
				return fail("请输入正确的手机号码、串号和登记类型");
			}
			List<Map<String, Object>> taken = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> other : data.table("reg_sales")) {
				if (other != sale && (r.get("phone").equals(other.get("phone")) || sameImei(other, r.get("imei"))
						|| sameImei(other, r.get("imei2")))) {
					Map<String, Object> row = pick(other, "phone", "createTime", "venderName", "agentName", "regionName");
					Map<String, Object> owner = data.first("pay_users", "userId", text(other, "userId"));
					row.put("name", other.get("userName"));
					row.put("phone", owner == null ? "" : owner.get("phone"));
					row.put("registerTime", other.get("createTime"));
					taken.add(row);
				}
			}
			if (!taken.isEmpty()) {
				Map<String, Object> reply = fail("登记失败，");
				reply.put("dataList", taken);
				return reply;
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			if (sale == null) {
				sale = new LinkedHashMap<String, Object>();
				sale.put("id", nextId(data, "reg_sales", "id"));
				sale.put("userId", user.get("userId"));
				sale.put("userName", user.get("name"));
				sale.put("supervisorId", user.get("supervisorId"));
				sale.put("createTime", now);
				sale.put("type", "");
				sale.put("orgCode", user.get("orgCode"));
				for (String field : new String[] { "developCode", "venderId", "agentId", "regionCode", "venderName",
						"agentName", "regionName", "actionId" }) {
					sale.put(field, r.get(field));
				}
				data.table("reg_sales").add(sale);
			}
			for (String field : new String[] { "phone", "imei", "imei2", "flag" }) {
				sale.put(field, r.get(field));
			}
			sale.put("updateTime", now);
			sale.put("isValid", "2");
			sale.put("status", "1");
			sale.put("remark", "");
			return ok("message", "1".equals(r.get("type")) ? "修改成功" : "登记成功");
		});
		server.on("pay_base_url", "pay_achievement_factory_list_url", r -> {
			int size = Integer.parseInt(r.get("pageSize").isEmpty() ? "20" : r.get("pageSize"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sale : data.table("reg_sales")) {
				boolean mine = r.get("userId").equals(text(sale, "userId"))
						|| "1".equals(r.get("isSupervisor")) && r.get("userId").equals(text(sale, "supervisorId"));
				if (mine && (r.get("flag").isEmpty() || r.get("flag").equals(text(sale, "flag")))
						&& between(text(sale, "createTime"), r.get("startDate"), r.get("endDate"))) {
					rows.add(pick(sale, "id", "userName", "phone", "imei", "imei2", "isValid", "updateTime",
							"createTime", "type", "status", "remark", "actionId", "orgCode", "flag", "userId"));
				}
			}
			rows.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
			int pageNo = Math.min(pages(rows.size(), size), Math.max(1, Integer.parseInt("0" + r.get("curPage").replaceAll("\\D", ""))));
			return ok("result", page(rows, String.valueOf(pageNo), size), "totalCount", rows.size(),
					"totalPages", pages(rows.size(), size), "pageNo", pageNo, "pageSize", size);
		});
		server.on("pay_base_url", "pay_achievement_factory_delete_url", r -> {
			Map<String, Object> sale = data.first("reg_sales", "id", r.get("id"), "userId", r.get("userId"));
			if (sale == null) {
				return fail("记录不存在");
			}
			if (!"2".equals(sale.get("isValid"))) {
				return fail("该记录已校验，不能放弃");
			}
			data.table("reg_sales").remove(sale);
			return ok("message", "放弃成功");
		});

	}

	private static boolean codeMatches(StandInServer server, StandInServer.Request r) {
		return !r.get("captcha").isEmpty() && r.get("captcha").equals(server.smsCodes.get(r.get("phone")));
	}

	/** Why the new account can't be made (the SMS code when asked, the account, the password), or null. */
	private static Object refused(StandInServer server, StandInServer.Request r, boolean checkCode) {
		if (checkCode && !codeMatches(server, r)) {
			return fail("验证码错误");
		}
		if (r.get("loginNo").trim().isEmpty()) {
			return fail("请输入账号");
		}
		if (server.data.first("pay_users", "loginNo", r.get("loginNo")) != null) {
			return fail("该账号已存在，请更换账号");
		}
		return r.get("password").isEmpty() ? fail("请输入密码") : null;
	}

	/** A new account of pay_users: the request's fields, the given role and the password hash. */
	private static Map<String, Object> account(Data data, String userType, StandInServer.Request r) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		for (String field : ACCOUNT_FIELDS) {
			user.put(field, "");
		}
		for (String field : new String[] { "name", "phone", "cardId", "email", "wechatNo" }) {
			user.put(field, r.get(field));
		}
		user.put("passwordStatus", "1");
		user.put("spStatus", "1");
		user.put("status", "1");
		user.put("isShopowner", "0");
		user.put("isShopowner2", "0");
		user.put("isSupervisor", "0");
		user.put("menuList", new ArrayList<Object>());
		user.put("loginNo", r.get("loginNo").trim());
		user.put("userId", nextId(data, "pay_users", "userId"));
		user.put("userType", userType);
		user.put(Entry.PASSWORD_MD5, r.get("password").toLowerCase());
		data.table("pay_users").add(user);
		return user;
	}

	/** Puts the outlet on the account. */
	private static void outlet(Map<String, Object> user, Map<String, Object> c) {
		if (c != null) {
			for (String field : new String[] { "channelCode", "channelName", "channelCode1", "channelName1" }) {
				user.put(field, c.get(field));
			}
		}
	}

	/**
	 * Opens the account's wallet (the phone, with the ID number's last six as its first password) and gives
	 * it a develop code; the reply has the named fields. isShopowner tells whether the outlet has an owner.
	 */
	private static Map<String, Object> wallet(Data data, Map<String, Object> user, String prefix, String... fields) {
		String userId = text(user, "userId");
		String cardId = text(user, "cardId");
		if (text(user, "developCode").isEmpty()) {
			user.put("developCode", prefix + userId);
		}
		user.put("wNumber", "W" + userId);
		Map<String, Object> owner = text(user, "channelCode").isEmpty() ? null : data.first("pay_users",
				"userType", text(user, "userType"), "channelCode", text(user, "channelCode"), "isShopowner", "1");
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("wNumber", user.get("wNumber"));
		values.put("wPhone", user.get("phone"));
		values.put("wPwd", cardId.length() > 6 ? cardId.substring(cardId.length() - 6) : cardId);
		values.put("wExplain", "联通数字钱包账户为注册手机号，初始密码为身份证号后六位，请尽快登录钱包修改密码并完成实名认证。");
		values.put("developCode", user.get("developCode"));
		values.put("isShopowner", owner == null ? "0" : "1");
		values.put("shopName", owner == null ? "" : owner.get("channelName"));
		values.put("shopPhone", owner == null ? "" : owner.get("phone"));
		values.put("isSupervisor", user.get("isSupervisor"));
		Map<String, Object> reply = ok();
		for (String field : fields) {
			reply.put(field, values.get(field));
		}
		return reply;
	}

	/** The outlet with this code that the lookup of this role finds. */
	static Map<String, Object> channel(Data data, String userType, String channelCode) {
		return channelCode.isEmpty() ? null : data.first("reg_channels", "userType", userType, "channelCode", channelCode);
	}

	private static Map<String, Object> supervisor(Data data, StandInServer.Request r) {
		return data.first("reg_supervisors", "venderId", r.get("venderId"), "agentId", r.get("agentId"),
				"regionCode", r.get("regionCode"), "superviseId", r.get("supervisorId"));
	}

	/** The factory account of the request's phone or ID number, if there is one. */
	private static Map<String, Object> factoryUser(Data data, StandInServer.Request r) {
		Map<String, Object> user = data.first("pay_users", "userType", "4", "phone", r.get("phone"));
		return user != null || r.get("cardId").isEmpty() ? user : data.first("pay_users", "userType", "4", "cardId", r.get("cardId"));
	}

	private static boolean sameImei(Map<String, Object> sale, String imei) {
		return !imei.isEmpty() && (imei.equals(sale.get("imei")) || imei.equals(sale.get("imei2")));
	}

	private static void keepIdCard(Data data, String userId, String side, byte[] image) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userId", userId);
		row.put("side", side);
		row.put("image", image);
		data.table("core_idcards").add(row);
	}

	/** One more than the largest number in the field. */
	private static String nextId(Data data, String table, String field) {
		long max = 0;
		for (Map<String, Object> row : data.table(table)) {
			String value = text(row, field);
			if (value.matches("\\d{1,18}")) {
				max = Math.max(max, Long.parseLong(value));
			}
		}
		return String.valueOf(max + 1);
	}


}
