/*
 * Passes each error event to the target's onBeforeSend. If that call throws, the exception
 * propagates out of onError and true is not returned.
 */
package app.errorreporting.bugsnag;

import com.bugsnag.android.Event;
import com.bugsnag.android.OnErrorCallback;

public final class ErrorHandlerAdapter implements OnErrorCallback {
  public final BugsnagErrorReporting target;
  
  public ErrorHandlerAdapter(BugsnagErrorReporting target) {
    this.target = target;
  }
  
  @Override
  public final boolean onError(Event event) {
    this.target.onBeforeSend(event);
    // the event is always delivered
    return true;
  }
}
