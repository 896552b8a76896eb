/*
 * Member services screen: shows team info in a text view, a banner with a page indicator, and two
 * buttons that open the forum and the team contacts screens. onCreate binds the views before
 * requesting team data, so the fields exist before TeamInfoCallback can be called. The banner's
 * auto-play follows the lifecycle. It stops in onPause and starts again in onResume.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyBanner;
import com.velnemex.utils.MyIndicator;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class MineGroupActivity extends BaseActivity implements
		View.OnClickListener {// 会员服务

	Context context = this;

	MyBanner banner;
	MyIndicator indicator;

	TextView infoText;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Starts the banner's cycling again whenever the screen returns to the front; the null
		// check guards a call before initViews has bound it.
		if (banner != null) {
			banner.toStart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (banner != null) {
			banner.setStop();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_group);

		initViews();
		loadTeamInfo();
	}

	private void loadTeamInfo() {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("token", token);
		http.get("http://app.shop.example/index.php/rrg/team/index", ajaxParams,
				new TeamInfoCallback(this));
	}

	private void initViews() {
		setTitleText("会员服务");

		infoText = (TextView) findViewById(R.id.mine_group_text_info);

		banner = (MyBanner) findViewById(R.id.mine_group_banner);
		indicator = (MyIndicator) findViewById(R.id.mine_group_ind);
		// Page changes from the banner go to a listener holding this activity, which can reach the
		// indicator field.
		banner.SetOnPosChangedListener(new BannerItemListener(this));

		// Both buttons share onClick, which picks the target screen by view id.
		findViewById(R.id.mine_group_btn0).setOnClickListener(this);
		findViewById(R.id.mine_group_btn1).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mine_group_btn0: {
			// 项目交流社区
			startActivity(new Intent(context, MineGroupItemsActivity.class));
			break;
		}
		case R.id.mine_group_btn1: {
			// 团队人脉
			startActivity(new Intent(context, MineContactsActivity.class));
			break;
		}
		}
	}
}
