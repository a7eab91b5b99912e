/*
 * Process-wide analytics tracker configuration, stored as raw JSON in the private
 * SharedPreferences file "prefs". getInstance loads it lazily once, falling back to a fresh
 * default instance when nothing is stored or parsing fails. onReceiveNewGrid parses new JSON,
 * swaps the in-memory instance and writes the same JSON back so the next process start restores
 * it.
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
public class AnalyticsTrackerConfiguration
{
	public static final String TAG = "AnalyticsTrackerConfiguration";

	public static final String PRIVACY_CONFIGURATION = "pC";

	public static final String SHARED_PREF_ANALYTICS_TRACKER = "analyticsTrackerConf";
	/**
	 * volatile makes the double-checked read in getInstance see a fully built instance published
	 * by another thread.
	 */
	public static volatile AnalyticsTrackerConfiguration singleton;

	public static AnalyticsTrackerConfiguration getInstance(@NonNull Context context)
	{
		if (singleton == null)
		{
			synchronized (AnalyticsTrackerConfiguration.class)
			{
				// Checked again under the lock, since another thread may have filled it while this
				// one waited.
				if (singleton == null)
				{
					SharedPreferences prefs = context.getSharedPreferences("prefs", android.content.Context.MODE_PRIVATE);
					String configJson = prefs.getString(SHARED_PREF_ANALYTICS_TRACKER, null);
					AnalyticsTrackerConfiguration atc = null;

					if (configJson != null)
					{
						try
						{
							atc = ImageCache.fromJson(configJson, AnalyticsTrackerConfiguration.class);
						}
						catch (IOException e)
						{
							// The stored text is left in place; this call then returns a default
							// instance.
							Logger2.exception(TAG, "Unable to parse stored configuration: \"%s\"", configJson, e);
						}
					}

					if (atc != null)
					{
						singleton = atc;
					}
					else
					{
						singleton = new AnalyticsTrackerConfiguration();
					}
				}
			}
		}

		return singleton;
	}

	@SuppressLint("ApplySharedPref")
	public static void onReceiveNewGrid(@NonNull JSONObject analyticsTrackerConfigJson, @NonNull Context context)
	{
		Logger2.trace(TAG, "Received new grid data: \"%s\"", analyticsTrackerConfigJson);
		try
		{
			AnalyticsTrackerConfiguration atc = ImageCache.fromJson(analyticsTrackerConfigJson.toString(), AnalyticsTrackerConfiguration.class);

			if (atc != null)
			{
				// Locked so the swap cannot interleave with the first-load block in getInstance.
				synchronized (AnalyticsTrackerConfiguration.class)
				{
					singleton = atc;
				}
				SharedPreferences prefs = context.getSharedPreferences("prefs", android.content.Context.MODE_PRIVATE);
				// commit writes synchronously; the incoming JSON text is stored as received, not
				// re-serialized from atc.
				prefs.edit().putString(SHARED_PREF_ANALYTICS_TRACKER, analyticsTrackerConfigJson.toString()).commit();
			}
			else
			{
				Logger2.warning(TAG, "Received null config, skipping");
			}
		}
		catch (IOException e)
		{
			Logger2.exception(TAG, "Unable to update AnalyticsTrackerConfiguration from Grid: \"%s\"", analyticsTrackerConfigJson, e);
		}
	}
}
