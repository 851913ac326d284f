package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.ok;
import static stubserver.StandInServer.pick;
import static stubserver.StandInServer.page;
import static stubserver.StandInServer.pages;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay core: SMS codes, password recovery and change, the profile saves of each role with their channel,
 * factory and supervisor lookups, the Wo user's ID-card images, the balance, account closing, the message
 * board and the notices.
 * Tables: pay_users (profiles, kept as edited), notices (a notice is read by the user ids in its "readers"),
 * the outlets, factories and factory groups of Registration (reg_*), core_accounts (balances),
 * core_messages; uploaded ID photos go to core_idcards, the others are the files data/idcard/USERID_SIDE.png
 * (a wo shop's staff share data/emp_idcard_SIDE.png).
 * A user's status "4" means unbound and "5" waiting for approval (a rebind, or an outlet change that the
 * outlet's owner must approve); spStatus "2" means the Wo user's ID photos wait for review.
 */
class PayCore {

	private static final File ID_CARDS = new File(System.getProperty("user.dir"), "stubs/server/data/idcard");

	static void register(StandInServer server) {
		Data data = server.data;

		// SMS codes: type "3" (password reset) only for a registered phone.
		server.on("pay_base_url", "pay_sms_validate_url", r -> {
			if (r.get("phone").isEmpty()) {
				return fail("请输入手机号码");
			}
			if ("3".equals(r.get("type")) && data.first("pay_users", "phone", r.get("phone")) == null) {
				return fail("该手机号码未注册");
			}
			server.sendSms(r.get("phone"));
			return ok("message", "验证码已发送");
		});
		server.on("pay_base_url", "pay_sms_social_validate_getter_url", r -> {
			if (r.get("phone").isEmpty()) {
				return fail("请输入手机号码");
			}
			server.sendSms(r.get("phone"));
			return ok("message", "验证码已发送");
		});

		// Password recovery: three ways to find the account, then the new password.
		server.on("pay_base_url", "pay_find_pwd_unicom_url", r -> {
			if (!r.get("captcha").equals(server.smsCodes.get(r.get("phone")))) {
				return fail("验证码错误");
			}
			Map<String, Object> user = data.first("pay_users", "phone", r.get("phone"), "name", r.get("name"));
			if (user == null) {
				return fail("姓名与手机号码不匹配");
			}
			server.smsCodes.remove(r.get("phone"));
			return found(user);
		});
		server.on("pay_base_url", "pay_find_pwd_no_unicom_url", r -> found(data.first("pay_users",
				"channelCode", r.get("channelCode"), "loginNo", r.get("name"), "cardId", r.get("cardId"))));
		server.on("pay_base_url", "pay_find_pwd_person_info_url", r -> found(data.first("pay_users",
				"phone", r.get("phone"), "name", r.get("name"), "cardId", r.get("cardId"))));
		server.on("pay_base_url", "pay_find_pwd_update_pwd_url", r -> {
			if (data.first("pay_users", "userId", r.get("userId"), "loginNo", r.get("loginNo")) == null
					|| r.get("pwd").isEmpty()) {
				return fail("用户信息未验证，请重新验证");
			}
			setPassword(data, r.get("loginNo"), r.get("pwd"));
			return ok("message", "密码设置成功");
		});
		server.on("pay_base_url", "pay_personal_change_pwd_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			if (!Entry.payPasswordMatches(user, r.get("oldPwd"))) {
				return fail("原密码错误");
			}
			setPassword(data, String.valueOf(user.get("loginNo")), r.get("newPwd"));
			return ok("message", "密码修改成功");
		});
		// Balance and account closing.
		server.on("pay_base_url", "pay_get_my_moner_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null || !Entry.payPasswordMatches(user, r.get("pwd"))) {
				return fail("账户验证失败，请重新登录");
			}
			Map<String, Object> account = data.first("core_accounts", "userId", r.get("userId"));
			return ok("accTotalAmt", account == null ? "0.00" : account.get("accTotalAmt"),
					"accFrozenAmt", account == null ? "0.00" : account.get("accFrozenAmt"),
					"name", user.get("name"), "wNumber", user.get("wNumber"));
		});
		server.on("pay_base_url", "pay_unregister_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null || Boolean.TRUE.equals(user.get("closed"))) {
				return fail("账号不存在");
			}
			if (!Entry.payPasswordMatches(user, r.get("password"))) {
				return fail("密码错误，注销失败");
			}
			user.put("closed", true);
			return ok("message", "注销成功");
		});

		// Outlet, factory and supervisor lookups.
		server.on("pay_base_url", "pay_check_channel_id", r -> {
			Map<String, Object> c = Registration.channel(data, "1", r.get("channelCode"));
			return c == null ? fail("网点编码不存在") : ok("channelId", c.get("channelId"), "channelCode",
					c.get("channelCode"), "channelName", c.get("channelName"), "yytUserId", c.get("yytUserId"));
		});
		// Profile saves of each role.
		server.on("pay_base_url", "pay_personal_info_save_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			Map<String, Object> c = null;
			if (!r.get("channelCode").isEmpty()) {
				c = Registration.channel(data, "1", r.get("channelCode"));
				if (c == null || !String.valueOf(c.get("channelId")).equals(r.get("channelId"))) {
					return fail("网点编码不存在");
				}
			}
			return saved(user, r, c, "isShopowner");
		});
		server.on("pay_base_url", "pay_agent_info_save_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			Map<String, Object> c = null;
			if (!r.get("channelCode").equals(r.get("channelCodeOld"))) {
				c = Registration.channel(data, String.valueOf(user.get("userType")), r.get("channelCode"));
				if (c == null) {
					return fail("渠道编码不存在");
				}
			}
			if ("6".equals(user.get("userType")) && !r.get("factoryId").equals(r.get("factoryIdOld"))) {
				Map<String, Object> factory = data.first("reg_factories", "factoryId", r.get("factoryId"));
				if (factory == null) {
					return fail("厂家不存在");
				}
				user.put("factoryId", r.get("factoryId"));
				user.put("factoryName", factory.get("factoryName"));
			}
			return saved(user, r, c, "isShopowner");
		});
		server.on("pay_base_url", "pay_wo_personal_info_update", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			Map<String, Object> c = null;
			if (!r.get("channelCode").equals(r.get("channelCodeOld"))) {
				c = Registration.channel(data, "3", r.get("channelCode"));
				if (c == null) {
					return fail("渠道编码不存在");
				}
			}
			if ("0".equals(r.get("spStatus"))) {
				byte[] front = r.files.get("userImg1");
				byte[] back = r.files.get("userImg2");
				if (front == null || back == null || front.length == 0 || back.length == 0) {
					return fail("请上传身份证照片");
				}
				keepIdCard(data, r.get("userId"), "1", front);
				keepIdCard(data, r.get("userId"), "2", back);
				user.put("spStatus", "2");
				user.put("spMessage", "");
			}
			return saved(user, r, c, "isShopowner");
		});
		server.on("pay_base_url", "pay_wo_id_card_view_images", r -> {
			Map<String, Object> kept = data.first("core_idcards", "userId", r.get("userId"), "side", r.get("type"));
			if (kept != null) {
				return kept.get("image");
			}
			File file = new File(ID_CARDS, r.get("userId") + "_" + r.get("type") + ".png");
			if (!file.isFile() && data.first("emp_wo", "userId", r.get("userId")) != null) {
				// A wo shop's staff (Employees) share one pair of sample images.
				file = new File(ID_CARDS.getParentFile(), "emp_idcard_" + r.get("type") + ".png");
			}
			return r.get("userId").matches("\\w+") && r.get("type").matches("[12]") && file.isFile()
					? Files.readAllBytes(file.toPath()) : fail("图片不存在");
		});
		server.on("pay_base_url", "pay_personal_info_factory_url", r -> {
			Map<String, Object> user = data.first("pay_users", "userId", r.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			if ("1".equals(r.get("isChange"))) {
				Map<String, Object> vender = data.first("reg_groups", "rootLevel", "0", "groupId", r.get("venderId"));
				Map<String, Object> agent = data.first("reg_groups", "rootLevel", "1", "groupId", r.get("agentId"),
						"parentId", r.get("venderId"));
				Map<String, Object> supervisor = data.first("reg_supervisors", "venderId", r.get("venderId"),
						"agentId", r.get("agentId"), "regionCode", r.get("regionCode"), "superviseId", r.get("supervisorId"));
				if (vender == null || agent == null || supervisor == null) {
					return fail("厂家、代理商、地市与督导不匹配");
				}
				user.put("venderId", r.get("venderId"));
				user.put("venderName", vender.get("groupName"));
				user.put("agentId", r.get("agentId"));
				user.put("agentName", agent.get("groupName"));
				user.put("regionCode", r.get("regionCode"));
				user.put("regionName", r.get("regionName"));
				user.put("supervisorId", r.get("supervisorId"));
				user.put("supervisorName", supervisor.get("superviseName"));
				if (!"1".equals(user.get("isSupervisor"))) {
					user.put("status", "5");
				}
			}
			return saved(user, r, null, "isSupervisor");
		});

		// Message board.
		server.on("pay_base_url", "pay_submit_message", r -> {
			if (r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty()) {
				return fail("请输入留言标题和内容");
			}
			Map<String, Object> message = new LinkedHashMap<String, Object>();
			for (String field : new String[] { "userId", "orgCode", "title", "content", "name", "phone" }) {
				message.put(field, r.get(field));
			}
			message.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			data.table("core_messages").add(message);
			return ok("message", "留言成功");
		});
		server.on("pay_base_url", "pay_get_message_list", r -> {
			List<Map<String, Object>> rows = data.where("core_messages", "orgCode", r.get("orgCode"));
			rows.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : page(rows, r.get("curPage"), size(r))) {
				result.add(pick(m, "title", "content", "name", "phone", "createTime"));
			}
			return paged(result, rows.size(), r);
		});

		// Notices: three kinds, each marked read by the user who opens it.
		server.on("pay_base_url", "pay_get_message_notice_list", r -> {
			List<Map<String, Object>> rows = data.where("notices", "bulletinType", r.get("bulletinType"));
			rows.sort((a, b) -> String.valueOf(b.get("publicTime")).compareTo(String.valueOf(a.get("publicTime"))));
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : page(rows, r.get("curPage"), size(r))) {
				Map<String, Object> row = pick(n, "bulletinTitle", "publicTime", "bulletin_content", "name");
				row.put("id", n.get("Id"));
				row.put("isLook", ((List<?>) n.get("readers")).contains(r.get("userId")) ? "1" : "0");
				result.add(row);
			}
			return paged(result, rows.size(), r);
		});
		server.on("pay_base_url", "pay_change_notice_list", r -> {
			Map<String, Object> notice = data.first("notices", "Id", r.get("bulletinId"));
			if (notice == null || r.get("userId").isEmpty()) {
				return fail("公告不存在");
			}
			@SuppressWarnings("unchecked")
			List<Object> readers = (List<Object>) notice.get("readers");
			if (!readers.contains(r.get("userId"))) {
				readers.add(r.get("userId"));
			}
			return ok();
		});
	}

	/** Sets the account's password (all its roles) and marks it as no longer the initial one. */
	private static void setPassword(Data data, String loginNo, String hashed) {
		for (Map<String, Object> row : data.where("pay_users", "loginNo", loginNo)) {
			row.put(Entry.PASSWORD_MD5, hashed.toLowerCase());
			row.put("passwordStatus", "1");
			row.put("passwordMessage", "");
		}
	}

	/** FindPwdBean of the account found, or the failure. */
	private static Object found(Map<String, Object> user) {
		if (user == null || Boolean.TRUE.equals(user.get("closed"))) {
			return fail("未找到与输入信息相符的账号");
		}
		return ok("userId", user.get("userId"), "loginNo", user.get("loginNo"));
	}

	/**
	 * Keeps the contact data and, when given, the new outlet; a rebind (status "4") or an outlet change by
	 * someone else than its owner (the user's flag of that name not "1") waits for approval. UpdateBean.
	 */
	private static Object saved(Map<String, Object> user, StandInServer.Request r, Map<String, Object> channel, String owner) {
		for (String field : new String[] { "phone", "wechatNo", "email" }) {
			if (r.params.containsKey(field)) {
				user.put(field, r.get(field));
			}
		}
		boolean ownerFlag = "1".equals(user.get(owner));
		if (channel != null) {
			user.put("channelCode", channel.get("channelCode"));
			user.put("channelName", channel.get("channelName"));
			user.put("orgName", channel.get("channelName"));
			if ("1".equals(user.get("userType"))) {
				user.put("orgId", channel.get("channelId"));
			}
			if ("5".equals(user.get("userType"))) {
				user.put("channelCode1", channel.get("channelCode1"));
				user.put("channelName1", channel.get("channelName1"));
			}
			if (!ownerFlag) {
				user.put("status", "5");
			}
		}
		if ("4".equals(r.get("userStatus"))) {
			user.put("status", "5");
		}
		return ok("message", "保存成功", "isChange", channel != null ? "1" : "0", "isShopowner",
				String.valueOf(user.get("isShopowner")), "isSupervisor", String.valueOf(user.get("isSupervisor")));
	}

	private static void keepIdCard(Data data, String userId, String side, byte[] image) {
		Map<String, Object> row = data.first("core_idcards", "userId", userId, "side", side);
		if (row == null) {
			row = new LinkedHashMap<String, Object>();
			row.put("userId", userId);
			row.put("side", side);
			data.table("core_idcards").add(row);
		}
		row.put("image", image);
	}


	private static int size(StandInServer.Request r) {
		try {
			return Math.max(1, Integer.parseInt(r.get("pageSize")));
		} catch (NumberFormatException e) {
			return 20;
		}
	}

	/** A page of a list: result, totalPages, pageNo, pageSize, totalCount. */
	private static Object paged(List<Map<String, Object>> result, int count, StandInServer.Request r) {
		return ok("result", result, "totalPages", pages(count, size(r)), "pageNo", r.get("curPage"),
				"pageSize", size(r), "totalCount", count);
	}
}
