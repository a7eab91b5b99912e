/*
 * Wraps a button-image preparation callback: each of the four events is logged with the creative's
 * id and button image URL, then passed on to an optional downstream listener. The handler supplies
 * the creative, so it must hold a non-null creative whenever an event fires.
 */
package app.news.manual;

import app.links.Logger2;
import app.prepare.PrepareCallback;

public class ButtonImageCallback implements PrepareCallback<byte[]> {

    public final ManualNewsButtonHandler handler;
    /**
     * Downstream callback; when it is null, events are only logged.
     */
    public final PrepareCallback listener;

    public ButtonImageCallback(ManualNewsButtonHandler handler, PrepareCallback listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        final ManualCreative creative = handler.creative;

        Logger2.verbose("ManualNewsButtonHandler", "Canceled preparing button image: '%s' --- '%s'", creative.id, creative.buttonImageUrl);

        if(listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onSuccess(byte[] bytes) {
        final ManualCreative creative = handler.creative;

        Logger2.verbose("ManualNewsButtonHandler", "Finished preparing button image: '%s' --- '%s'", creative.id, creative.buttonImageUrl);

        if(listener != null) {
            // The listener is told of success with null, not with the downloaded bytes.
            listener.onSuccess(null);
        }
    }

    @Override
    public void onError(Exception e) {
        final ManualCreative creative = handler.creative;

        Logger2.error("ManualNewsButtonHandler", "Error preparing button image: '%s' --- '%s'", creative.id, creative.buttonImageUrl, e);

        if(listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onStart() {
        final ManualCreative creative = handler.creative;

        Logger2.verbose("ManualNewsButtonHandler", "Started preparing button image: '%s' --- '%s'", creative.id, creative.buttonImageUrl);

        if(listener != null) {
            listener.onStart();
        }
    }
}
