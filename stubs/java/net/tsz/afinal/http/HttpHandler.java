// Stand-in for afinal's HttpHandler: stop() ends a running download. Written for this project.
package net.tsz.afinal.http;

public class HttpHandler<T> {
    private volatile boolean stopped;

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
