package app.errorreporting.bugsnag;

import f.a.a.h2;
import f.a.a.z0;

public final class ErrorHandlerAdapter implements h2 {
  public final BugsnagErrorReporting target;
  
  public ErrorHandlerAdapter(BugsnagErrorReporting target) {
    this.target = target;
  }
  
  @Override
  public final boolean a(z0 event) {
    // Runs the target's hook first; if it throws, the exception propagates and true is never
    // returned.
    BugsnagErrorReporting.onBeforeSend(this.target, event);
    // the event is always delivered
    return true;
  }
}
