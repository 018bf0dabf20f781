package app.example.gaode.com.mymodule;

public final class BuildConfig {
}
