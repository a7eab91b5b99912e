package app.links;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import app.utils.CommonUtilsKt;

/**
 * Opens the URL of a link using the provided Activity.
 */
public class OpenLinkTask implements Runnable {
	public final Activity activity;
	public final Uri uri;
	public final String title;
	public final int requestCode;
	public final Dialog dialog;
	public final IntentCallback listener;

	public OpenLinkTask(final Activity activity, final Uri uri, String title, int requestCode, final Dialog dialog, final IntentCallback listener) {
		this.activity = activity;
		this.uri = uri;
		this.title = title;
		this.requestCode = requestCode;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void run() {
		// Any failure is printed and the dialog is still dismissed, so it never stays open.
		try {

			// A redirect URL given as query parameter is tried first
			String redirectUrl = this.uri.getQueryParameter("redirectUrl");

			// The redirect target wins when an app scheme handles it; the original link is then
			// never resolved.
			final Uri deepUri = redirectUrl == null ? null : Uri.parse(redirectUrl);

			if(deepUri != null && CommonUtilsKt.handleAppSchemeUri(this.activity, deepUri, this.title, this.requestCode) != LinkOpenMode.NORMAL) {
				// The URL was handled as necessary
				try {
					this.dialog.dismiss();
				} catch(Exception e2) {
				}
				return;
			}

			// Otherwise resolve the link itself
			final Uri intentUri = CommonUtilsKt.resolveRedirects(this.uri, 0, this.activity);
			if(CommonUtilsKt.handleAppSchemeUri(this.activity, intentUri, this.title, this.requestCode) != LinkOpenMode.NORMAL) {
				// The URL was handled as necessary
				try {
					this.dialog.dismiss();
				} catch(Exception e2) {
				}
				return;
			}

			// Other case: launch the URL as a normal link
			try {
				// The dialog goes away before the external activity starts.
				this.dialog.dismiss();
			} catch(Exception e) {
			}

			final Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
			// The callback may change the intent before launch, and the chooser below wraps that
			// same intent.
			if (this.listener != null) {
				this.listener.handleIntent(intent);
			}

			try {
				// If no activity can be started directly, a chooser with the title is shown
				// instead.
				this.activity.startActivityForResult(intent, this.requestCode);
			} catch (Exception e) {
				this.activity.startActivityForResult(Intent.createChooser(intent, this.title), this.requestCode);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			try {
				this.dialog.dismiss();
			} catch(Exception e2) {
			}
		}
	}
}
