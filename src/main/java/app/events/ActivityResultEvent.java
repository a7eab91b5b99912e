package app.events;

import android.content.Intent;

/**
 * The arguments of the main activity's onActivityResult, handed on as the data of event -9.
 */
public class ActivityResultEvent {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
