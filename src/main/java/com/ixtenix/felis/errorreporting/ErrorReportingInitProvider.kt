/*
 * Init provider whose initializer builds a PluginsModule from the context and installs it as
 * ErrorReporter.reporter, with reporters from its pluginsProvider.
 */
package com.ixtenix.felis.errorreporting

import app.errorreporting.ErrorReporter
import f.e.d.j.plugin.PluginsModule
import felis.provider.InitProvider

internal class ErrorReportingInitProvider : InitProvider(
    initializer = { context ->
        PluginsModule(context, null).apply {
            ErrorReporter.reporter = this
            ErrorReporter.reporters = pluginsProvider.get()
        }
    },
)
