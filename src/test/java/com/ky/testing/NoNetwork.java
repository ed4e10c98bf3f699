package com.ky.testing;

/** Points the http proxy at a closed port until closed: every call of the app fails as with no network. */
public class NoNetwork implements AutoCloseable {
    private final String port = System.getProperty("http.proxyPort");

    public NoNetwork() {
        System.setProperty("http.proxyPort", "1");
    }

    @Override
    public void close() {
        System.setProperty("http.proxyPort", port);
    }
}
