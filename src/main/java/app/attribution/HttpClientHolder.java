package app.attribution;

import k.a0;

public final class HttpClientHolder {

  public static final HttpClientHolder instance = null;
  public static a0 client;

  static {
    a0 created = new a0(); client = created;
  }
}
