package com.landenia.bwi.belajarhtml.fungsi;

import android.content.Context;

import com.landenia.bwi.belajarhtml.R;
import com.landenia.bwi.belajarhtml.Session;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports an exception that nothing caught to the app server, with the app's name and version,
 * then hands it on to the handler that was installed before this one.
 */
public class SendError implements Thread.UncaughtExceptionHandler {

    Context context;
    Thread.UncaughtExceptionHandler sebelumnya;

    public SendError(Context context) {
        this.context = context.getApplicationContext();
        sebelumnya = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        StringWriter stackTrace = new StringWriter();
        error.printStackTrace(new PrintWriter(stackTrace));
        final List<String[]> data = new ArrayList<String[]>();
        data.add(new String[]{"app", context.getString(R.string.app_name)});
        data.add(new String[]{"versi", new GeneralFunction(context).getAppVersionName()});
        data.add(new String[]{"error", stackTrace.toString()});

        // The report goes out on a thread of its own: the crashing thread may be the UI thread,
        // where network calls are refused.
        Thread kirim = new Thread(new Runnable() {
            @Override
            public void run() {
                new HttpConnection().makeHttpRequest(Session.urlserver + "error.php", "POST", data);
            }
        });
        kirim.start();
        try {
            kirim.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        if (sebelumnya != null) {
            sebelumnya.uncaughtException(thread, error);
        }
    }
}
