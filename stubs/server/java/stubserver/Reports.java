/*
 * Answers the report endpoints that register() binds on the server, with every figure computed per
 * request from the shared Data tables and nothing cached between calls. A handler first picks
 * sales by business type and date range through sales(); regions, channels, terminals or
 * staffReport then sort them into Line objects by walking the parent links with under(), or by
 * developer. list() drops lines without sales and has each handler's fill callback turn the sales
 * into text figures through Sums and the "field=figure" arrays. It puts the total row ahead of the
 * requested page, and totalCount and totalPages count only the child rows. payments() instead
 * builds one row per payment case and pages those rows directly.
 */
package stubserver;

import static stubserver.StandInServer.between;
import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.ok;
import static stubserver.StandInServer.page;
import static stubserver.StandInServer.pages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import stubserver.StandInServer.Request;

/**
 * The admin reports and the sales and payment reports. Every row is computed for the request from the sales
 * (data/rep_sales.json, one per development: type, day, developer, whether it joined the activity, commission)
 * and the commission payments (rep_payments.json, one per payment case of a sale), placed by the org tree
 * (rep_orgs), the channel tree (rep_channels), the developers and promoters (rep_staff: channel or terminal
 * agent, org) and the agents with their vendors (rep_agents).
 * Tree reports (by region, channel or vendor) put the node asked for first on every page, as its total,
 * then one row for each of its children that has records in the period; other reports one row per
 * developer (and business type). Amounts go out as text with two decimals, counts as text.
 */
class Reports {

	static final String MOBILE = "4G";
	static final String SMART_HOME = "智慧沃家";
	static final String BROADBAND = "单宽";
	static final String CONTRACT = "合约捆绑";
	static final String EXCHANGE = "老用户换机";
	static final int PAGE_SIZE = 20;

	/** The figures of a list of sales: counts and sums, by the short names that {@link Sums#put} maps. */
	static class Sums {
		int dev, reward;
		double total, paymen, advanceTax, fines, suspend, reject, prepaid;

		String figure(String name) {
			switch (name) {
			case "dev": return String.valueOf(dev);
			case "reward": return String.valueOf(reward);
			case "total": return money(total);
			case "paymen": return money(paymen);
			case "unpaid": return money(total - paymen);
			case "advanceTax": return money(advanceTax);
			case "paymenTax": return money(paymen - advanceTax);
			case "fines": return money(fines);
			case "suspend": return money(suspend);
			case "reject": return money(reject);
			case "prepaid": return money(prepaid);
			default: throw new IllegalArgumentException(name);
			}
		}

		/** Puts each "field=figure" pair into the row. */
		void put(Map<String, Object> row, String... pairs) {
			for (String pair : pairs) {
				String[] p = pair.split("=");
				row.put(p[0], figure(p[1]));
			}
		}
	}

	/** One report row in the making: its key fields and the sales it sums. */
	static class Line {
		final Map<String, Object> row = new LinkedHashMap<String, Object>();
		final List<Map<String, Object>> sales = new ArrayList<Map<String, Object>>();

		Line(Object... fields) {
			for (int i = 0; i + 1 < fields.length; i += 2) {
				row.put((String) fields[i], fields[i + 1]);
			}
		}
	}

	static final String[] DAY = { "devNumDay=dev", "rewardNumDay=reward", "totalFeeDay=total", "paymenFeeDay=paymen",
			"unpaidFeeDay=unpaid", "advanceTaxFeeDay=advanceTax", "paymenTaxFeeDay=paymenTax" };
	static final String[] MONTH_TO_DAY = { "devNumMon=dev", "rewardNumMon=reward", "addTotalFeeDay=total",
			"addPaymenFeeDay=paymen", "addUnpainFeeDay=unpaid", "addAdvanceTaxFeeDay=advanceTax",
			"addPaymenTaxFeeDay=paymenTax" };
	static final String[] SETTLED = { "devNum=dev", "rewardNum=reward", "totalFee=total", "paymenFee=paymen",
			"unpaidFee=unpaid", "advanceTaxFee=advanceTax", "paymenTaxFee=paymenTax", "finesFee=fines",
			"suspendFee=suspend", "rejectFee=reject" };
	static final String[] STAFF_MONTH = { "developNum=dev", "rewardNum=reward", "totalFee=total", "paymenFee=paymen",
			"unpaidFee=unpaid", "advanceTaxFee=advanceTax", "paymenTaxFee=paymenTax", "finesFee=fines",
			"suspendFee=suspend", "rejectFee=reject" };
	static final String[] STAFF = { "developNum=dev", "rewardNum=reward", "totalFee=total", "paymenFee=paymen",
			"unpaidFee=unpaid", "advanceTaxFee=advanceTax", "paymenTaxFee=paymenTax" };
	static final String[] STAFF_MONTH_TO_DAY = { "addRewardNum=reward", "addTotalFee=total", "addPaymenFee=paymen",
			"addUnpaidFee=unpaid", "addAdvanceTaxFee=advanceTax", "addPaymenTaxFee=paymenTax" };
	static final String[] TERMINAL = { "rewardNum=reward", "totalFee=total", "paymenFee=paymen",
			"unpaidFee=unpaid" };

	private final Data data;

	private Reports(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		Reports reports = new Reports(server.data);
		// Admin, 4G, by region and by channel, for a day (with the month to that day) or a month
		server.on("pay_base_url", "pay_admin_report_form_daily_city_url", r -> {
			String day = r.get("dealDate");
			return reports.regions(r, reports.sales(monthStart(day), day, MOBILE), (row, sales) -> {
				reports.sums(on(sales, day)).put(row, DAY);
				reports.sums(sales).put(row, MONTH_TO_DAY);
			});
		});
		server.on("pay_base_url", "pay_admin_report_form_daily_channel_url", r -> {
			String day = r.get("dealDate");
			return reports.channels(r, reports.sales(monthStart(day), day, MOBILE), (row, sales) -> {
				reports.sums(on(sales, day)).put(row, DAY);
				reports.sums(sales).put(row, MONTH_TO_DAY);
			});
		});
		server.on("pay_base_url", "pay_admin_report_form_monthly_city_url", r -> reports.regions(r,
				reports.sales(r.get("dealDate"), r.get("dealDate"), MOBILE), (row, sales) -> reports.sums(sales).put(row, SETTLED)));
		server.on("pay_base_url", "pay_admin_report_form_monthly_channel_url", r -> reports.channels(r,
				reports.sales(r.get("dealDate"), r.get("dealDate"), MOBILE), (row, sales) -> reports.sums(sales).put(row, SETTLED)));
		// Admin, smart home or broadband by region, for a date range or a month range
		server.on("pay_base_url", "admin_daily_zhwj", r -> {
			String type = "1".equals(r.get("registerType")) ? BROADBAND : SMART_HOME;
			return reports.regions(r, reports.sales(r.get("startDate"), r.get("endDate"), type), (row, sales) -> {
				reports.sums(sales).put(row, DAY);
				row.put("typeName", type);
			});
		});
		server.on("pay_base_url", "admin_monthly_zhwj", r -> {
			String type = "1".equals(r.get("registerType")) ? BROADBAND : SMART_HOME;
			return reports.regions(r, reports.sales(r.get("startDate"), r.get("endDate"), type), (row, sales) -> {
				reports.sums(sales).put(row, SETTLED);
				row.put("typeName", type);
			});
		});
		// Admin, terminals of one type (1 contract, 2 old-user exchange) by vendor, region, agent, promoter
		server.on("pay_base_url", "admin_daily_zd_url", r -> reports.terminals(r, (row, sales) -> {
			Sums sums = reports.sums(sales);
			sums.put(row, "devNum=dev");
			sums.put(row, TERMINAL);
		}));
		server.on("pay_base_url", "admin_Monthly_zd_url", r -> reports.terminals(r, (row, sales) -> {
			Sums sums = reports.sums(sales);
			sums.put(row, "devNum=dev", "finesFee=fines", "prepaidFee=prepaid");
			sums.put(row, TERMINAL);
		}));
		// The social channel's developers: 4G for a day and a month, smart home and broadband for ranges
		server.on("pay_base_url", "pay_business_analysis_daily_url", r -> {
			String day = r.get("dealDate");
			return reports.staffReport(r, reports.social(r.get("developCode"), r.get("isShopowner")), false,
					reports.sales(monthStart(day), day, MOBILE), (row, sales) -> {
						row.put("brandCode", MOBILE);
						reports.sums(on(sales, day)).put(row, STAFF);
						reports.sums(sales).put(row, STAFF_MONTH_TO_DAY);
					});
		});
		server.on("pay_base_url", "pay_business_analysis_monthly_url", r -> reports.staffReport(r,
				reports.social(r.get("developCode"), r.get("isShopowner")), false,
				reports.sales(r.get("dealDate"), r.get("dealDate"), MOBILE), (row, sales) -> {
					row.put("brandCode", MOBILE);
					reports.sums(sales).put(row, STAFF_MONTH);
				}));
		server.on("pay_base_url", "pay_wo_sales_daily_url", r -> reports.staffReport(r,
				reports.social(r.get("developCode"), r.get("isShopowner")), true,
				reports.sales(r.get("startDate"), r.get("endDate"), SMART_HOME, BROADBAND),
				(row, sales) -> reports.sums(sales).put(row, STAFF)));
		server.on("pay_base_url", "pay_wo_sales_monthly_url", r -> reports.staffReport(r,
				reports.social(r.get("developCode"), r.get("isShopowner")), true,
				reports.sales(r.get("startDate"), r.get("endDate"), SMART_HOME, BROADBAND), (row, sales) -> {
					Sums sums = reports.sums(sales);
					sums.put(row, STAFF);
					sums.put(row, "finesFee=fines", "prepaidFee=prepaid");
				}));
		// The factory's promoters, terminals of one type for a date range, both types for a month range
		server.on("pay_base_url", "pay_factory_sales_daily_url", r -> reports.staffReport(r,
				reports.factory(r.get("userId"), r.get("isSupervisor")), true,
				reports.sales(r.get("startDate"), r.get("endDate"), terminalType(r.get("typeId"))),
				(row, sales) -> {
					Sums sums = reports.sums(sales);
					sums.put(row, "developNum=dev");
					sums.put(row, TERMINAL);
				}));
		server.on("pay_base_url", "pay_factory_sales_monthly_url", r -> reports.staffReport(r,
				reports.factory(r.get("userId"), r.get("isSupervisor")), true,
				reports.sales(r.get("startDate"), r.get("endDate"), CONTRACT, EXCHANGE), (row, sales) -> {
					Sums sums = reports.sums(sales);
					sums.put(row, TERMINAL);
					sums.put(row, "finesFee=fines", "prepaidFee=prepaid");
				}));
		// Payment cases of the user's sales, by the payment's day and status
		server.on("pay_base_url", "pay_business_pay_term_daily_url", r -> {
			Map<String, Object> user = server.data.first("pay_users", "userId", r.get("userId"));
			return user == null ? fail("用户不存在")
					: reports.payments(r, reports.factory(r.get("userId"), String.valueOf(user.get("isSupervisor"))), CONTRACT, EXCHANGE);
		});
		server.on("pay_base_url", "pay_business_pay_social_mobile_web_daily_url", r -> reports.socialPayments(r, MOBILE));
		server.on("pay_base_url", "pay_business_pay_social_wo_daily_url", r -> reports.socialPayments(r, SMART_HOME, BROADBAND));
	}

	// ---------------------------------------------------------------- tree reports

	/** By region: the org asked for (orgCode) and its child orgs. */
	private Object regions(Request r, List<Map<String, Object>> sales, BiConsumer<Map<String, Object>, List<Map<String, Object>>> fill) {
		Map<String, Object> org = data.first("rep_orgs", "orgCode", r.get("orgCode"));
		if (org == null) {
			return fail("机构不存在");
		}
		Line total = new Line("groupCode", org.get("orgCode"), "groupName", org.get("orgName"), "groupLevel", org.get("orgLevel"));
		List<Line> lines = new ArrayList<Line>();
		for (Map<String, Object> child : data.where("rep_orgs", "parent", r.get("orgCode"))) {
			lines.add(new Line("groupCode", child.get("orgCode"), "groupName", child.get("orgName"), "groupLevel", child.get("orgLevel")));
		}
		for (Map<String, Object> sale : sales) {
			String place = staffOf(sale, "orgCode");
			if (under("rep_orgs", "orgCode", place, r.get("orgCode"))) {
				total.sales.add(sale);
				for (Line line : lines) {
					if (under("rep_orgs", "orgCode", place, (String) line.row.get("groupCode"))) {
						line.sales.add(sale);
					}
				}
			}
		}
		return list(r, total, lines, fill);
	}

	/** By channel within the user's org: the channel asked for (chnlCode, "" for all) and its child channels. */
	private Object channels(Request r, List<Map<String, Object>> sales, BiConsumer<Map<String, Object>, List<Map<String, Object>>> fill) {
		String code = r.get("chnlCode");
		Map<String, Object> channel = code.isEmpty() ? null : data.first("rep_channels", "chnlCode", code);
		if (!code.isEmpty() && channel == null) {
			return fail("渠道不存在");
		}
		Line total = channel == null ? new Line("chnlCode", "", "chnlName", "全部渠道", "chnlLevel", r.get("chnlLevel"))
				: new Line("chnlCode", code, "chnlName", channel.get("chnlName"), "chnlLevel", channel.get("chnlLevel"));
		List<Line> lines = new ArrayList<Line>();
		for (Map<String, Object> child : data.where("rep_channels", "parent", code)) {
			lines.add(new Line("chnlCode", child.get("chnlCode"), "chnlName", child.get("chnlName"), "chnlLevel", child.get("chnlLevel")));
		}
		for (Map<String, Object> sale : sales) {
			String place = staffOf(sale, "chnlCode");
			if (under("rep_orgs", "orgCode", staffOf(sale, "orgCode"), r.get("orgCode")) && under("rep_channels", "chnlCode", place, code)) {
				total.sales.add(sale);
				for (Line line : lines) {
					if (under("rep_channels", "chnlCode", place, (String) line.row.get("chnlCode"))) {
						line.sales.add(sale);
					}
				}
			}
		}
		return list(r, total, lines, fill);
	}

	/**
	 * Terminal sales of the type in the range within the user's org, below the node asked for: groupLevel
	 * "0" all (children: vendors), "1" a vendor (children: regions), "2" a region of a vendor (children: agents),
	 * "3" an agent (children: promoters, level "5"). Each row carries the vendor, region and agent it lies in.
	 */
	private Object terminals(Request r, BiConsumer<Map<String, Object>, List<Map<String, Object>>> fill) {
		String type = terminalType(r.get("registerType"));
		int level = Arrays.asList("0", "1", "2", "3").indexOf(r.get("groupLevel"));
		if (type == null || level < 0) {
			return fail("查询条件有误");
		}
		String next = level == 3 ? "5" : String.valueOf(level + 1);
		Line total = null;
		Map<String, Line> lines = new LinkedHashMap<String, Line>();
		for (Map<String, Object> sale : sales(r.get("startDate"), r.get("endDate"), type)) {
			String[] at = terminalPlace(sale);
			if (!under("rep_orgs", "orgCode", staffOf(sale, "orgCode"), r.get("orgCode"))
					|| !within(at[0], r.get("venderId")) || !within(at[2], r.get("regionCode")) || !within(at[4], r.get("agentId"))) {
				continue;
			}
			if (total == null) {
				total = level == 0 ? new Line("groupCode", "", "groupName", "合计", "groupLevel", "0")
						: terminalLine(at, level, String.valueOf(level));
			}
			total.sales.add(sale);
			int key = level + 1;
			Line line = lines.get(at[2 * key - 2]);
			if (line == null) {
				lines.put(at[2 * key - 2], line = terminalLine(at, key, next));
			}
			line.sales.add(sale);
		}
		if (total != null) {
			total.row.put("venderId", r.get("venderId"));
			total.row.put("regionCode", r.get("regionCode"));
			total.row.put("agentId", r.get("agentId"));
		}
		return list(r, total, new ArrayList<Line>(lines.values()), (row, sales) -> {
			fill.accept(row, sales);
			row.put("typeName", type);
		});
	}

	/** Vendor id and name, region code and name, agent id and name, promoter id and name of a terminal sale. */
	private String[] terminalPlace(Map<String, Object> sale) {
		Map<String, Object> staff = data.first("rep_staff", "developStaffId", String.valueOf(sale.get("developStaffId")));
		Map<String, Object> agent = data.first("rep_agents", "agentId", String.valueOf(staff.get("agentId")));
		Map<String, Object> region = data.first("rep_orgs", "orgCode", String.valueOf(staff.get("orgCode")));
		while (!"3".equals(region.get("orgLevel"))) {
			region = data.first("rep_orgs", "orgCode", String.valueOf(region.get("parent")));
		}
		return new String[] { (String) agent.get("venderId"), (String) agent.get("venderName"), (String) region.get("orgCode"),
				(String) region.get("orgName"), (String) agent.get("agentId"), (String) agent.get("agentName"),
				(String) staff.get("developStaffId"), (String) staff.get("developStaffName") };
	}

	/** The row of the node at key level 1 (vendor) to 4 (promoter) of the place, shown at the given level. */
	private static Line terminalLine(String[] at, int key, String level) {
		return new Line("groupCode", at[2 * key - 2], "groupName", at[2 * key - 1], "groupLevel", level,
				"venderId", at[0], "regionCode", key >= 2 ? at[2] : "", "agentId", key >= 3 ? at[4] : "");
	}

	private static boolean within(String value, String wanted) {
		return wanted.isEmpty() || wanted.equals(value);
	}

	// ---------------------------------------------------------------- developer reports

	/** One row per developer of the scope (and per business type when byType) that has sales among these. */
	private Object staffReport(Request r, List<Map<String, Object>> scope, boolean byType, List<Map<String, Object>> sales,
			BiConsumer<Map<String, Object>, List<Map<String, Object>>> fill) {
		if (scope == null) {
			return fail("发展人不存在");
		}
		Map<String, Line> lines = new LinkedHashMap<String, Line>();
		for (Map<String, Object> staff : scope) {
			for (Map<String, Object> sale : sales) {
				if (staff.get("developStaffId").equals(sale.get("developStaffId"))) {
					String key = staff.get("developStaffId") + (byType ? "/" + sale.get("type") : "");
					Line line = lines.get(key);
					if (line == null) {
						lines.put(key, line = new Line("developStaffName", staff.get("developStaffName"),
								"developStaffId", staff.get("developStaffId")));
						if (byType) {
							line.row.put("typeName", sale.get("type"));
						}
					}
					line.sales.add(sale);
				}
			}
		}
		return list(r, null, new ArrayList<Line>(lines.values()), fill);
	}

	/** The social channel's developers: all of the developer's channel for a shop owner, else the developer. */
	private List<Map<String, Object>> social(String developCode, String isShopowner) {
		Map<String, Object> staff = data.first("rep_staff", "developStaffId", developCode);
		if (staff == null) {
			return null;
		}
		return "1".equals(isShopowner) ? data.where("rep_staff", "chnlCode", String.valueOf(staff.get("chnlCode")))
				: Arrays.asList(staff);
	}

	/** The factory user's promoters: all of its vendor's agents for a supervisor, else the user's own. */
	private List<Map<String, Object>> factory(String userId, String isSupervisor) {
		Map<String, Object> user = data.first("pay_users", "userId", userId);
		if (user == null) {
			return null;
		}
		List<Map<String, Object>> promoters = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> agent : data.where("rep_agents", "venderId", String.valueOf(user.get("venderId")))) {
			for (Map<String, Object> staff : data.where("rep_staff", "agentId", String.valueOf(agent.get("agentId")))) {
				if ("1".equals(isSupervisor) || userId.equals(staff.get("userId"))) {
					promoters.add(staff);
				}
			}
		}
		return promoters;
	}

	// ---------------------------------------------------------------- payments

	private Object socialPayments(Request r, String... types) {
		Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		return payments(r, social(String.valueOf(user.get("developCode")), String.valueOf(user.get("isShopowner"))), types);
	}

	/** The payment cases of the scope's sales of these types, paid in [startTime, endTime], of the status asked (all if ""). */
	private Object payments(Request r, List<Map<String, Object>> scope, String... types) {
		if (scope == null) {
			return fail("发展人不存在");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> payment : data.table("rep_payments")) {
			Map<String, Object> sale = data.first("rep_sales", "id", String.valueOf(payment.get("saleId")));
			Map<String, Object> staff = data.first("rep_staff", "developStaffId", String.valueOf(sale.get("developStaffId")));
			if (!scope.contains(staff) || !Arrays.asList(types).contains(sale.get("type"))
					|| !between(String.valueOf(payment.get("dealDate")), r.get("startTime"), r.get("endTime"))
					|| !within(String.valueOf(payment.get("payStatus")), r.get("payStatus"))) {
				continue;
			}
			String day = String.valueOf(sale.get("dealDate"));
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("dealDate", payment.get("dealDate"));
			row.put("developStaffName", staff.get("developStaffName"));
			row.put("payTime", payment.get("payTime"));
			row.put("regDate", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6));
			row.put("serialNumber", sale.get("serialNumber"));
			row.put("termImei", sale.containsKey("termImei") ? sale.get("termImei") : "");
			row.put("termImei2", "");
			row.put("totalFee", money(number(sale, "totalFee")));
			row.put("payMenFee", money(number(sale, "paymenFee")));
			row.put("unpaidFee", money(number(sale, "totalFee") - number(sale, "paymenFee")));
			row.put("advanceTaxFee", money(number(sale, "advanceTaxFee")));
			row.put("vatFee", money(number(payment, "vatFee")));
			row.put("applyFee", money(number(payment, "applyFee")));
			row.put("paidFee", money(number(payment, "paidFee")));
			row.put("failFee", money(number(payment, "failFee")));
			row.put("payStatus", Arrays.asList("", "成功", "失败", "待支付").get(Integer.parseInt(String.valueOf(payment.get("payStatus")))));
			row.put("typeName", sale.get("type"));
			row.put("remark", payment.containsKey("remark") ? payment.get("remark") : "");
			rows.add(row);
		}
		int size = number(r.get("pageSize"), PAGE_SIZE);
		Map<String, Object> list = new LinkedHashMap<String, Object>();
		list.put("pageNo", number(r.get("curPage"), 1));
		list.put("pageSize", size);
		list.put("totalCount", rows.size());
		list.put("totalPages", pages(rows.size(), size));
		list.put("result", page(rows, r.get("curPage"), size));
		return ok("list", list);
	}

	// ---------------------------------------------------------------- helpers

	/** A page of the lines that have sales, each filled; the total first when given and it has sales. */
	private static Map<String, Object> list(Request r, Line total, List<Line> lines,
			BiConsumer<Map<String, Object>, List<Map<String, Object>>> fill) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Line line : lines) {
			if (!line.sales.isEmpty()) {
				fill.accept(line.row, line.sales);
				rows.add(line.row);
			}
		}
		int size = number(r.get("pageSize"), PAGE_SIZE);
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (total != null && !total.sales.isEmpty()) {
			fill.accept(total.row, total.sales);
			result.add(total.row);
		}
		result.addAll(page(rows, r.get("curPage"), size));
		return ok("pageNo", number(r.get("curPage"), 1), "pageSize", size, "totalCount", rows.size(),
				"totalPages", pages(rows.size(), size), "result", result);
	}

	/** The sales of these types dated in [start, end] (days or months). */
	private List<Map<String, Object>> sales(String start, String end, String... types) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> sale : data.table("rep_sales")) {
			if (Arrays.asList(types).contains(sale.get("type")) && between(String.valueOf(sale.get("dealDate")), start, end)) {
				found.add(sale);
			}
		}
		return found;
	}

	private Sums sums(List<Map<String, Object>> sales) {
		Sums sums = new Sums();
		for (Map<String, Object> sale : sales) {
			sums.dev++;
			sums.reward += Boolean.TRUE.equals(sale.get("reward")) ? 1 : 0;
			sums.total += number(sale, "totalFee");
			sums.paymen += number(sale, "paymenFee");
			sums.advanceTax += number(sale, "advanceTaxFee");
			sums.fines += number(sale, "finesFee");
			sums.suspend += number(sale, "suspendFee");
			sums.reject += number(sale, "rejectFee");
			for (Map<String, Object> payment : data.where("rep_payments", "saleId", String.valueOf(sale.get("id")))) {
				sums.prepaid += number(payment, "paidFee");
			}
		}
		return sums;
	}

	private static List<Map<String, Object>> on(List<Map<String, Object>> sales, String day) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> sale : sales) {
			if (day.equals(sale.get("dealDate"))) {
				found.add(sale);
			}
		}
		return found;
	}

	private String staffOf(Map<String, Object> sale, String field) {
		Map<String, Object> staff = data.first("rep_staff", "developStaffId", String.valueOf(sale.get("developStaffId")));
		return staff == null ? "" : String.valueOf(staff.get(field));
	}

	/** Whether the node of a tree table is the ancestor or lies below it ("" stands for the whole tree). */
	private boolean under(String table, String key, String node, String ancestor) {
		for (Map<String, Object> row = data.first(table, key, node); row != null; row = data.first(table, key, String.valueOf(row.get("parent")))) {
			if (ancestor.isEmpty() || ancestor.equals(row.get(key))) {
				return true;
			}
		}
		return false;
	}

	/** "1" contract, "2" old-user exchange. */
	private static String terminalType(String id) {
		return "1".equals(id) ? CONTRACT : "2".equals(id) ? EXCHANGE : null;
	}

	private static String monthStart(String day) {
		return day.length() >= 6 ? day.substring(0, 6) + "01" : day;
	}

	private static double number(Map<String, Object> row, String field) {
		Object value = row.get(field);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String money(double amount) {
		return String.format("%.2f", amount);
	}
}
