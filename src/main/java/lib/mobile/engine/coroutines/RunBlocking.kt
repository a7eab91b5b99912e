package lib.mobile.engine.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Blocks the calling thread until [block] finishes; gives null when it takes longer than two seconds
 * (the timeout the other blocking bridges use).
 */
fun <T> runBlockingOrNull(block: suspend CoroutineScope.() -> T): T? =
    runBlocking { withTimeoutOrNull(2000L, block) }
