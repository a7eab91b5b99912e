/*
 * Answers a start-for-result call by returning a content URI for the ".uid" file in this app's
 * private files directory. The result grants the caller read permission, and the activity finishes
 * right away. If the file is missing, or no URI is produced, the caller gets RESULT_CANCELED with
 * no data.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import felis.provider.Logs
import java.io.File
import org.slf4j.Logger

class LocalUidFileProviderActivity : Activity() {

    private val logger: Logger = Logs.getLogger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val result = Intent("$packageName.ACTION_RETURN_FILE")
        val file = File(filesDir, ".uid")

        if (!file.exists()) {
            setEmptyResult(result)
            finish()
            return
        }

        // The authority must match a FileProvider declared in the manifest whose paths cover
        // filesDir. Otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            this,
            "$packageName.o7uid.fileprovider",
            file
        )

        if (uri != null) {
            // The MIME type comes from the provider through the content resolver.
            val mimeType = contentResolver.getType(uri)
            result.setDataAndType(uri, mimeType)
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setResult(Activity.RESULT_OK, result)
        } else {
            setEmptyResult(result)
        }

        finish()
    }

    private fun setEmptyResult(result: Intent) {
        result.setDataAndType(null, "")
        setResult(Activity.RESULT_CANCELED, result)
    }

    companion object
}
