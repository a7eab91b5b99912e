/*
 * Shows a permission explanation dialog whose text and image depend on the permission type and
 * mode; any choice left at -1 keeps the layout's default. OK always dismisses. In
 * FORWARD_TO_SETTINGS mode it is labelled settings, and a visible cancel button calls cancel,
 * which sets cancelled. show resets the flag, so once the dialog closes, cancelled tells the owner
 * which button closed it.
 */
package f.e.e.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources3.StringResources;
import com.ixtenix.sabretooth.R;

public class PermissionDialog extends Dialog {
	public PermissionType permissionType;
	public DialogMode dialogMode;

	public boolean cancelled = false;

	public PermissionDialog(Activity activity, PermissionType type, DialogMode dialogMode) {
		super(activity, android.R.style.Theme_Material_Light_Dialog);
		setOwnerActivity(activity);
		this.permissionType = type;
		this.dialogMode = dialogMode;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.permission_dialog);

		int textResource = -1;
		int imageResource = -1;

		// Only MICROPHONE has text for all three modes; storage, camera and Bluetooth only have
		// text for FORWARD_TO_SETTINGS, notifications only for EXPLANATION. Only microphone and
		// notifications set an image.
		switch(type) {
			case MICROPHONE: {
				switch (dialogMode) {
					case EXPLANATION:
						textResource = StringResources.permission_text_mic;
						break;
					case AFTER_DENY:
						textResource = StringResources.permission_after_deny_text_mic;
						break;
					case FORWARD_TO_SETTINGS:
						textResource = StringResources.permission_explanation_text_mic;
						break;
				}
				imageResource = R.drawable.permission_icon_mic;
				break;
			}
			case WRITE_EXTERNAL_STORAGE: {
				if (dialogMode == DialogMode.FORWARD_TO_SETTINGS) {
					textResource = StringResources.permission_text_share;
				}
				break;
			}
			case CAMERA: {
				if (dialogMode == DialogMode.FORWARD_TO_SETTINGS) {
					textResource = StringResources.permission_text_camera;
				}
				break;
			}
			case BLUETOOTH_CONNECT: {
				if (dialogMode == DialogMode.FORWARD_TO_SETTINGS) {
					textResource = StringResources.permission_text_bluetooth_connect;
				}
				break;
			}
            case NOTIFICATIONS: {
                if (dialogMode == DialogMode.EXPLANATION) {
                    textResource = StringResources.permission_text_notifications;
                }
                imageResource = R.drawable.permission_icon_notifications;
                break;
            }
		}

		TextView textView = findViewById(R.id.textview_explanation_dialog_explanation);
		if (textResource != -1) {
			textView.setText(textResource);
		}

		ImageView imageView = findViewById(R.id.imageview_explanation_dialog_image);
		if (imageResource != -1) {
			imageView.setImageResource(imageResource);
			imageView.setVisibility(View.VISIBLE);
		}

		Button okButton = findViewById(R.id.o7_permission_confirmation_button);
		okButton.setText((dialogMode == DialogMode.FORWARD_TO_SETTINGS)
			? StringResources.settings
			: StringResources.ok
		);
		okButton.setOnClickListener(view -> dismiss());

		Button cancelButton = findViewById(R.id.o7_permission_cancel_button);
		if (dialogMode == DialogMode.FORWARD_TO_SETTINGS) {
			cancelButton.setOnClickListener(view -> cancel());
		} else {
			// INVISIBLE rather than GONE, so the hidden button still takes up its space in the
			// layout.
			cancelButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void cancel() {
		// Set before super.cancel, so the flag is already true when the dismissal completes.
		cancelled = true;
		super.cancel();
	}

	@Override
	public void show() {
		cancelled = false;
		super.show();
	}

	public enum DialogMode {
		EXPLANATION,
		AFTER_DENY,
		FORWARD_TO_SETTINGS
	}
}
