/*
 * Runs one HTTP GET on a background thread and reports back on the given activity's UI thread. get
 * can show a non-cancelable progress dialog and reads the whole response into memory. On success
 * it stores the body in res and resByte and runs onSuccess on the UI thread; on an I/O error it
 * runs onFailure instead, when that is set.
 */
package com.weldevan.app.azmoonvekalatbank;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class webNet {

    /**
     * Decoded with the platform default charset; both fields are set just before onSuccess runs,
     * so read them inside that callback.
     */
    public String res;
    public byte[] resByte;
    /**
     * Set before calling get; it decides whether the dialog is shown and dismissed.
     */
    public boolean showProgressBar=true;
    // runs on the UI thread, in place of onSuccess, when the request fails
    public Runnable onFailure;

    public void get(final String urllink, Activity currentActivity,Runnable onSuccess) {

        ProgressDialog progress = new ProgressDialog(currentActivity);
        if (showProgressBar) {
            progress.setTitle("Loading");
            progress.setMessage("در حال اتصال...");
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.show();
        }


        Thread thread = new Thread() {

            public void run() {
                HttpURLConnection conn = null;
                try {
                    // A malformed URL throws MalformedURLException, an IOException, so it also
                    // leads to onFailure.
                    URL url = new URL(urllink);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // For error statuses of 400 and up, and for failed connections, this throws
                    // IOException, which goes to onFailure.
                    InputStream stream = conn.getInputStream();
                    final ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    // A fixed 5000-byte read buffer; the output stream grows to hold any response
                    // size.
                    byte[] ba = new byte[5000];
                    int readSize;
                    // copy only the bytes actually read, until the end of the response
                    while ((readSize = stream.read(ba)) != -1) {
                        bo.write(ba, 0, readSize);
                    }

                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            res = bo.toString();
                            resByte=bo.toByteArray();
                            onSuccess.run();
                            try {
                                bo.close();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    if (onFailure != null) currentActivity.runOnUiThread(onFailure);
                } finally {
                    // Runs after success or failure; the dialog is dismissed from the worker once
                    // the read ends, separately from when the posted callbacks run.
                    if (conn != null) conn.disconnect();

                    if (showProgressBar) {
                        progress.dismiss();
                    }

                }
            }
        };

        thread.start();

    }
}
