/*
 * File backup entry with an optional renameTo target, which is also resolved for ${packageName}.
 * createBackupHelper picks a plain FileBackupHelper when no rename is set and a
 * RenameFileBackupHelper otherwise. Equality adds renameTo to the base originName check.
 */
package com.ixtenix.jalnorel.backup;

import android.app.backup.BackupHelper;
import android.app.backup.FileBackupHelper;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.backup.RenameFileBackupHelper;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JacksonInject;

@Keep
public class FileBackupObject extends BackupObject
{
	public String renameTo;

	@JsonCreator
	public FileBackupObject(@JsonProperty("originName") @NonNull String originName, @JsonProperty("renameTo") String renameTo, @JacksonInject @NonNull Context c)
	{
		super(originName, c);
		// Null is kept as null because interpolateString calls replace on its argument.
		this.renameTo = renameTo == null ? null : interpolateString(renameTo, c);
	}

	@Override
	public BackupHelper createBackupHelper(@NonNull Context c)
	{
		// An empty string counts as no rename, just like null.
		return TextUtils.isEmpty(this.renameTo) ? new FileBackupHelper(c, originName) : new RenameFileBackupHelper(c, originName, renameTo);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof FileBackupObject))
		{
			return false;
		}
		if (!super.equals(o))
		{
			return false;
		}

		FileBackupObject that = (FileBackupObject) o;

		// Two null targets compare equal; hashCode below mixes in 0 for null to stay consistent
		// with this.
		return this.renameTo != null ? this.renameTo.equals(that.renameTo) : that.renameTo == null;
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (this.renameTo != null ? this.renameTo.hashCode() : 0);
		return result;
	}
}
