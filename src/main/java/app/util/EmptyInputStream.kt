package app.util

import java.io.InputStream

/**
 * Every read reports end of stream, so it never yields bytes.
 */
class EmptyInputStream : InputStream() {
    override fun read(): Int = -1 // end of stream
}
