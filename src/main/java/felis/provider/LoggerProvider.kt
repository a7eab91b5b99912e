package felis.provider

import org.slf4j.Logger

/** The felis logger, for callers that take it at the top level. */
internal val logger: Logger get() = Logs.logger
