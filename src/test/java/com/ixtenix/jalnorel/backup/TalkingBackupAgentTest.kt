/*
 * Checks how the backup agent turns its asset definitions into backup helpers. One test creates
 * the agent through Robolectric and reads the registered helpers out of BackupAgentHelper's
 * private dispatcher by reflection. The other test parses single definitions with the agent's
 * shared mapper and checks each definition's key and the helper type it creates.
 */
package com.ixtenix.jalnorel.backup

import android.app.backup.BackupAgentHelper
import android.app.backup.BackupHelper
import android.app.backup.SharedPreferencesBackupHelper
import app.backup.RenameFileBackupHelper
import app.backup.SharedPreferencesPartBackupHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.BackupAgentController

@RunWith(RobolectricTestRunner::class)
class TalkingBackupAgentTest {

    /**
     * Reads the framework's private mDispatcher field and then its mHelpers map, keyed by the name
     * each helper was added under; the test depends on these platform field names.
     */
    private fun helpersOf(agent: BackupAgentHelper): Map<String, BackupHelper> {
        val dispatcher = BackupAgentHelper::class.java.getDeclaredField("mDispatcher").apply { isAccessible = true }.get(agent)
        @Suppress("UNCHECKED_CAST")
        return dispatcher.javaClass.getDeclaredField("mHelpers").apply { isAccessible = true }.get(dispatcher) as Map<String, BackupHelper>
    }

    @Test
    fun createdAgentRegistersAHelperPerAssetDefinition() {
        val agent = BackupAgentController.of(TalkingBackupAgent()).create().get()

        val helpers = helpersOf(agent)
        assertEquals(setOf("prefs_backupKey"), helpers.keys)
        assertTrue(helpers.getValue("prefs_backupKey") is SharedPreferencesBackupHelper)
    }

    @Test
    fun definitionsPickTheirHelperAndExpandThePackageName() {
        val agent = BackupAgentController.of(TalkingBackupAgent()).create().get()
        val packageName = agent.applicationContext.packageName

        // The ${'$'} escape leaves a literal ${packageName} in the JSON, which the definition
        // expands: for package p the key becomes p.uid_backupKey.
        val file = TalkingBackupAgent.mapper.readValue(
            """{"localFile": {"originName": "${'$'}{packageName}.uid", "renameTo": "uid.txt"}}""", BackupObject::class.java
        )
        assertEquals("$packageName.uid_backupKey", file.key)
        assertTrue(file.createBackupHelper(agent) is RenameFileBackupHelper)

        // Without renameTo, a file definition gets a helper other than the renaming one.
        val plainFile = TalkingBackupAgent.mapper.readValue("""{"localFile": {"originName": "a.bin"}}""", BackupObject::class.java)
        assertTrue(plainFile.createBackupHelper(agent) !is RenameFileBackupHelper)

        val part = TalkingBackupAgent.mapper.readValue(
            """{"sharedPreferences": {"originName": "prefs", "preferenceKeys": ["uid", "country"]}}""", BackupObject::class.java
        )
        val helper = part.createBackupHelper(agent) as SharedPreferencesPartBackupHelper
        // The entity key is the origin name plus _backupKey, as for files: prefs gives
        // prefs_backupKey.
        assertEquals("prefs_backupKey", helper.entityKey)
        assertEquals(listOf("uid", "country"), helper.keys.toList())
    }
}
