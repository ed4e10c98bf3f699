// Stand-in for afinal's FinalHttp (file download only): downloads a URL to a file on its own thread through
// HttpURLConnection, resuming a partial file when asked, and reports to the callback on the main looper.
// Written for this project.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    public HttpHandler<File> download(final String url, final String target, final boolean isResume,
            final AjaxCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final File file = new File(target);
                try {
                    file.getParentFile().mkdirs();
                    long done = isResume && file.exists() ? file.length() : 0;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (done > 0)
                        conn.setRequestProperty("Range", "bytes=" + done + "-");
                    final int code = conn.getResponseCode();
                    if (code != 200 && code != 206) {
                        main.post(new Runnable() {
                            public void run() {
                                callBack.onFailure(null, code, "HTTP " + code);
                            }
                        });
                        return;
                    }
                    if (code == 200)
                        done = 0;
                    final long total = done + conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, done > 0);
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!handler.isStopped() && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        final long current = done;
                        // Posts onLoading after every read of up to 8192 bytes, whereas afinal
                        // throttles progress callbacks to the callback's rate (1000 ms by default)
                        // and sends none when progress is turned off.
                        main.post(new Runnable() {
                            public void run() {
                                callBack.onLoading(total, current);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onFailure(e, 0, String.valueOf(e));
                        }
                    });
                }
            }
        }).start();
        return handler;
    }
}
