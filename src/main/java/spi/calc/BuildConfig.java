package spi.calc;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
