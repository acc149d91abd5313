/*
 * Holds two process-wide BehaviorSubjects that AttributionListener feeds. Each one replays its
 * latest value, so a subscriber that arrives late still gets the current origin and campaign.
 */
package app.attribution;

public final class AttributionStore {

  public static final AttributionStore instance;
  public static final io.reactivex.rxjava3.subjects.BehaviorSubject<String> originSubject = io.reactivex.rxjava3.subjects.BehaviorSubject.create();
  public static final io.reactivex.rxjava3.subjects.BehaviorSubject<String> campaignSubject = io.reactivex.rxjava3.subjects.BehaviorSubject.create();

  static {
    instance = new AttributionStore();
  }

}
