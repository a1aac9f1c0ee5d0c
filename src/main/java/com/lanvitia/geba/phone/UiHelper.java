/*
 * Static UI helpers shared by the phone screens. They cover dp-to-pixel conversion, list footers
 * built from foot_view, dialogs with an OK button, a connection icon that follows
 * ActivityGeBa.tvConnected, and finishing a screen with the push_right transition.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * UI相关工具类.
 */
public class UiHelper {
	/**
	 * 根据手机的分辨率从 dp(虚拟像素) 的单位转成为 px(像素)
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 10 dp at density 1.5 gives 15.5, which truncates to 15, and 3.3 dp at density 2 gives
		// 7.1, so 7.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 创建列表的脚View. */
	public static View createFootView(Activity activity) {
		// Inflated with a null parent, which leaves attaching the view to the caller.
		return LayoutInflater.from(activity).inflate(R.layout.foot_view, null);
	}

	/** 设置顶部的连接图标. */
	public static void setConnectionIcon(Button button) {
		// The icon follows ActivityGeBa.tvConnected, not the socket state directly.
		if (ActivityGeBa.tvConnected) {
            // 已经连接上服务器
			button.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.btn_tv_connected_bg, 0, 0, 0);
		} else {
            // 没有连接上
			button.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.btn_tv_disconnected_bg, 0, 0, 0);
		}
	}

	/** 创建获取列表失败的脚View. */
	public static View createLoadFailedFootView(Activity activity) {
		View footView = LayoutInflater.from(activity).inflate(R.layout.foot_view, null);
		ProgressBar footProgressBar = (ProgressBar) footView.findViewById(R.id.progress_footView);
		// Hiding the spinner turns the loading footer into a fixed message that the list failed to
		// load.
		footProgressBar.setVisibility(View.GONE);
		TextView stateText = (TextView) footView.findViewById(R.id.txtvew_footView);
		stateText.setText(R.string.get_list_failed);
		return footView;
	}

	/** 创建空列表的脚View. */
	public static View createEmptyFootView(Activity activity) {
		View footView = LayoutInflater.from(activity).inflate(R.layout.foot_view, null);
		ProgressBar footProgressBar = (ProgressBar) footView.findViewById(R.id.progress_footView);
		// Same footer with the spinner gone and the no_little_songs text in place.
		footProgressBar.setVisibility(View.GONE);
		TextView stateText = (TextView) footView.findViewById(R.id.txtvew_footView);
		stateText.setText(R.string.no_little_songs);
		return footView;
	}

	/** 创建关于对话框. */
	public static void showMessageDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String ok = activity.getString(R.string.button_ok);
		builder.setMessage(activity.getString(R.string.version));
		// The empty listener is enough to close the dialog, because AlertDialog dismisses itself
		// on any button click.
		builder.setPositiveButton(ok, new DismissDialogListener());
		builder.show();
	}

	/** 显示失败对话框. */
	public static void showBookFailedDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String ok = activity.getString(R.string.button_ok);
		builder.setMessage(activity.getString(R.string.book_failed));
		builder.setPositiveButton(ok, new DismissFailDialogListener());
		builder.show();
	}

	/**
	 * 关闭Activity，并带有关闭动画.
	 */
	public static void finishWithAnimation(Activity activity) {
		// The transition override is applied right after finish, so the closing screen uses the
		// push_right pair instead of the default exit animation.
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}
}
