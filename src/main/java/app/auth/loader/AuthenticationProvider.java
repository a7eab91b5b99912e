/*
 * Holds an Android Context and, on each createAuthentication() call, asks
 * AuthenticationLoader.loadAuthentication for an Authentication built from that context.
 */
package app.auth.loader;

import android.content.Context;

import com.ixtenix.felis.authentication.Authentication;

public final class AuthenticationProvider {

	public final Context context;

	public AuthenticationProvider(Context context, Placeholder placeholder) {
		this.context = context;
	}

	public Authentication createAuthentication() {
		return AuthenticationLoader.loadAuthentication(context);
	}

}
