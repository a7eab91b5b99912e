/*
 * Shared-preferences backup entry. With no preferenceKeys, or an empty array,
 * SharedPreferencesBackupHelper backs up the whole preferences file. Otherwise
 * SharedPreferencesPartBackupHelper gets the listed keys plus getKey(). Equality adds an
 * element-wise comparison of the key array.
 */
package com.ixtenix.jalnorel.backup;

import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

import androidx.annotation.Keep;

import app.backup.SharedPreferencesPartBackupHelper;

import java.util.Arrays;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JacksonInject;

@Keep
public class PreferencesBackupObject extends BackupObject
{
	public String[] preferenceKeys;

	@JsonCreator
	public PreferencesBackupObject(@JsonProperty("originName") String originName, @JsonProperty("preferenceKeys") String[] keys, @JacksonInject Context c)
	{
		super(originName, c);
		this.preferenceKeys = keys;
	}

	@Override
	public BackupHelper createBackupHelper(Context c)
	{
		BackupHelper helper;

		if (this.preferenceKeys == null || this.preferenceKeys.length == 0)
		{
			// originName was already resolved by the base constructor, so this replace only
			// repeats that step.
			helper = new SharedPreferencesBackupHelper(c, originName.replace("${packageName}", c.getPackageName()));
		}
		else
		{
			helper = new SharedPreferencesPartBackupHelper(c, originName.replace("${packageName}", c.getPackageName()), getKey(), preferenceKeys);
		}

		return helper;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof PreferencesBackupObject))
		{
			return false;
		}
		if (!super.equals(o))
		{
			return false;
		}

		PreferencesBackupObject that = (PreferencesBackupObject) o;

		// The same keys in a different order compare unequal; two null arrays compare equal.
		return Arrays.equals(this.preferenceKeys, that.preferenceKeys);
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// Arrays.hashCode matches Arrays.equals above, so equal objects hash alike.
		result = 31 * result + Arrays.hashCode(this.preferenceKeys);
		return result;
	}
}
