/*
 * Abstract base for backup entries that Jackson builds from JSON. The wrapper key selects the
 * subclass, and an injected Context lets the constructor replace ${packageName} in originName.
 * Each subclass then turns itself into an Android BackupHelper that is registered under getKey().
 * Equality and hashing rest only on the resolved originName.
 */
package com.ixtenix.jalnorel.backup;

import android.app.backup.BackupHelper;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.map.annotate.JacksonInject;

/**
 * Input looks like {"localFile": {"originName": ...}}; the single outer key picks which subclass
 * is built.
 */
@JsonSubTypes({
	@JsonSubTypes.Type(name = "localFile", value = FileBackupObject.class),
	@JsonSubTypes.Type(name = "sharedPreferences", value = PreferencesBackupObject.class)
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@Keep
public abstract class BackupObject
{
	public static final String KEY_POSTFIX = "_backupKey";

	public String originName;

	@JsonCreator
	public BackupObject(@JsonProperty("originName") @NonNull String originName, @JacksonInject @NonNull Context c)
	{
		// Resolved once here, so getKey, equals and hashCode all see the real package name.
		this.originName = interpolateString(originName, c);
	}

	public abstract BackupHelper createBackupHelper(Context c);

	public String getKey()
	{
		// For an originName of "data.db" this yields "data.db_backupKey".
		return this.originName + KEY_POSTFIX;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof BackupObject))
		{
			return false;
		}

		BackupObject that = (BackupObject) o;

		return this.originName.equals(that.originName);
	}

	@Override
	public int hashCode()
	{
		return this.originName.hashCode();
	}

	public String interpolateString(@NonNull String s, @NonNull Context c)
	{
		return s.replace("${packageName}", c.getPackageName());
	}
}
