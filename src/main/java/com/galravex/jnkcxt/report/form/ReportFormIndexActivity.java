/*
 * Report home menu with four tappable entries. The wallet log and freeze query entries open their
 * report screens, while the commission and comparison entries only show an under-construction
 * toast.
 */
package com.galravex.jnkcxt.report.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;

/**
 * 报表主页面
 */
public class ReportFormIndexActivity extends BaseActivity{

	@ViewInject(id=R.id.tv_public_title)
	private TextView tvTitle;
	@ViewInject(click="onClick",id=R.id.tv_report_form_recharge_commission)
	private TextView tvCommission;
	@ViewInject(click="onClick",id=R.id.tv_report_form_purse_journaling)
	private TextView tvPurseJournaling;
	@ViewInject(click="onClick",id=R.id.tv_report_form_freeze_query)
	private TextView tvFreezeQuery;
	@ViewInject(click="onClick",id=R.id.tv_report_form_comparison)
	private TextView tvComparison;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_form_index);
		
		tvTitle.setText(R.string.report_form_title);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Views are matched by reference, so a tap on any view not listed here gets only the base
		// class handling.
		if (v == tvCommission) {//充值佣金报表
			TipsTool.showToastTips(this, "功能建设中");
		}else if (v == tvPurseJournaling) {//钱包日志报表
			// Plain startActivity, so no result is expected back from the report screens.
			Intent intent = new Intent(this, PurseJournalingFormActivity.class);
			startActivity(intent);
		}else if (v == tvFreezeQuery) {//冻结查询
			Intent intent = new Intent(this, FreezeQuryFormActivity.class);
			startActivity(intent);
		}else if (v == tvComparison) {//比对查询
			TipsTool.showToastTips(this, "功能建设中");
		}
	}
}
