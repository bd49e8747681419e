package com.velsabex.mifisetting.log;

import android.content.Context;
import android.os.Handler;

import com.velsabex.mifisetting.common.AppConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs logcat and hands its lines to the handler in batches: what AppConstant.CAT_WHAT (1), obj
 * a List<String>. Where no logcat program can be started nothing is captured and the app runs on.
 */
public class MyLogcat {

    /**
     * A batch is sent when it holds this many lines, or earlier when logcat has nothing more
     * ready, so lines do not wait for the batch to fill.
     */
    private static final int BATCH_SIZE = 100;

    private Context mContext;
    private Handler mHandler;
    private Process mProcess;

    public MyLogcat(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void start() {
        try {
            // logcat's error output comes in the same stream as its log lines.
            mProcess = new ProcessBuilder("logcat", "-v", "time").redirectErrorStream(true).start();
        } catch (IOException e) {
            return;
        }
        final BufferedReader reader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
        new Thread() {
            @Override
            public void run() {
                List<String> lines = new ArrayList<String>();
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        lines.add(line);
                        // For a burst of 250 ready lines the handler gets 100, 100 and 50; a
                        // single line that arrives alone is sent at once.
                        if (lines.size() >= BATCH_SIZE || !reader.ready()) {
                            mHandler.obtainMessage(AppConstant.CAT_WHAT, lines).sendToTarget();
                            // The handler's receiver keeps the list it was sent, so each batch
                            // needs a list of its own.
                            lines = new ArrayList<String>();
                        }
                    }
                } catch (IOException e) {
                    // stop() ends the process, which closes the stream under this read.
                }
                // Sends the lines read before the stream ended that did not yet fill a batch.
                if (!lines.isEmpty()) {
                    mHandler.obtainMessage(AppConstant.CAT_WHAT, lines).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Ends the logcat process; the reading thread then finishes. Does nothing if start could not
     * run logcat.
     */
    public void stop() {
        if (mProcess != null) {
            mProcess.destroy();
        }
    }
}
