package app.attribution;

public final class PairFirstSelector<T1, T2, R> implements h.a.a.e.b<T1, T2, R> {

  @Override
  public final R a(T1 t1, T2 t2) {
    j.l.b.d_2.c(t1, "t1");
    j.l.b.d_2.c(t2, "t2");
    return (R) t1;
  }
}
