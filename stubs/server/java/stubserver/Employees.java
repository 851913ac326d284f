package stubserver;

import static stubserver.StandInServer.between;
import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.ok;
import static stubserver.StandInServer.page;
import static stubserver.StandInServer.pages;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Employee management (social channel shop owner, factory supervisor, Wo shop owner, business hall) and the
 * reports of the hall join / hall factory accounts, the hall's shop assistant and the Wo account.
 * Staff: data/emp_social.json, emp_factory.json, emp_wo.json, emp_yyt.json; the Wo staff's ID-card images:
 * data/emp_idcard_1.png (front) and emp_idcard_2.png (back). Report rows: data/staff_*.json.
 */
class Employees {

	static final String[] SOCIAL = { "userId", "loginNo", "name", "phoneNo", "email", "cardId", "orgName", "wechatNo",
			"status", "userOrgId" };
	static final String[] FACTORY = { "cardId", "status", "weixin", "email", "userId", "userName", "realName", "phone",
			"venderName", "agentName", "supervisorName", "regionName" };
	static final String[] STAFF = { "userId", "loginNo", "name", "phoneNo", "email", "cardId", "channelName",
			"wechatNo", "status" };

	static void register(StandInServer server) {
		Data data = server.data;

		// Social channel shop owner: regular staff (1 active, 3 paused) and applicants (5) of his org.
		server.on("pay_base_url", "pay_employee_manage_url", r -> {
			List<Map<String, Object>> mine = data.where("emp_social", "ownerId", r.get("userId"), "orgCode", r.get("orgCode"));
			List<Map<String, Object>> pending = having(mine, "status", "5");
			return ok("stayCheckStaffCount", pending.size(),
					"checkStaff", fields(named(having(mine, "status", "1", "3"), r.get("userName2"), "name", "loginNo"), SOCIAL),
					"stayCheckStaff", fields(named(pending, r.get("userName1"), "name", "loginNo"), SOCIAL));
		});
		server.on("pay_base_url", "pay_employee_check_url", r -> setStatus(
				data.first("emp_social", "userId", r.get("userId"), "userOrgId", r.get("userOrgId")), r.get("status"), true,
				"1", "3", "4", "6"));

		// Factory supervisor: all promoters (1, 3) and applicants (5).
		server.on("pay_base_url", "pay_allstaff_info_url", r -> ok("dataList", fields(named(
				having(data.where("emp_factory", "supervisorId", r.get("userId")), "status", "1", "3"), r.get("userName"),
				"realName", "userName"), FACTORY)));
		server.on("pay_base_url", "pay_newstaff_info_url", r -> ok("dataList", fields(named(
				having(data.where("emp_factory", "supervisorId", r.get("userId")), "status", "5"), r.get("userName"),
				"realName", "userName"), FACTORY)));
		server.on("pay_base_url", "pay_employee_check_factory_url", r -> setStatus(
				data.first("emp_factory", "userId", r.get("userId")), r.get("status"), false, "1", "3", "4"));
		// Applicants: 1 approves, 4 turns away.
		server.on("pay_base_url", "pay_employee_dispose_factory_url", r -> setStatus(
				data.first("emp_factory", "userId", r.get("userId")), r.get("status"), false, "1", "3", "4"));

		// Wo shop owner: staff (1 normal, 2 under review, 3 paused) and applicants (5) of his channel.
		server.on("pay_base_url", "pay_wo_query_employee", r -> {
			List<Map<String, Object>> mine = named(data.where("emp_wo", "channelCode", r.get("channelCode")),
					r.get("userName"), "name", "loginNo");
			List<Map<String, Object>> pending = having(mine, "status", "5");
			return ok("stayCheckStaffCount", pending.size(), "stayCheckStaff",
					fields(having(mine, "status", "1", "2", "3"), STAFF), "stayCheckStaffNew", fields(pending, STAFF));
		});
		server.on("pay_base_url", "pay_wo_update_staff_status", r -> {
			Map<String, Object> staff = data.first("emp_wo", "userId", r.get("userId"));
			if ("6".equals(r.get("status")) && r.get("message").trim().isEmpty()) {
				return fail("请填写审核意见");
			}
			Object reply = setStatus(staff, r.get("status"), false, "1", "3", "4", "6");
			if (staff != null && "6".equals(r.get("status"))) {
				staff.put("reason", r.get("message"));
			}
			return reply;
		});
		// The ID-card images of the Wo shop owner's staff: type 1 front, 2 back. The Wo personal screens load the
		// user's own images from this same URL string, so one route has to answer both.
		// Business hall: staff of type 5 (chain join) or 6 (factory promoters) of the hall.
		server.on("pay_base_url", "employee_manage_query", r -> {
			List<Map<String, Object>> mine = named(data.where("emp_yyt", "channelCode", r.get("channelCode"), "type",
					r.get("type")), r.get("userName"), "name", "loginNo");
			List<Map<String, Object>> pending = having(mine, "status", "5");
			return ok("stayCheckStaffCount", pending.size(), "stayCheckStaff",
					fields(having(mine, "status", "1", "3"), STAFF), "stayCheckStaffNew", fields(pending, STAFF));
		});
		server.on("pay_base_url", "pay_yyt_employee_check_url", r -> setStatus(
				data.first("emp_yyt", "userId", r.get("userId")), r.get("status"), false, "1", "3", "4", "6"));

		// Hall join (busiType 1) and hall factory (2) accounts: daily sales and monthly payments of their staff.
		server.on("pay_base_url", "pay_yyt_join_sales_daily_url", r -> yytSales(data, r, "1"));
		server.on("pay_base_url", "pay_yyt_factory_sales_daily_url", r -> yytSales(data, r, "2"));
		server.on("pay_base_url", "pay_yyt_join_payment_monthly_url", r -> {
			List<Map<String, Object>> rows = data.where("staff_yyt_payment", "ownerId", r.get("userId"), "busiType",
					r.get("busiType"), "dealDate", r.get("dealDate"));
			return ok("list", pageList(rows, r, "ownerId", "busiType"));
		});

		// The hall's shop assistant: terminal sales, one row per sale.
		server.on("pay_base_url", "pay_app_treminal_daily_url", r -> {
			Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> sale : terminalSales(data, r)) {
				if (!r.get("type").equals(String.valueOf(sale.get("type")))) {
					continue;
				}
				Map<String, Object> row = groups.computeIfAbsent(sale.get("staffId") + "/" + sale.get("scoreType3"), k -> {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("developStaffName", sale.get("developStaffName"));
					m.put("scoreType3", sale.get("scoreType3"));
					return m;
				});
				add(row, "developNum", 1);
				add(row, "prizeNum", number(sale.get("prizeScoreFee")).signum() > 0 ? 1 : 0);
				add(row, "scoreFee", sale.get("scoreFee"));
				add(row, "prizeScoreFee", sale.get("prizeScoreFee"));
				add(row, "totalFee", sale.get("totalFee"));
			}
			return pagin(new ArrayList<Map<String, Object>>(groups.values()), r);
		});
		server.on("pay_base_url", "pay_app_treminal_daily_detail_url", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sale : terminalSales(data, r)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(sale);
				row.put("userId", row.remove("custId"));
				rows.add(row);
			}
			return pagin(rows, r, "channelCode", "staffId", "dealDate", "type");
		});
		// Payments of the shop assistant's commissions; payStatus "" all, 1 paid, 2 failed, 3 waiting.
		server.on("pay_base_url", "pay_business_pay_app_terminal_payment_daily_url", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : data.where("staff_terminal_payment", "staffId", r.get("userId"))) {
				if (between(String.valueOf(row.get("dealDate")), r.get("startTime"), r.get("endTime"))
						&& (r.get("payStatus").isEmpty() || r.get("payStatus").equals(row.get("payCode")))) {
					rows.add(row);
				}
			}
			return ok("list", pageList(sorted(rows), r, "staffId", "payCode"));
		});

		// The Wo account's commissions, one row per business number.
		server.on("pay_base_url", "pay_business_analysis_wo_daily_url", r -> woPage(sum(woSales(data, r, false),
				"dealDate", "groupName", "developStaffName", "typeName"), r));
		server.on("pay_base_url", "pay_business_analysis_wo_detail_daily_url", r -> woPage(woSales(data, r, false), r));
		server.on("pay_base_url", "pay_business_analysis_wo_monthly_url", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sale : woSales(data, r, true)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(sale);
				row.put("dealDate", String.valueOf(sale.get("dealDate")).substring(0, 6));
				rows.add(row);
			}
			return woPage(sum(rows, "dealDate", "groupName", "developStaffName"), r);
		});
	}

	/** Sets the employee's status when it is one the endpoint takes; the reply that the check logics read. */
	private static Object setStatus(Map<String, Object> staff, String status, boolean asNumber, String... allowed) {
		if (staff == null) {
			return fail("员工不存在");
		}
		if (!Arrays.asList(allowed).contains(status)) {
			return fail("状态不正确");
		}
		staff.put("status", asNumber ? (Object) Integer.valueOf(status) : status);
		Map<String, Object> reply = ok();
		reply.put("message", "操作成功");
		return reply;
	}

	private static List<Map<String, Object>> having(List<Map<String, Object>> rows, String field, String... values) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			if (Arrays.asList(values).contains(String.valueOf(row.get(field)))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The rows whose name fields contain the text; all of them when it is empty. */
	private static List<Map<String, Object>> named(List<Map<String, Object>> rows, String text, String... fields) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			boolean match = text.trim().isEmpty();
			for (String field : fields) {
				match |= String.valueOf(row.get(field)).contains(text.trim());
			}
			if (match) {
				found.add(row);
			}
		}
		return found;
	}

	/** Copies of the rows with only the given fields. */
	private static List<Map<String, Object>> fields(List<Map<String, Object>> rows, String... names) {
		List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>();
			for (String name : names) {
				copy.put(name, row.get(name));
			}
			copies.add(copy);
		}
		return copies;
	}

	/** Copies of the rows without the given fields (the server's own keys). */
	private static List<Map<String, Object>> without(List<Map<String, Object>> rows, String... names) {
		List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
			copy.keySet().removeAll(Arrays.asList(names));
			copies.add(copy);
		}
		return copies;
	}

	private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
		List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>(rows);
		copy.sort(Comparator.comparing(row -> String.valueOf(row.get("dealDate"))));
		return copy;
	}

	private static int size(StandInServer.Request r) {
		try {
			return Math.max(1, Integer.parseInt(r.get("pageSize").trim()));
		} catch (NumberFormatException e) {
			return 20;
		}
	}

	private static int pageNo(List<?> rows, StandInServer.Request r) {
		int size = size(r);
		int number = 1;
		try {
			number = Math.max(1, Integer.parseInt(r.get("curPage").trim()));
		} catch (NumberFormatException e) {
		}
		return Math.min(number, pages(rows.size(), size));
	}

	/** The page object of the hall and payment reports: paging keys and {@code result}. */
	private static Map<String, Object> pageList(List<Map<String, Object>> rows, StandInServer.Request r, String... hidden) {
		int size = size(r);
		int no = pageNo(rows, r);
		int total = pages(rows.size(), size);
		List<Map<String, Object>> result = without(page(rows, String.valueOf(no), size), hidden);
		for (int i = 0; i < result.size(); i++) {
			result.get(i).put("RN", (no - 1) * size + i + 1);
		}
		Map<String, Object> list = new LinkedHashMap<String, Object>();
		list.put("pageNo", no);
		list.put("pageSize", size);
		list.put("totalPages", total);
		list.put("totalCount", rows.size());
		list.put("first", (no - 1) * size);
		list.put("autoCount", true);
		list.put("orderBy", null);
		list.put("orderBySetted", false);
		list.put("order", null);
		list.put("hasNext", no < total);
		list.put("hasPre", no > 1);
		list.put("prePage", Math.max(1, no - 1));
		list.put("nextPage", Math.min(total, no + 1));
		list.put("result", result);
		return list;
	}

	private static Object yytSales(Data data, StandInServer.Request r, String busiType) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : data.where("staff_yyt_sales", "ownerId", r.get("userId"), "busiType", busiType)) {
			if (between(String.valueOf(row.get("dealDate")), r.get("startDate"), r.get("endDate"))) {
				rows.add(row);
			}
		}
		return ok("list", pageList(sorted(rows), r, "ownerId", "busiType"));
	}

	/** The shop assistant's sales in the date range: the whole hall for a shop owner, else his own. */
	private static List<Map<String, Object>> terminalSales(Data data, StandInServer.Request r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : data.where("staff_terminal", "channelCode", r.get("channelCode"))) {
			if (("1".equals(r.get("isShopowner")) || r.get("userId").equals(String.valueOf(row.get("staffId"))))
					&& between(String.valueOf(row.get("dealDate")), r.get("startDate"), r.get("endDate"))) {
				rows.add(row);
			}
		}
		return sorted(rows);
	}

	/** {@code rows} and {@code pagin} of the shop assistant's terminal reports. */
	private static Object pagin(List<Map<String, Object>> rows, StandInServer.Request r, String... hidden) {
		Map<String, Object> list = pageList(rows, r);
		Map<String, Object> pagin = new LinkedHashMap<String, Object>(list);
		pagin.remove("result");
		return ok("pagin", pagin, "rows", without(page(rows, String.valueOf(list.get("pageNo")), size(r)), hidden));
	}

	/** The Wo account's sales: the whole channel for a shop owner, else his developer code; by date range or month. */
	private static List<Map<String, Object>> woSales(Data data, StandInServer.Request r, boolean month) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : data.table("staff_wo_sales")) {
			boolean mine = "1".equals(r.get("isSupervisor")) ? r.get("channelCode").equals(row.get("channelCode"))
					: !r.get("developCode").isEmpty() && r.get("developCode").equals(row.get("developCode"));
			String date = String.valueOf(row.get("dealDate"));
			if (mine && (month ? date.startsWith(r.get("startDate")) && !r.get("startDate").isEmpty()
					: between(date, r.get("startDate"), r.get("endDate")))) {
				rows.add(row);
			}
		}
		return sorted(rows);
	}

	/** One row per distinct value of the key fields, the fees added up. */
	private static List<Map<String, Object>> sum(List<Map<String, Object>> rows, String... keys) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			StringBuilder key = new StringBuilder();
			for (String field : keys) {
				key.append(row.get(field)).append('/');
			}
			Map<String, Object> group = groups.computeIfAbsent(key.toString(), k -> {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				for (String field : keys) {
					m.put(field, row.get(field));
				}
				return m;
			});
			for (String fee : new String[] { "totalFee", "paymenFee", "unpaidFee", "vatFee", "advanceTaxFee",
					"paymenTaxFee", "taxFee", "monTaxFee" }) {
				group.put(fee, number(group.get(fee)).add(number(row.get(fee))).toPlainString());
			}
		}
		return new ArrayList<Map<String, Object>>(groups.values());
	}

	/** The flat page of the Wo reports. */
	private static Object woPage(List<Map<String, Object>> rows, StandInServer.Request r) {
		Map<String, Object> list = pageList(rows, r, "channelCode", "developCode");
		return ok("pageNo", list.get("pageNo"), "pageSize", list.get("pageSize"), "totalCount", list.get("totalCount"),
				"totalPages", list.get("totalPages"), "result", without(page(rows, String.valueOf(list.get("pageNo")),
						size(r)), "channelCode", "developCode"));
	}

	private static BigDecimal number(Object value) {
		return value == null || String.valueOf(value).isEmpty() ? BigDecimal.ZERO : new BigDecimal(String.valueOf(value));
	}

	private static void add(Map<String, Object> row, String field, Object value) {
		row.put(field, number(row.get(field)).add(number(value)).intValue());
	}
}
