package app.attribution;

/** Passes only attribution values other than "Organic" (case-insensitive). */
public final class NonOrganicFilter<T> implements io.reactivex.rxjava3.functions.Predicate {

  public static final NonOrganicFilter instance;

  @Override
  public boolean test(Object value) {
    return !kotlin.text.StringsKt.equals((String) value, "Organic", true);
  }

  static {
    instance = new NonOrganicFilter<>();
  }
}
