package ru.welvorio.games.angrybotfree;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
