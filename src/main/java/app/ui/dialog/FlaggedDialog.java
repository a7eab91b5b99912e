package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui.SystemBarsController;

public class FlaggedDialog extends Dialog {
	public FlaggedDialog(Context context, int theme) {
		super(context, theme);
	}

	public FlaggedDialog(Context context) {
		super(context);
	}
	
	@Override
	public void show() {
		Window window = getWindow();

		// keep the window unfocusable while it is being shown
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		View decorView = window.getDecorView();
		// System bar state is applied before showing so the window appears with it. The flag is
		// cleared afterwards so the dialog can take focus and input.
		SystemBarsController.hideSystemBars(window, decorView);

		// show the dialog
		super.show();

		// clear the flags again
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
}
