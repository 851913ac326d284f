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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.type.TypeReference;

/**
 * Order review (work orders of the six payment processes) and the hall's reward split.
 * Data: order_orders (one row per order: its step "act", the user holding its open task "assignee",
 * who handled it "handlers", "finished" text once ended, figures and history), order_acts (each step's
 * name and the steps it leads to when passed or refused; an end step has "end"), order_dealers (who may
 * take each step), order_report_rows (the report rows behind an order), order_allot_groups and
 * order_allots (a hall's reward for a day and its split among the staff).
 */
class Orders {

	private static final int PAGE_SIZE = 20;

	static void register(StandInServer server) {
		Data data = server.data;
		List<Map<String, Object>> tokens = data.table("order_tokens");

		server.on("pay_base_url", "pay_order_list_url", r -> {
			String user = r.get("userId");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : data.table("order_orders")) {
				boolean open = text(order, "finished").isEmpty();
				boolean mine = user.equals(text(order, "assignee"));
				boolean handled = ((List<?>) order.get("handlers")).contains(user);
				String status = r.get("taskStatus");
				if ("0".equals(status) ? open && mine : "1".equals(status) ? open && handled && !mine
						: "2".equals(status) && !open && handled) {
					rows.add(order);
				}
			}
			rows.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : page(rows, r.get("curPage"), size(r))) {
				result.add(pick(order, "processId", "desc", "startManName", "startManDeptName", "createTime", "businessKey"));
			}
			return ok("totalPages", pages(rows.size(), size(r)), "pageNo", number(r.get("curPage")), "pageSize", size(r),
					"totalCount", rows.size(), "result", result);
		});

		StandInServer.Route detail = r -> {
			Map<String, Object> order = data.first("order_orders", "businessKey", r.get("workNo"), "processId", r.get("processId"));
			if (order == null) {
				return fail("工单不存在");
			}
			boolean open = text(order, "finished").isEmpty();
			boolean mine = open && r.get("userId").equals(text(order, "assignee"));
			if ("0".equals(r.get("taskStatus")) && !mine) {
				return fail("该工单已不在您的待办中");
			}
			List<Object> opinions = new ArrayList<Object>((List<?>) order.get("opinions"));
			Map<String, Object> act = data.first("order_acts", "actId", text(order, "act"));
			if (open) {
				Map<String, Object> current = new LinkedHashMap<String, Object>();
				current.put("actNodeName", act.get("actName"));
				current.put("taskDesc", "");
				current.put("assigneeName", text(order, "assignee") + " " + userName(data, text(order, "assignee")));
				current.put("submitTime", "");
				current.put("passOrNot", "审批中");
				opinions.add(current);
			}
			Map<String, Object> dealers = new LinkedHashMap<String, Object>();
			List<Object> routesTrue = mine ? routes(data, act, "pass", dealers) : new ArrayList<Object>();
			List<Object> routesFalse = mine ? routes(data, act, "reject", dealers) : new ArrayList<Object>();
			return ok("isEnoughMoney", order.get("isEnoughMoney"), "exceed", order.get("exceed"),
					"auditType", order.get("auditType"), "regionName", order.get("regionName"),
					"taskId", mine ? order.get("taskId") : "", "auditDataList", order.get("auditData"),
					"auditOpinions", opinions, "nextRouterTrue", routesTrue, "nextRouterfalse", routesFalse,
					"nextDealerList", dealers);
		};
		server.on("pay_base_url", "pay_order_yjzfgdsq_url", detail);
		server.on("pay_base_url", "pay_order_rewards", detail);

		server.on("pay_base_url", "pay_order_check_pwd_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null || !Entry.payPasswordMatches(user, r.get("password"))) {
				return fail("密码错误");
			}
			Map<String, Object> token = new LinkedHashMap<String, Object>();
			token.put("token", UUID.randomUUID().toString());
			token.put("userId", r.get("userId"));
			token.put("workNo", r.get("workNo"));
			token.put("isPay", r.get("isPay"));
			tokens.add(token);
			return ok("token", token.get("token"));
		});

		server.on("pay_base_url", "pay_order_send_url", r -> {
			Map<String, Object> order = data.first("order_orders", "businessKey", r.get("workNo"));
			if (order == null || !text(order, "finished").isEmpty() || !r.get("userId").equals(text(order, "assignee"))
					|| !r.get("taskId").equals(text(order, "taskId"))) {
				return fail("该任务已处理或不存在");
			}
			Map<String, Object> act = data.first("order_acts", "actId", text(order, "act"));
			boolean pass = "true".equals(r.get("passOrNot"));
			Map<String, Object> next = data.first("order_acts", "actId", r.get("nextActId"));
			if (next == null || !((List<?>) act.get(pass ? "pass" : "reject")).contains(r.get("nextActId"))) {
				return fail("审批步骤有误");
			}
			String end = text(next, "end");
			if (!end.isEmpty()) {
				Map<String, Object> token = data.first("order_tokens", "token", r.get("token"));
				String isPay = "已支付".equals(end) ? "1" : "2";
				if (token == null || !isPay.equals(r.get("isPay")) || !r.get("userId").equals(token.get("userId"))
						|| !r.get("workNo").equals(token.get("workNo")) || !isPay.equals(token.get("isPay"))) {
					return fail("支付验证失败，请重新输入密码");
				}
				tokens.remove(token);
			} else if (data.first("order_dealers", "actId", r.get("nextActId"), "USER_ID", r.get("nextDealer")) == null) {
				return fail("请选择下一步审批人");
			}
			Map<String, Object> opinion = new LinkedHashMap<String, Object>();
			opinion.put("actNodeName", act.get("actName"));
			opinion.put("taskDesc", r.get("approveDesc"));
			opinion.put("assigneeName", r.get("userId") + " " + userName(data, r.get("userId")));
			opinion.put("submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			opinion.put("passOrNot", pass ? "同意" : "不同意");
			@SuppressWarnings("unchecked")
			List<Object> opinions = (List<Object>) order.get("opinions");
			opinions.add(opinion);
			@SuppressWarnings("unchecked")
			List<Object> handlers = (List<Object>) order.get("handlers");
			if (!handlers.contains(r.get("userId"))) {
				handlers.add(r.get("userId"));
			}
			order.put("act", r.get("nextActId"));
			order.put("finished", end);
			order.put("assignee", end.isEmpty() ? r.get("nextDealer") : "");
			order.put("taskId", end.isEmpty() ? "T" + UUID.randomUUID().toString().substring(0, 8) : "");
			return ok("message", "发送成功");
		});

		server.on("pay_base_url", "pay_order_detail_url", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : data.where("order_report_rows", "workNo", r.get("workNo"))) {
				if (between(text(row, "DEAL_DATE"), r.get("date"), r.get("date"))) {
					Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
					copy.remove("workNo");
					rows.add(copy);
				}
			}
			int pageNo = Math.max(1, number(r.get("curPage")));
			return ok("pageSize", size(r), "totalCount", rows.size(), "pageNo", pageNo,
					"totalPages", pages(rows.size(), size(r)), "result", page(rows, r.get("curPage"), size(r)));
		});

		server.on("pay_base_url", "yyt_load_hall_allot_list_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null || !r.get("chnlCode2").equals(text(user, "channelCode"))) {
				return fail("无权查看该营业厅的奖励");
			}
			List<Object> result = new ArrayList<Object>();
			for (Map<String, Object> group : data.where("order_allot_groups", "chnlCode2", r.get("chnlCode2"),
					"dealDate", r.get("dealDate"))) {
				List<Map<String, Object>> allots = new ArrayList<Map<String, Object>>();
				double total = 0;
				for (Map<String, Object> allot : data.where("order_allots", "grooupId3", text(group, "grooupId3"))) {
					allots.add(pick(allot, "id", "editTime", "editName", "contactNumber", "dealDate", "developStaffName",
							"allotFee", "remark", "totalFee"));
					total += ((Number) allot.get("totalFee")).doubleValue();
				}
				Map<String, Object> row = pick(group, "grooupId3", "groupId3name", "chnlCode", "allotFee", "allotFlag");
				row.put("totalFee", total);
				row.put("surplusFee", Math.round((((Number) group.get("allotFee")).doubleValue() - total) * 100) / 100.0);
				row.put("allots", allots);
				result.add(row);
			}
			return ok("resultList", result);
		});

		server.on("pay_base_url", "pay_yyt_save_allots_info_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			List<Map<String, Object>> rows = StandInServer.JSON.readValue(r.get("rows"),
					new TypeReference<List<Map<String, Object>>>() {
					});
			List<Object[]> changes = new ArrayList<Object[]>();
			for (Map<String, Object> row : rows) {
				Map<String, Object> group = null;
				double sum = 0;
				List<?> allots = row.get("allots") == null ? new ArrayList<Object>() : (List<?>) row.get("allots");
				for (Object item : allots) {
					Map<?, ?> given = (Map<?, ?>) item;
					Map<String, Object> allot = data.first("order_allots", "id", String.valueOf(given.get("id")));
					group = allot == null ? null : data.first("order_allot_groups", "grooupId3", text(allot, "grooupId3"));
					if (group == null || !text(user, "channelCode").equals(text(group, "chnlCode2"))) {
						return fail("分配记录不存在");
					}
					double fee = Double.parseDouble(String.valueOf(given.get("totalFee")));
					sum += fee;
					changes.add(new Object[] { allot, fee, given.get("remark") == null ? "" : String.valueOf(given.get("remark")) });
				}
				if (group != null && Math.abs(sum - ((Number) group.get("allotFee")).doubleValue()) > 0.005) {
					return fail(group.get("groupId3name") + "税前佣金总额和已分配总金额不相等");
				}
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			for (Object[] change : changes) {
				@SuppressWarnings("unchecked")
				Map<String, Object> allot = (Map<String, Object>) change[0];
				allot.put("totalFee", change[1]);
				allot.put("remark", change[2]);
				allot.put("editName", r.get("userName"));
				allot.put("editTime", now);
			}
			return ok("message", "保存成功");
		});
	}

	/** The routes of a step (pass or reject) as NextRouterBeans, and the dealers of each route's step. */
	private static List<Object> routes(Data data, Map<String, Object> act, String way, Map<String, Object> dealers) {
		List<Object> routes = new ArrayList<Object>();
		for (Object id : (List<?>) act.get(way)) {
			Map<String, Object> next = data.first("order_acts", "actId", String.valueOf(id));
			Map<String, Object> route = new LinkedHashMap<String, Object>();
			route.put("nextActName", next.get("actName"));
			route.put("nextActId", id);
			routes.add(route);
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> dealer : data.where("order_dealers", "actId", String.valueOf(id))) {
				users.add(pick(dealer, "USER_ID", "USER_NAME"));
			}
			if (!users.isEmpty()) {
				dealers.put(String.valueOf(id), users);
			}
		}
		return routes;
	}

	private static String userName(Data data, String userId) {
		Map<String, Object> user = data.first("pay_users", "userId", userId);
		Map<String, Object> dealer = data.first("order_dealers", "USER_ID", userId);
		return user != null ? text(user, "name") : dealer != null ? text(dealer, "USER_NAME") : "";
	}



	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static int size(StandInServer.Request r) {
		int size = number(r.get("pageSize"));
		return size > 0 ? size : PAGE_SIZE;
	}
}
