package com.ixvitro.game.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {
	
	public static void showToast(Context context){
		// The image is added to the platform's default toast view, a LinearLayout. Newer platforms
		// give a text toast no view, so then the toast gets a LinearLayout showing the message.
		String message = "新成就达成！";
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

		// 这里设置提示信息显示的位置：正中中央
		toast.setGravity(Gravity.CENTER, 0, -60);

		// 获取Toast显示时候的View视图
		LinearLayout toastView = (LinearLayout) toast.getView();
		if (toastView == null) {
			toastView = new LinearLayout(context);
			TextView text = new TextView(context);
			text.setText(message);
			toastView.addView(text);
			toast.setView(toastView);
		}

		// 创建一个ImageView用来放置Toast显示的图片
		ImageView image = new ImageView(context);

		// 给ImageView设置图片资源的id
		image.setImageResource(R.drawable.ach_e);

		// 将ImageView对象放在Toast之中显示
		toastView.addView(image, 0);

		// 开始显示Toast
		toast.show();
	}
}
