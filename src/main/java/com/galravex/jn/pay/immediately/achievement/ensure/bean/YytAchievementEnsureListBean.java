/*
 * Holds one page of business approval records: paging numbers plus the records of that page. It is
 * a plain bean with no logic beyond its getters and setters.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

/**
 * 营业厅业务报批列表的一页（移网、终端、工厂三个列表共用）
 */
public class YytAchievementEnsureListBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Together with pageNo, this tells the list whether another page can be loaded.
	 */
	private int totalPages;
	private int pageNo;
	/**
	 * May be null when the server sends no records.
	 */
	private List<ResultBean> result;

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public List<ResultBean> getResult() {
		return result;
	}

	public void setResult(List<ResultBean> result) {
		this.result = result;
	}

	/**
	 * 一条报批记录。brandId、versionId 存的是品牌、机型的名称。
	 */
	public static class ResultBean extends BaseBean {

		private static final long serialVersionUID = 1L;
		private String id;
		private String userId;
		private String userName;// 发展人姓名
		private String phone;// 业务号码
		private String imei;// 串号
		private String brandId;// 品牌
		private String versionId;// 机型
		private String createTime;
		private String updateTime;
		/**
		 * A string, so compare it with equals, e.g. "1".equals(isValid), not as a number.
		 */
		private String isValid;// 0-失败 1-成功 2-待校验
		/**
		 * Also a string code; only "1" is given a meaning here.
		 */
		private String status;// 1-可编辑
		private String remark;// 校验失败原因

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getImei() {
			return imei;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public String getBrandId() {
			return brandId;
		}

		public void setBrandId(String brandId) {
			this.brandId = brandId;
		}

		public String getVersionId() {
			return versionId;
		}

		public void setVersionId(String versionId) {
			this.versionId = versionId;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public String getIsValid() {
			return isValid;
		}

		public void setIsValid(String isValid) {
			this.isValid = isValid;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}
