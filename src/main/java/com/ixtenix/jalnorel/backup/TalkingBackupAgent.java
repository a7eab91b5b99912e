/*
 * Android backup agent whose helpers come from JSON files in the assets folder "backup" whose
 * names end in _backup.json. onCreate injects the application Context into the shared static
 * mapper and parses each such file into a BackupObject. It then registers that object's helper
 * under its getKey(). onBackup and onRestore only log, then let BackupAgentHelper dispatch to
 * those registered helpers. notifyDataChanged asks the system for a later backup pass.
 */
package com.ixtenix.jalnorel.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import app.links.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.map.InjectableValues;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.jsontype.TypeResolverBuilder;

public class TalkingBackupAgent extends BackupAgentHelper
{
	/**
	 * Shared by every agent instance; onCreate replaces its injectable values each time it runs.
	 */
	public static ObjectMapper mapper;

	static
	{
		ObjectMapper objectMapper = new ObjectMapper(null, null, null);

		// Make all fields visible to both deserialization and serialization
		objectMapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);

		// Default typing for non-final types, class names wrapped in arrays
		TypeResolverBuilder<?> typeResolverBuilder = new ObjectMapper.DefaultTypeResolverBuilder(ObjectMapper.DefaultTyping.NON_FINAL).init(JsonTypeInfo.Id.CLASS, null).inclusion(JsonTypeInfo.As.WRAPPER_ARRAY);
		objectMapper.setDefaultTyping(typeResolverBuilder);

		mapper = objectMapper;
	}

	public static void notifyDataChanged(Context context)
	{
		// dataChanged only schedules a backup; the system later calls onBackup on its own timing.
		final BackupManager backupManager = new BackupManager(context);
		backupManager.dataChanged();
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException
	{
		Logger2.info(TAG, "Backing up...");

		super.onBackup(oldState, data, newState);
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException
	{
		Logger2.info(TAG, "Restoring...");

		super.onRestore(data, appVersionCode, newState);
	}

	@Override
	public void onCreate()
	{
		Logger2.verbose(TAG, "Initializing backup helpers");
		InjectableValues.Std injectables = new InjectableValues.Std();

		Context c = getApplicationContext();
		// Must be set before readValue, because every BackupObject constructor takes a
		// @JacksonInject Context.
		injectables.addValue(Context.class, c);
		mapper.setInjectableValues(injectables);

		LinkedList<BackupObject> backupObjects = new LinkedList<>();

		try
		{
			AssetManager assetManager = getApplicationContext().getAssets();

			if (assetManager != null)
			{
				// list returns bare names inside the folder, which is why the folder path is
				// prefixed again below.
				String[] assetList = assetManager.list(ASSETS_BACKUP_PATH);

				if (assetList != null)
				{
					for (String fileName : assetList)
					{
						// For example "prefs_backup.json" is parsed while "prefs.json" is skipped.
						if (fileName.endsWith(BACKUP_JSON_SUFFIX))
						{
							try
							{
								InputStream is = getApplicationContext().getAssets().open(ASSETS_BACKUP_PATH + "/" + fileName);
								BackupObject backupObject = mapper.readValue(is, BackupObject.class);

								backupObjects.add(backupObject);
							}
							catch (IOException ioe)
							{
								// A bad file is logged and skipped; the loop goes on with the
								// remaining files.
								Logger2.error(TAG, "Unable to get stored backup objects from file '%s'", fileName, ioe);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any other failure ends the scan early, but objects parsed before it are still
			// registered below.
			Logger2.error(TAG, "Unable to get backup json file definitions in asset folder '%s'", ASSETS_BACKUP_PATH, e);
		}

		for (BackupObject backupObject : backupObjects)
		{
			String key = backupObject.getKey();
			Logger2.debug(TAG, "Adding helper '%s' for '%s'", key, backupObject);
			// Each helper is built with the application Context, the same one injected into the
			// mapper above.
			this.addHelper(key, backupObject.createBackupHelper(getApplicationContext()));
		}
	}

	private static final String TAG = "TalkingBackupAgent";

	private static final String ASSETS_BACKUP_PATH = "backup";
	private static final String BACKUP_JSON_SUFFIX = "_backup.json";
}
