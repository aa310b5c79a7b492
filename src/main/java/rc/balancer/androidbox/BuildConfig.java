package rc.balancer.androidbox;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
