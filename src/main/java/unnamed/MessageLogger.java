package unnamed;

import android.util.Log;

import helper.api.core.callback.ResultCallback;

/**
 * Logs a received value, tagged as campaign (mode 0) or origin (mode 1).
 */
public final class MessageLogger<T> implements ResultCallback {

    /**
     * Shared instances whose modes 0 and 1 match the two cases in onResult.
     */
    public static final MessageLogger campaign = new MessageLogger<>(0);
    public static final MessageLogger origin = new MessageLogger<>(1);

    public final int mode;

    public MessageLogger(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onResult(Object message) {
        // The cast means a value that is not a String throws ClassCastException, while null is
        // logged with the text "null" after the prefix.
        switch (mode) {
            case 0:
                Log.e("App", "campaign " + (String) message);
                break;
            case 1:
                Log.e("App", "origin " + (String) message);
                break;
            default:
                throw null;
        }
    }
}
