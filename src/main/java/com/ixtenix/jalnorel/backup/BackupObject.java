package com.ixtenix.jalnorel.backup;

import android.app.backup.BackupHelper;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import r.b.a.q.f_2;
import r.b.a.q.m_2;
import r.b.a.q.q_2;
import r.b.a.q.r_2;
import r.b.a.t.l0.a;

@q_2({
	@q_2.a(name = "localFile", value = FileBackupObject.class),
	@q_2.a(name = "sharedPreferences", value = PreferencesBackupObject.class)
})
@r_2(use = r_2.b.NAME, include = r_2.a.WRAPPER_OBJECT)
@Keep
public abstract class BackupObject
{
	public static final String KEY_POSTFIX = "_backupKey";

	public String originName;

	@f_2
	public BackupObject(@m_2("originName") @NonNull String originName, @a @NonNull Context c)
	{
		// ${packageName} is expanded once here, so getKey, equals and hashCode all see the
		// expanded name.
		this.originName = interpolateString(originName, c);
	}

	public abstract BackupHelper createBackupHelper(Context c);

	// Helper key, e.g. "prefs" gives "prefs_backupKey"; objects with the same originName get the
	// same key.
	public String getKey()
	{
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

		// Equality rests on originName alone; subclasses add their own fields on top.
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
