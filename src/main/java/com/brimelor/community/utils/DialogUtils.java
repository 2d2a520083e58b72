/*
 * Static helpers that build LoadingDialog progress dialogs and AlertDialogs whose window holds a
 * caller-supplied view. The progress factories differ only in tips text and the LoadingDialog
 * constructor they use. Every public show variant passes its gravity, animation, width mode and
 * cancel flag to showDialog. showDialog shows the dialog first, then sets the window's gravity,
 * width, animation and content view. The dismiss helpers do nothing when given null or a dialog
 * that is not showing.
 */
package com.brimelor.community.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brimelor.community.R;
import com.brimelor.community.utils.dialog.LoadingDialog;

public class DialogUtils {
	/**
	 * Only the bottom variants pass this style. The center variants pass 0, so no window animation
	 * is set for them.
	 */
	private static int animStyle = R.style.anima_dialog;
	/**
	 * 创建一个ProgressDialog
	 * @param msg 提示信息
	 * @param cancelable 是否可以取消
	 */
	public static ProgressDialog createProgressDialog(Context context, String msg, boolean cancelable){
		// cancelable only controls dismissal by touching outside the dialog; the back key is not
		// configured here.
		LoadingDialog progressDialog = new LoadingDialog(context);
		progressDialog.setCanceledOnTouchOutside(cancelable);
		progressDialog.setTips(msg);
		return progressDialog;
	}

	public static ProgressDialog createLoadingDialog(Context context, boolean cancelable){
		LoadingDialog progressDialog = new LoadingDialog(context);
		progressDialog.setCanceledOnTouchOutside(cancelable);
		progressDialog.setTips(context.getString(R.string.loading_progress_dialog_text));
		return progressDialog;
	}

	public static ProgressDialog createIndeterminateDialog(Context context, boolean cancelable){
		// This uses the two-argument constructor and sets no tips text.
		LoadingDialog progressDialog = new LoadingDialog(context, true);
		progressDialog.setCanceledOnTouchOutside(cancelable);
		return progressDialog;
	}
	/**
	 * 销毁ProgressDialog
	 */
	public static void dismissProgressDialog(ProgressDialog dialog){
		// This lets callers invoke it repeatedly or before a dialog exists without effect.
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * show dialog which will be appear at the bottom of screen
	 * @param context activity context
	 * @param contentView the content view of dialog
	 * @return the real alertDialog
	 */
	public static AlertDialog showBottomDialog(final Context context, View contentView){
		// Full screen width, and a touch outside does not dismiss it.
		return showDialog(context, contentView, DialogGravity.BOOTOM, animStyle, true, false);
	}

	public static AlertDialog showBottomDialog(final Context context, View contentView, boolean cancelable){
		return showDialog(context, contentView, DialogGravity.BOOTOM, animStyle, true, cancelable);
	}


	public static AlertDialog showBottomDialogWithFlags(final Context context, View view, boolean cancelable, boolean isFullScreen){
		return showDialog(context, view, DialogGravity.BOOTOM, animStyle, isFullScreen, cancelable);
	}

	public static enum DialogGravity{
		BOOTOM, CENTER
	}

	/**
	 * show dialog which will be appear at the center of screen
	 * @param context activity context
	 * @param contentView the content view of dialog
	 * @return the real alertDialog
	 */
	public static AlertDialog showCenterDialog(final Context context, View contentView){
		// Centered at full screen width, with no animation style applied.
		return showDialog(context, contentView, DialogGravity.CENTER, 0, true, false);
	}

	public static AlertDialog showCenterDialogWithFlags(final Context context, View contentView, boolean cancelable, boolean isFullScreen){
		return showDialog(context, contentView, DialogGravity.CENTER, 0, isFullScreen, cancelable);
	}

	public static AlertDialog showCenterDialog(final Context context, View contentView, boolean cancelable){
		// Unlike the two-argument overload, this passes isFullScreen false, so the width is three
		// quarters of the screen.
		return showDialog(context, contentView, DialogGravity.CENTER, 0, false, cancelable);
	}

	private static AlertDialog showDialog(Context context, View contentView, DialogGravity alertGravity, int animStyle, boolean isFullScreen, boolean cancelable){
		// show() runs before the window is configured, so the content view set below replaces the
		// default layout installed while showing.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(cancelable);
		alertDialog.show();
		Window mWindow = alertDialog.getWindow();      //这块就是如何把自己定制的布局给显示出来
		if(alertGravity == DialogGravity.BOOTOM){
			// When isFullScreen is false, the bottom dialog keeps the window's default width.
			mWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
			if(isFullScreen){
				mWindow.setLayout(NetworkUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
			}
		}else if(alertGravity == DialogGravity.CENTER){
			mWindow.setGravity(Gravity.CENTER);
			if(isFullScreen){
				mWindow.setLayout(NetworkUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
			}else{
				// Example: a 1080 px screen gives 1080*3/4 = 810 px. Integer division drops any
				// fraction.
				mWindow.setLayout(NetworkUtils.getScreenWidth()*3/4, WindowManager.LayoutParams.WRAP_CONTENT);
			}
		}
		// A value of 0 keeps the window's default animation.
		if(animStyle > 0){
			mWindow.setWindowAnimations(animStyle);
		}
		mWindow.setContentView(contentView);
		return alertDialog;
	}

	public static void dismissAlertDialog(AlertDialog dialog){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
