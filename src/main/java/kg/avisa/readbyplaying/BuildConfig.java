package kg.avisa.readbyplaying;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
