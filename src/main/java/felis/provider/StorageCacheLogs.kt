package felis.provider

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** The logger of the storage cache. */
internal object StorageCacheLogs {
    val logger: Logger by lazy { LoggerFactory.getLogger("felis.storage-cache") }
}
