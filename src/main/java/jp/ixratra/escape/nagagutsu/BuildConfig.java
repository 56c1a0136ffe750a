package jp.ixratra.escape.nagagutsu;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
