/*
 * Combining function that rejects null for either argument and returns the first one unchanged,
 * discarding the second.
 */
package app.attribution;

public final class PairFirstSelector<T1, T2, R> implements io.reactivex.rxjava3.functions.BiFunction<T1, T2, R> {

  @Override
  public final R apply(T1 t1, T2 t2) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t1, "t1");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t2, "t2");
    // The cast is unchecked, so it needs T1 to be assignable to R.
    return (R) t1;
  }
}
