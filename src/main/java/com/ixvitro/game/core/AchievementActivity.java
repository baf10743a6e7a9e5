/*
 * Shows every achievement as a list row and, on entry, grants the two achievements that depend on
 * others. Rows come from AchievementManager, which rebuilds the eight entries from the stored
 * flags on each adapter call. Each row therefore reflects the flags as they stand when that row is
 * built.
 */
package com.ixvitro.game.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

public class AchievementActivity extends Activity {

	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievement_layout);
		list = (ListView) findViewById(R.id.achievements);
		list.setAdapter(new AchievementsAdapter());
		// 进入活动，如果已达成成就1和成就3，则达成成就4。
		if (AchievementManager.getAchievement(this, 1)
				&& AchievementManager.getAchievement(this, 3)) {
			AchievementManager.makeAchievement(this, 4);
		}
		// Ids 0 to 6 must all be stored as earned for id 7 to be granted, including id 4 if it was
		// granted just above. A single missing flag leaves finished false.
		boolean finished = true;
		for (int i = 0; i < 7; i++) {
			if (!AchievementManager.getAchievement(this, i)) {
				finished = false;
			}
		}
		if (finished) {
			AchievementManager.makeAchievement(this, 7);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class AchievementsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The list is rebuilt from preferences on every call, and it always holds eight
			// entries.
			return AchievementManager.getAchievement(AchievementActivity.this)
					.size();
		}

		@Override
		public Object getItem(int position) {

			return AchievementManager.getAchievement(AchievementActivity.this)
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Achievement ach = AchievementManager.getAchievement(
					AchievementActivity.this).get(position);
			View mView = View.inflate(AchievementActivity.this, R.layout.list_item,
					null);
			TextView mTv = (TextView) mView.findViewById(R.id.name);
			mTv.setText(ach.getName());
			TextView mTvInfo = (TextView) mView.findViewById(R.id.info);
			mTvInfo.setText(ach.getInfo());
			ImageView mImg = (ImageView) mView.findViewById(R.id.img);
			// getIsLocked holds the stored flag, so true means earned. Earned rows get ach_e, the
			// same image the new-achievement toast shows, and the others get ach_d.
			if (!ach.getIsLocked()) {
				mImg.setImageResource(R.drawable.ach_d);
			} else {
				mImg.setImageResource(R.drawable.ach_e);

			}

			return mView;
		}

	}
}
