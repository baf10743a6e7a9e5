/*
 * Stores achievement progress as boolean flags in the private preferences file freeRunning, keyed
 * by the id's decimal text, and turns those flags into display entries. makeAchievement and
 * getAchievement write and read a single flag. The list overload reads all eight keys, builds one
 * entry per achievement in a fixed order and copies flag i onto entry i.
 */
package com.ixvitro.game.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 成就列表的实现类 完成成就任务的初始化，状态保存。
 */
public class AchievementManager {

	public static void makeAchievement(Context context, int id) {
		SharedPreferences sh = context.getSharedPreferences("freeRunning",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sh.edit();
		ed.putBoolean(id + "", true);
		// commit writes synchronously, so a getAchievement right after it, as in
		// AchievementActivity, already sees the flag.
		ed.commit();
	}

	public static boolean getAchievement(Context context, int id) {
		SharedPreferences sh = context.getSharedPreferences("freeRunning",
				Context.MODE_PRIVATE);
		// A key that was never written reads as false, so unearned achievements need no setup.
		return sh.getBoolean(id + "", false);
	}

	// 成就列表实现类
	public static ArrayList<Achievement> getAchievement(Context context) {
		// There are eight slots, one for each key "0" to "7". The list below must keep this length
		// and order, because entry i takes achi[i]; a ninth entry would index past the array.
		boolean[] achi = new boolean[8];
		SharedPreferences sh = context.getSharedPreferences("freeRunning",
				Context.MODE_PRIVATE);
		for (int i = 0; i < 8; i++) {
			achi[i] = sh.getBoolean(i + "", false);
		}
		ArrayList<Achievement> list = new ArrayList<Achievement>();

		Achievement firstTry = new Achievement();
		firstTry.setName("小试身手");
		firstTry.setInfo("在一次比赛中，获得500分。");
		list.add(firstTry);

		Achievement iNeedPower = new Achievement();
		iNeedPower.setName("我是超人");
		iNeedPower.setInfo("在一次比赛中，成功进入一次暴气状态。该成就将解锁性感跑鞋。");
		list.add(iNeedPower);

		Achievement iCanNotStop = new Achievement();
		iCanNotStop.setName("我停不下来了");
		iCanNotStop.setInfo("在一次比赛中，成功进入至少三次暴气状态。");
		list.add(iCanNotStop);

		Achievement iLikeRunning = new Achievement();
		iLikeRunning.setName("我爱极限跑酷");
		iLikeRunning.setInfo("在一次比赛中，成绩达到3000分。");
		list.add(iLikeRunning);

		Achievement iLikeFlying = new Achievement();
		iLikeFlying.setName("我是披头士");
		iLikeFlying.setInfo("达成“我是超人”以及“我爱极限跑酷”。该成就将解锁耐克头带。");
		list.add(iLikeFlying);

		Achievement iAmSuperMan = new Achievement();
		iAmSuperMan.setName("超人形态");
		iAmSuperMan.setInfo("在一次比赛中，成绩达到6000分。该成就将解锁王者披风！");
		list.add(iAmSuperMan);

		Achievement iAmChampion = new Achievement();
		iAmChampion.setName("我是冠军");
		iAmChampion.setInfo("在一次比赛中，成绩达到29999分！");
		list.add(iAmChampion);

		Achievement parkourMaster = new Achievement();
		parkourMaster.setName("跑酷达人");
		parkourMaster.setInfo("完成以上所有成就。");
		list.add(parkourMaster);

		for (int i = 0; i < list.size(); i++) {
			// Example: after makeAchievement(ctx, 4), entry 4, the one needing ids 1 and 3, gets
			// setIsLocked(true).
			list.get(i).setIsLocked(achi[i]);
		}
		return list;
	}
}
