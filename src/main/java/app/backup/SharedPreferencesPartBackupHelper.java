/*
 * Backs up a chosen subset of one shared preferences file as a single backup entity and restores
 * it later. performBackup reads every stored preference, keeps only the configured keys,
 * serializes that map with Java object serialization and writes it under entityKey. restoreEntity
 * handles only the entity with that same key: it deserializes the map and puts each value back
 * through one editor.
 */
package app.backup;

import android.annotation.SuppressLint;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupHelper;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import app.links.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A {@link BackupHelper} that can backup a (part of) shared preferences. For the specified keys within the preference,
 * their original names are preserved. Only {@link String}, {@link Integer}, {@link Boolean} preferences can be
 * restored.
 */
public class SharedPreferencesPartBackupHelper implements
		BackupHelper {
	private static final String TAG = "SharedPreferencesPartBackupHelper";

	public Context context;
	public String preferencesName;
	public String entityKey;
	public String[] keys;

	public SharedPreferencesPartBackupHelper(Context context, String preferencesName, String entityKey, String[] keys) {
		this.context = context;
		this.preferencesName = preferencesName;
		this.keys = keys;
		this.entityKey = entityKey;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void performBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
		// Builds the log text by joining the keys with a comma and a space, skipping the separator
		// after the last key; keys a, b, c give "a, b, c".
		StringBuffer keyList = new StringBuffer();

		for (int i=0; i<keys.length; i++) {
			keyList.append(keys[i]);
			if (i < keys.length - 1) {
				keyList.append(", ");
			}
		}
		Logger2.debug(TAG, "Performing backup in preferences '%s' for keys [%s]", preferencesName, keyList);

		Set<String> keySet = new HashSet<>(Arrays.asList(keys));
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

		// Get the data to be backed up
		Map<String, ?> prefsMap = new HashMap<>(prefs.getAll());
		// Removing through the key-set view drops entries from the copied map. Copying first
		// leaves the map returned by getAll() unchanged.
		prefsMap.keySet().retainAll(keySet);

		// A key that was never stored is absent from getAll(). So three configured keys with one
		// unset log 3 versus 2, and the backup still goes ahead with the two found.
		if (prefsMap.size() != keySet.size()) {
			Logger2.warn(TAG, "Specified %d preferences to backup, but only %d were found", keySet.size(), prefsMap.size());
		}

		// Flatten the data
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(prefsMap);
			oos.flush();

			byte[] buffer = baos.toByteArray();
			// The header length and the data length both come from the same buffer, so they always
			// agree.
			data.writeEntityHeader(entityKey, buffer.length);
			data.writeEntityData(buffer, buffer.length);
		} catch (IOException e) {
			Logger2.error(TAG, "Unable to backup shared preferences '%s'", preferencesName, e);
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
				baos.close();
			} catch (IOException e) {
				// Doesn't really matter here.
			}
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void restoreEntity(BackupDataInputStream data) {
		String key = data.getKey();
		int dataSize = data.size();

		if (key.equals(entityKey)) {
			// The buffer is sized from the entity header. A short read returns before the
			// preferences are opened, so nothing is changed.
			byte[] buffer = new byte[dataSize];
			try {
				int read = data.read(buffer);

				if (read != dataSize) {
					Logger2.error(TAG, "Error reading backed up data for '%s'. More data than expected. Read %d bytes", preferencesName, read);
					return;
				}

				ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
				ObjectInputStream objectStream = null;
				try {
					objectStream = new ObjectInputStream(byteStream);
					@SuppressWarnings("unchecked")
					Map<String, ?> prefsMap = (Map<String, ?>) objectStream.readObject();

					// An empty map means none of the keys were stored at backup time, so no editor
					// is opened.
					if (prefsMap == null || prefsMap.isEmpty()) {
						return;
					}

					SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = preferences.edit();

					// Existing values under the same key are overwritten, and keys absent from the
					// backup are left as they are. Values of any other type, such as Long or
					// Float, are skipped.
					for (Map.Entry<String, ?> e : prefsMap.entrySet()) {
						Logger2.debug(TAG, "Restoring key: '%s' with value: '%s'", e.getKey(), e.getValue());
						if (e.getValue().getClass().equals(String.class)) {
							edit.putString(e.getKey(), (String) e.getValue());
						} else if (e.getValue().getClass().equals(Integer.class)) {
							edit.putInt(e.getKey(), (Integer) e.getValue());
						} else if (e.getValue().getClass().equals(Boolean.class)) {
							edit.putBoolean(e.getKey(), (Boolean) e.getValue());
						}
					}

					// apply() commits all the puts together but writes to disk asynchronously, so
					// this method can return before the write finishes.
					edit.apply();
				} catch (ClassNotFoundException e) {
					Logger2.error(TAG, "Unknown backed up data format for '%s'", preferencesName, e);
				} finally {
					try {
						if (objectStream != null) {
							objectStream.close();
						}
						byteStream.close();
					} catch (IOException e) {
						// Doesn't really matter here.
					}
				}
			} catch (IOException e) {
				Logger2.error(TAG, "Unable to read backed up data for '%s'", preferencesName, e);
			}
		}
	}

	/**
	 * Nothing is recorded in newState. As a result, performBackup never compares against earlier
	 * state and serializes the current values on every pass.
	 */
	@Override
	public void writeNewStateDescription(ParcelFileDescriptor newState) {
		// Do nothing
	}
}
