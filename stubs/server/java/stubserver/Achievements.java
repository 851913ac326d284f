/*
 * Registers handlers on the given StandInServer, each keyed by pay_base_url and an endpoint name,
 * which read request fields with r.get and work on the tables of the server's shared Data.
 * Submissions go through submit, which looks the user up in pay_users, creates a row or edits the
 * found one in place, sets it pending and lists other users who used the same key value. The list
 * endpoints copy rows newest first, keep those of the user or its shops within the dates, and hand
 * them to paged. abandon refuses any row whose isValid is not "2".
 */
package stubserver;

import static stubserver.StandInServer.between;
import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.ok;
import static stubserver.StandInServer.page;
import static stubserver.StandInServer.pages;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Achievement confirmation: the account-open check, the shops a user may book an achievement to, the
 * social channel's mobile (ach_mobile) and wo (ach_wo) registrations, the hall join and hall factory
 * reports (ach_yyt, flag "1" factory mobile, "2" join mobile, "3" join terminal) and the terminal
 * brands with their models (ach_brands). Shops: ach_shops, one row per user and shop.
 * A record's isValid is "0" failed (remark = reason), "1" passed, "2" pending; status "1" = still editable.
 */
class Achievements {

	static void register(StandInServer server) {
		Data data = server.data;
		// Shared with the factory screens of the registration part (same string): an account counts as
		// opened unless its user row says accountOpen "0".
		server.on("pay_base_url", "pay_is_open_acc_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			if ("0".equals(String.valueOf(user.get("accountOpen")))) {
				return fail("您的账户尚未开户实名，请先完成开户实名认证后再进行业绩登记！");
			}
			return ok("userId", user.get("userId"), "loginNo", user.get("loginNo"));
		});
		server.on("pay_base_url", "pay_achievement_owner_shop_url", r -> ok("data", shops(data, r.get("userId"))));

		server.on("pay_base_url", "pay_achievement_ensure_url", r -> {
			if (!r.get("phone").matches("\\d{11}")) {
				return fail("请输入正确的11位手机号码");
			}
			return submit(data, "ach_mobile", r, "phoneList", "phone", r.get("phone"), "orgCode", r.get("orgCode"));
		});
		server.on("pay_base_url", "pay_achievement_ensure_list_url", r -> socialList(data, "ach_mobile", r, null));
		server.on("pay_base_url", "pay_achievement_abandon_url", r -> abandon(data, "ach_mobile", r));

		server.on("pay_base_url", "pay_wo_achievement_ensure_url", r -> {
			if (r.get("registerNumber").isEmpty()) {
				return fail("请输入号码");
			}
			return submit(data, "ach_wo", r, "phoneList", "registerNumber", r.get("registerNumber"), "registerType",
					r.get("registerType"), "orgCode", r.get("orgCode"), "channelCode", r.get("channelCode"));
		});
		server.on("pay_base_url", "pay_wo_achievement_ensure_list_url",
				r -> socialList(data, "ach_wo", r, r.get("registerType")));
		server.on("pay_base_url", "pay_wo_achievement_ensure_delete_url", r -> abandon(data, "ach_wo", r));

		server.on("pay_base_url", "pay_yyt_achievement_ensure_url", r -> {
			boolean terminal = "3".equals(r.get("flag"));
			if (terminal ? r.get("imei").isEmpty() || r.get("brandId").isEmpty() || r.get("versionId").isEmpty()
					: r.get("phone").isEmpty()) {
				return fail(terminal ? "品牌、机型和串号不能为空" : "业务号码不能为空");
			}
			String key = terminal ? "imei" : "phone";
			return submit(data, "ach_yyt", r, "dataList", key, r.get(key), "phone", r.get("phone"), "imei", r.get("imei"),
					"flag", r.get("flag"), "userType", r.get("userType"), "channelCode", r.get("channelCode"),
					"brandId", r.get("brandId"), "versionId", r.get("versionId"));
		});
		server.on("pay_base_url", "pay_yyt_achievement_ensure_list_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : newestFirst(data.where("ach_yyt", "flag", r.get("flag")))) {
				boolean mine = "2".equals(r.get("isShopowner2")) && user != null
						? String.valueOf(user.get("channelCode")).equals(row.get("channelCode"))
						: r.get("userId").equals(row.get("userId"));
				if (mine && between(String.valueOf(row.get("createTime")), r.get("startDate"), r.get("endDate"))) {
					rows.add(row);
				}
			}
			return paged(rows, r);
		});
		server.on("pay_base_url", "pay_yyt_achievement_ensure_list_delete_url", r -> abandon(data, "ach_yyt", r));

		server.on("pay_base_url", "pay_yyt_join_achievement_brand_list_url", r -> ok("list", data.table("ach_brands")));
	}

	/** The shops the user may book to: its rows in ach_shops, else its own organisation. */
	private static List<Map<String, Object>> shops(Data data, String userId) {
		List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : data.where("ach_shops", "userId", userId)) {
			shops.add(shop(row.get("orgName"), row.get("orgCode"), row.get("chnlCode")));
		}
		Map<String, Object> user = data.first("pay_users", "userId", userId);
		if (shops.isEmpty() && user != null) {
			shops.add(shop(user.get("channelName"), user.get("orgCode"), user.get("channelCode")));
		}
		return shops;
	}

	private static Map<String, Object> shop(Object orgName, Object orgCode, Object chnlCode) {
		Map<String, Object> shop = new LinkedHashMap<String, Object>();
		shop.put("orgName", orgName);
		shop.put("orgCode", orgCode);
		shop.put("chnlCode", chnlCode);
		return shop;
	}

	/**
	 * Creates (type "0") or modifies (type "1", the user's own record while still editable) a record with
	 * the given fields, pending again; replies with the other users who registered the same value of the
	 * key field, in the list named {@code others}.
	 */
	private static Object submit(Data data, String table, StandInServer.Request r, String others, String key,
			String value, Object... fields) {
		Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Map<String, Object> record;
		if ("1".equals(r.get("type"))) {
			record = data.first(table, "id", r.get("id"), "userId", r.get("userId"));
			if (record == null) {
				return fail("记录不存在");
			}
			if (!"1".equals(record.get("status"))) {
				return fail("该记录已校验，不能修改");
			}
		} else {
			record = new LinkedHashMap<String, Object>();
			record.put("id", table + "_" + System.nanoTime());
			record.put("createTime", now);
			record.put("userId", user.get("userId"));
			record.put("userName", user.get("name"));
			record.put("remark", "");
			record.put("status", "1");
			data.table(table).add(record);
		}
		for (int i = 0; i + 1 < fields.length; i += 2) {
			record.put((String) fields[i], fields[i + 1]);
		}
		record.put(key, value);
		record.put("updateTime", now);
		record.put("isValid", "2");
		List<Map<String, Object>> registrants = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : data.where(table, key, value)) {
			if (!user.get("userId").equals(row.get("userId")) && Objects.equals(row.get("flag"), record.get("flag"))) {
				Map<String, Object> registrant = new LinkedHashMap<String, Object>();
				registrant.put("name", row.get("userName"));
				registrant.put("phone", value);
				registrant.put("registerTime", row.get("createTime"));
				registrants.add(registrant);
			}
		}
		Map<String, Object> reply = ok(others, registrants);
		reply.put("message", "1".equals(r.get("type")) ? "修改成功" : "登记成功");
		return reply;
	}

	/**
	 * The social channel's records of one day (dealDate), of one register type if given: the user's own,
	 * and for a shop owner (isShopowner "1") those of its shops (by orgCode or channelCode).
	 */
	private static Object socialList(Data data, String table, StandInServer.Request r, String registerType) {
		List<Object> orgCodes = new ArrayList<Object>();
		for (Map<String, Object> shop : shops(data, r.get("userId"))) {
			orgCodes.add(shop.get("orgCode"));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : newestFirst(data.table(table))) {
			boolean mine = r.get("userId").equals(row.get("userId")) || "1".equals(r.get("isShopowner"))
					&& (orgCodes.contains(row.get("orgCode")) || orgCodes.contains(row.get("channelCode")));
			if (mine && (registerType == null || registerType.equals(row.get("registerType")))
					&& between(String.valueOf(row.get("createTime")), r.get("dealDate"), r.get("dealDate"))) {
				rows.add(row);
			}
		}
		return paged(rows, r);
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(rows);
		sorted.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
		return sorted;
	}

	private static Object paged(List<Map<String, Object>> rows, StandInServer.Request r) {
		int size;
		try {
			size = Math.max(1, Integer.parseInt(r.get("pageSize")));
		} catch (NumberFormatException e) {
			size = 20;
		}
		List<Map<String, Object>> shown = page(rows, r.get("curPage"), size);
		int pageNo;
		try {
			pageNo = Math.max(1, Integer.parseInt(r.get("curPage")));
		} catch (NumberFormatException e) {
			pageNo = 1;
		}
		return ok("totalCount", rows.size(), "pageSize", size, "totalPages", pages(rows.size(), size), "pageNo", pageNo,
				"result", shown);
	}

	/** Drops the user's own record while it is still pending. */
	private static Object abandon(Data data, String table, StandInServer.Request r) {
		Map<String, Object> record = data.first(table, "id", r.get("id"), "userId", r.get("userId"));
		if (record == null) {
			return fail("记录不存在");
		}
		if (!"2".equals(record.get("isValid"))) {
			return fail("该记录已校验，不能放弃");
		}
		data.table(table).remove(record);
		return ok("message", "放弃成功");
	}
}
