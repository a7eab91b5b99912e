/*
 * Process-wide user acquisition configuration, mirrored as raw JSON under userAcquisitionConf in
 * the private "prefs" SharedPreferences file. The first getInstance call reads and parses that
 * JSON, or builds a default instance when it is missing or unreadable. onReceiveNewGrid replaces
 * the in-memory instance with freshly parsed JSON and stores that JSON for later process starts.
 */
package com.ixtenix.jalnorel.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.links.ImageCache;
import app.links.Logger2;

import java.io.IOException;

import org.json.JSONObject;

@Keep
public class UserAcquisitionConfiguration
{
	public static final String TAG = "UserAcquisitionConfiguration";

	public static final String USER_ACQUISITION_CONFIGURATION = "uAC";

	public static final String SHARED_PREF_USER_ACQUISITION = "userAcquisitionConf";
	/**
	 * volatile lets the unlocked null check in getInstance see an instance published by another
	 * thread.
	 */
	public static volatile UserAcquisitionConfiguration singleton;

	public static UserAcquisitionConfiguration getInstance(@NonNull Context context)
	{
		if (singleton == null)
		{
			synchronized (UserAcquisitionConfiguration.class)
			{
				// Re-checked inside the lock so two racing first calls build only one instance.
				if (singleton == null)
				{
					SharedPreferences prefs = context.getSharedPreferences("prefs", android.content.Context.MODE_PRIVATE);
					String configJson = prefs.getString(SHARED_PREF_USER_ACQUISITION, null);
					UserAcquisitionConfiguration tc = null;

					if (configJson != null)
					{
						try
						{
							tc = ImageCache.fromJson(configJson, UserAcquisitionConfiguration.class);
						}
						catch (IOException e)
						{
							// A parse failure is only logged; the default instance below is used
							// instead.
							Logger2.exception(TAG, "Unable to parse stored configuration: \"%s\"", configJson, e);
						}
					}

					if (tc != null)
					{
						singleton = tc;
					}
					else
					{
						singleton = new UserAcquisitionConfiguration();
					}
				}
			}
		}

		return singleton;
	}

	@SuppressLint("ApplySharedPref")
	public static void onReceiveNewGrid(@NonNull JSONObject userAcquisitionConfigJson, @NonNull Context context)
	{
		Logger2.trace(TAG, "Received new grid data: \"%s\"", userAcquisitionConfigJson);
		try
		{
			UserAcquisitionConfiguration uac = ImageCache.fromJson(userAcquisitionConfigJson.toString(), UserAcquisitionConfiguration.class);

			if (uac != null)
			{
				// Uses the same lock as the lazy load in getInstance, so the two writes never
				// overlap.
				synchronized (UserAcquisitionConfiguration.class)
				{
					singleton = uac;
				}
				SharedPreferences prefs = context.getSharedPreferences("prefs", android.content.Context.MODE_PRIVATE);
				// The in-memory swap happens first; this synchronous commit then persists the
				// received text.
				prefs.edit().putString(SHARED_PREF_USER_ACQUISITION, userAcquisitionConfigJson.toString()).commit();
			}
			else
			{
				Logger2.warning(TAG, "Received null config, skipping");
			}
		}
		catch (IOException e)
		{
			Logger2.exception(TAG, "Unable to update UserAcquisitionConfiguration from Grid: \"%s\"", userAcquisitionConfigJson, e);
		}
	}
}
