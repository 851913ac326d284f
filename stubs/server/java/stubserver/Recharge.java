package stubserver;

import static stubserver.StandInServer.between;
import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.md5;
import static stubserver.StandInServer.ok;
import static stubserver.StandInServer.pick;
import static stubserver.StandInServer.page;
import static stubserver.StandInServer.pages;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The recharge part (com.galravex.jnkcxt): login, SMS check, balance, phone recharge and its reversal,
 * wallet top-up, the record lists, wallet journal and freeze report, user info and the two password changes.
 * Tables: kc_users (one row per account, the LoginBean fields, the wallet, the profile and the plain seed
 * passwords), kc_recharges, kc_topups, kc_journal and kc_freezes (each row tagged with its account).
 * Passwords arrive as md5("" + text); a changed one is kept as its hash under NAME + "Md5".
 */
class Recharge {

	static final int PAGE_SIZE = 5;

	static void register(StandInServer server) {
		Data data = server.data;
		server.on("base_url", "login_url", r -> {
			Map<String, Object> user = data.first("kc_users", "account", r.get("con.account"));
			if (user == null) {
				return fail("账号不存在");
			}
			if (!matches(user, "password", r.get("con.password"))) {
				return fail("密码错误");
			}
			user.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
			Map<String, Object> reply = pick(user, "accessToken", "orgCode", "orgName", "orgLevel", "realName",
					"phoneBind", "MAX_FEE", "MIN_FEE", "dataList");
			reply.put("state", "1");
			reply.put("message", "登录成功");
			reply.put("code", "0000");
			return reply;
		});
		server.on("base_url", "sms_validate_code_getter_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			server.sendSms(String.valueOf(user.get("phoneBind")));
			return ok("message", "验证码已发送");
		});
		server.on("base_url", "sms_validate_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			String code = server.smsCodes.get(String.valueOf(user.get("phoneBind")));
			if (code == null || !md5(code.toLowerCase()).equalsIgnoreCase(r.get("con.vercode"))) {
				return fail("验证码错误");
			}
			server.smsCodes.remove(String.valueOf(user.get("phoneBind")));
			return ok();
		});
		server.on("base_url", "request_balance_url", r -> {
			Map<String, Object> user = user(data, r);
			return user == null ? fail(RELOGIN) : ok("fee", money(user.get("balance")).toPlainString());
		});
		server.on("base_url", "recharge_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			String phone = r.get("con.phone");
			String fee = r.get("con.money");
			if (!md5(user.get("accessToken") + phone + fee).equalsIgnoreCase(r.get("con.key"))) {
				return fail("请求校验失败");
			}
			if (!matches(user, "rechargePwd", r.get("con.pwd"))) {
				return fail("充值密码错误");
			}
			boolean allowed = false;
			for (Object item : (List<?>) user.get("dataList")) {
				allowed |= fee.equals(String.valueOf(((Map<?, ?>) item).get("FEE")));
			}
			if (!allowed) {
				return fail("不支持的充值面额");
			}
			BigDecimal discount = money(fee).multiply(new BigDecimal(String.valueOf(user.get("discountRate"))))
					.setScale(2, RoundingMode.HALF_UP);
			BigDecimal cost = money(fee).subtract(discount);
			BigDecimal before = money(user.get("balance"));
			if (before.compareTo(cost) < 0) {
				return fail("钱包余额不足，请先加值");
			}
			String now = now();
			Map<String, Object> record = row(user, "ID", "R" + (1001 + data.table("kc_recharges").size()), "PHONE", phone,
					"APPTIME", now, "FEE", fee, "DISCOUNT", discount.toPlainString(), "STATUS", "1", "TYPE", "客户端充值",
					"COST", cost.toPlainString());
			data.table("kc_recharges").add(record);
			journal(data, user, "1", phone, fee, cost, before, before.subtract(cost), now);
			return ok("message", "充值成功：" + phone + " 充值" + fee + "元，扣款" + cost.toPlainString() + "元");
		});
		server.on("base_url", "reversed_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			Map<String, Object> record = data.first("kc_recharges", "account", (String) user.get("account"), "ID",
					r.get("con.chargeAppId"));
			if (record == null) {
				return fail("充值记录不存在");
			}
			if (!"1".equals(record.get("STATUS"))) {
				return fail("该记录不能冲正");
			}
			String now = now();
			BigDecimal cost = money(record.get("COST"));
			BigDecimal before = money(user.get("balance"));
			record.put("STATUS", "3");
			record.put("REMARK", r.get("con.remark"));
			data.table("kc_freezes").add(row(user, "PHONE", record.get("PHONE"), "PAY_TIME", record.get("APPTIME"),
					"APP_TIME", now, "FEE1", record.get("FEE"), "FEE2", cost.toPlainString(), "STATE", "1"));
			journal(data, user, "4", String.valueOf(record.get("PHONE")), String.valueOf(record.get("FEE")), cost, before,
					before.add(cost), now);
			return ok("message", "冲正成功，" + cost.toPlainString() + "元已退回钱包");
		});
		server.on("base_url", "balance_add_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			String text = r.get("con.money");
			if (!md5(user.get("accessToken") + text).equalsIgnoreCase(r.get("con.key"))) {
				return fail("请求校验失败");
			}
			if (!matches(user, "addPwd", r.get("con.pwd"))) {
				return fail("加值密码错误");
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(text.trim());
			} catch (NumberFormatException e) {
				return fail("加值金额有误");
			}
			if (amount.compareTo(money(user.get("MIN_FEE"))) < 0 || amount.compareTo(money(user.get("MAX_FEE"))) > 0) {
				return fail("加值金额超出允许范围");
			}
			String now = now();
			BigDecimal before = money(user.get("balance"));
			data.table("kc_topups").add(row(user, "APPDATE", now, "CONSIGNFEE", text, "STATUSID", "1"));
			journal(data, user, "2", String.valueOf(user.get("phoneBind")), text, amount, before, before.add(amount), now);
			return ok("message", "加值成功：" + text + "元已存入钱包");
		});
		server.on("base_url", "recharge_record_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> record : mine(data, "kc_recharges", user, "APPTIME")) {
				if (between(String.valueOf(record.get("APPTIME")), r.get("con.dateFrom"), r.get("con.dateTo"))
						&& within(record.get("FEE"), r.get("con.chargeFrom"), r.get("con.chargeTo"))
						&& same(record.get("PHONE"), r.get("con.phone")) && same(record.get("STATUS"), r.get("con.type"))) {
					rows.add(pick(record, "ID", "PHONE", "APPTIME", "FEE", "DISCOUNT", "STATUS", "TYPE"));
				}
			}
			return paged(rows, r.get("con.currPage"));
		});
		server.on("base_url", "balance_add_record_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> record : mine(data, "kc_topups", user, "APPDATE")) {
				String amount = r.get("con.money");
				if (between(String.valueOf(record.get("APPDATE")), r.get("con.dateFrom"), r.get("con.dateTo"))
						&& (amount.isEmpty() || within(record.get("CONSIGNFEE"), amount, amount))
						&& same(record.get("STATUSID"), r.get("con.type"))) {
					rows.add(pick(record, "APPDATE", "CONSIGNFEE", "STATUSID"));
				}
			}
			return paged(rows, r.get("con.currPage"));
		});
		server.on("base_url", "purse_journaling_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> entry : mine(data, "kc_journal", user, "LOGTIME")) {
				if (between(String.valueOf(entry.get("LOGTIME")), r.get("con.dateFrom"), r.get("con.dateTo"))
						&& same(entry.get("TYPE"), r.get("con.type"))) {
					rows.add(pick(entry, "PHONE", "CHARGE_FEE", "TYPE", "FEE", "FEE_BEFORE", "FEE_AFTER", "LOGTIME"));
				}
			}
			return paged(rows, r.get("con.currPage"));
		});
		server.on("base_url", "freeze_query_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> freeze : mine(data, "kc_freezes", user, "APP_TIME")) {
				if (between(String.valueOf(freeze.get("APP_TIME")), r.get("con.dateFrom"), r.get("con.dateTo"))
						&& same(freeze.get("PHONE"), r.get("con.phone")) && same(freeze.get("STATE"), r.get("con.type"))) {
					rows.add(pick(freeze, "PHONE", "PAY_TIME", "APP_TIME", "FEE1", "FEE2"));
				}
			}
			return paged(rows, r.get("con.currPage"));
		});
		server.on("base_url", "user_info_url", r -> {
			Map<String, Object> user = user(data, r);
			if (user == null) {
				return fail(RELOGIN);
			}
			Map<String, Object> info = pick(user, "USERID", "BANKUSERNAME", "AREANAME", "BANKNO", "BANKNAME");
			info.put("ORGNAME", user.get("orgName"));
			info.put("PHONE", user.get("phoneBind"));
			info.put("ORGLEVEL", user.get("orgLevel"));
			return ok("data", info);
		});
		server.on("base_url", "modify_recharge_pwd_url", r -> changePassword(data, r, "rechargePwd", "充值密码"));
		server.on("base_url", "modify_add_pwd_url", r -> changePassword(data, r, "addPwd", "加值密码"));
	}

	private static final String RELOGIN = "登录已失效，请重新登录";

	private static Object changePassword(Data data, StandInServer.Request r, String field, String name) {
		Map<String, Object> user = user(data, r);
		if (user == null) {
			return fail(RELOGIN);
		}
		String old = r.get("con.lpassword");
		String next = r.get("con.password");
		if (!md5(user.get("accessToken") + old + next).equalsIgnoreCase(r.get("con.key"))) {
			return fail("请求校验失败");
		}
		if (!matches(user, field, old)) {
			return fail("原" + name + "错误");
		}
		user.put(field + "Md5", next.toLowerCase());
		return ok("message", name + "修改成功");
	}

	/** Whether the hash the app sent is that of the user's password of this name. */
	static boolean matches(Map<String, Object> user, String field, String hashed) {
		Object changed = user.get(field + "Md5");
		return (changed != null ? String.valueOf(changed) : md5("" + user.get(field))).equalsIgnoreCase(hashed);
	}

	/** The user whose login token the request carries, or null. */
	private static Map<String, Object> user(Data data, StandInServer.Request r) {
		String token = r.get("con.accessToken");
		return token.isEmpty() ? null : data.first("kc_users", "accessToken", token);
	}

	/** The user's rows of a table, newest first by the given time field. */
	private static List<Map<String, Object>> mine(Data data, String table, Map<String, Object> user, String time) {
		List<Map<String, Object>> rows = data.where(table, "account", String.valueOf(user.get("account")));
		rows.sort((a, b) -> String.valueOf(b.get(time)).compareTo(String.valueOf(a.get(time))));
		return rows;
	}

	private static Map<String, Object> paged(List<Map<String, Object>> rows, String currPage) {
		int current = Math.min(pages(rows.size(), PAGE_SIZE), Math.max(1, number(currPage)));
		return ok("allNums", rows.size(), "pageNums", pages(rows.size(), PAGE_SIZE), "currPage", current, "pageSize",
				PAGE_SIZE, "dataList", page(rows, String.valueOf(current), PAGE_SIZE));
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** An empty filter matches everything; otherwise the value must equal it. */
	private static boolean same(Object value, String filter) {
		return filter.isEmpty() || filter.equals(String.valueOf(value));
	}

	/** Whether the amount lies within the bounds, each empty for none. */
	private static boolean within(Object value, String from, String to) {
		BigDecimal amount = money(value);
		return (from.isEmpty() || amount.compareTo(money(from)) >= 0) && (to.isEmpty() || amount.compareTo(money(to)) <= 0);
	}

	private static BigDecimal money(Object value) {
		return new BigDecimal(String.valueOf(value).trim()).setScale(2, RoundingMode.HALF_UP);
	}

	private static void journal(Data data, Map<String, Object> user, String type, String phone, String chargeFee,
			BigDecimal fee, BigDecimal before, BigDecimal after, String time) {
		user.put("balance", after.toPlainString());
		data.table("kc_journal").add(row(user, "PHONE", phone, "CHARGE_FEE", chargeFee, "TYPE", type, "FEE",
				fee.toPlainString(), "FEE_BEFORE", before.toPlainString(), "FEE_AFTER", after.toPlainString(), "LOGTIME", time));
	}

	/** A new row of the user's, with the given name/value pairs. */
	private static Map<String, Object> row(Map<String, Object> user, Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("account", user.get("account"));
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}


	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
