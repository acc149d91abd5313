/*
 * A single-method interface taking one untyped value, so lambdas and method references fit it.
 */
package helper.api.core.callback;

/** Receives one value. */
public interface ResultCallback {
    void onResult(Object result);
}
