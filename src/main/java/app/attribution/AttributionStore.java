package app.attribution;

public final class AttributionStore {

  public static final AttributionStore instance;
  public static final h.a.a.i.a<String> originSubject = new h.a.a.i.a<>(null);
  public static final h.a.a.i.a<String> campaignSubject = new h.a.a.i.a<>(null);

  static {
    instance = new AttributionStore();
  }

}
