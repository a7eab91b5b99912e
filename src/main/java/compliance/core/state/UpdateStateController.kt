/*
 * Runs state updaters stage by stage and reports when all are done. Each UpdateStage, in
 * declaration order, keeps its updaters whose needsUpdate accepts the context and runs them
 * concurrently, waiting for all of them before the next stage. Afterwards, on the main thread, a
 * timing event is logged, the listener is notified and the updating flag is cleared.
 */
package compliance.core.state

import app.compliance.model.SubjectContext
import app.compliance.data.storage.ComplianceDataController
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.compliance.event.StateUpdateCompletedEvent
import app.compliance.state.updater.StateUpdater
import app.compliance.state.updater.UpdateStage
import analytics.core.Analytics
import felis.provider.Logs
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

internal class UpdateStateController(
  private val listener: UpdateStateListener,
  internal val sharedPreferencesDataProvider: ComplianceStorage,
  internal val persistenceDataController: ComplianceDataController,
  internal val analytics: Analytics,
  internal val stateUpdaters: Set<StateUpdater>
) : CoroutineScope {
  private val job = Job()
  /**
   * Starts at -1; this class only reads it, passing it to every update call and to the completion
   * event.
   */
  internal var lastUpdateTime = -1L
  /**
   * This class only clears the flag, and only after the listener has been notified.
   */
  internal val updating = AtomicBoolean(false)

  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job

  internal suspend fun updateState(subjectContext: SubjectContext) {
    coroutineScope {
      val startTime = System.currentTimeMillis()
      for (stage in UpdateStage.values()) {
        // The logger and the compliance marker are fetched, but no message is written.
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        // needsUpdate is asked when the stage starts, after all earlier stages have completed.
        val updaters = filterUpdatePart(stateUpdaters, stage).filterShouldUpdate(subjectContext)
        updateSync(updaters, subjectContext)
      }
      withContext(Dispatchers.Main) {
        // The duration spans every stage, measured from startTime taken before the first stage.
        analytics.logEventIfActive(
          StateUpdateCompletedEvent(
            System.currentTimeMillis() - startTime,
            sharedPreferencesDataProvider.getComplianceMode(),
            lastUpdateTime,
            persistenceDataController.getModuleConfigJson()
          )
        )
        listener.onUpdateFinished()
        updating.set(false)
      }
    }
  }

  private suspend fun updateSync(updaters: List<StateUpdater>, subjectContext: SubjectContext) {
    coroutineScope {
      // Each updater gets its own async on Dispatchers.Default. awaitAll fails on the first
      // exception and the rest are cancelled, so updateState then skips the event and the
      // listener. An empty list returns at once.
      updaters.map { stateUpdater ->
        async(Dispatchers.Default) {
          stateUpdater.update(lastUpdateTime, subjectContext)
          // The logger and the compliance marker are fetched, but no message is written.
          Logs.getLogger()
          MarkerFactory.getMarker("Compliance")
        }
      }.awaitAll()
    }
  }

  private fun List<StateUpdater>.filterShouldUpdate(subjectContext: SubjectContext): List<StateUpdater> {
    return this.filter { stateUpdater -> stateUpdater.needsUpdate(subjectContext) }
  }

  private fun filterUpdatePart(
    stateUpdaters: Set<StateUpdater>,
    stage: UpdateStage
  ): List<StateUpdater> {
    return stateUpdaters.filter { updater -> updater.stage == stage }
  }
}
