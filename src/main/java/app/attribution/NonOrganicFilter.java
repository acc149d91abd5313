package app.attribution;

/** Passes only attribution values other than "Organic" (case-insensitive). */
public final class NonOrganicFilter<T> implements h.a.a.e.f_2 {

  public static final NonOrganicFilter instance;

  @Override
  public boolean a(Object value) {
    return !j.p.e_2.d((String) value, "Organic", true);
  }

  static {
    instance = new NonOrganicFilter<>();
  }
}
