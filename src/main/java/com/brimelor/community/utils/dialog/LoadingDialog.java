/*
 * A progress dialog in the base_progress_dialog style. It shows a layout with a tip text or, when
 * built with onlyCircleBar, a layout with only the spinner.
 */
package com.brimelor.community.utils.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.brimelor.community.R;

public class LoadingDialog extends ProgressDialog {

	private String tips;

	private boolean onlyCircleBar = false;

	public LoadingDialog(Context context) {
		super(context, R.style.base_progress_dialog);
	}

	public LoadingDialog(Context context, boolean onlyCircleBar) {
		super(context, R.style.base_progress_dialog);
		this.onlyCircleBar = onlyCircleBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!onlyCircleBar) {
			setContentView(R.layout.progress_base_dialog);
			((TextView) findViewById(R.id.tips)).setText(getTips());
		} else {
			setContentView(R.layout.progress_base_dialog_only_circlebar);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

}
