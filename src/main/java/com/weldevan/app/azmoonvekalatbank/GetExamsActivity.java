package com.weldevan.app.azmoonvekalatbank;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Fetches the list of exam names, deletes existing .bank files, then downloads each exam in turn
 * and saves it as "<name>.bank".
 */
public class GetExamsActivity extends AppCompatActivity {
    /**
     * Null until the update list parses. getExam() is only called after that.
     */
    JSONArray ExamsArray;
    /**
     * Index of the last exam requested, not necessarily saved. Starting at -1 makes the first
     * request use index 0.
     */
    int LastDownloadedIndex=-1;
    /**
     * The value "-" marks an entry that could not be read.
     */
    String CurrentYear="-";
    /**
     * Counts saved files only. The label shows it against the total, e.g. "2/5".
     */
    int countDownloadedFiles=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_exams);
        Button backToHome=(Button)findViewById(R.id.act_backToHome);
        backToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                finish();
            }
        });
        String afterUrl = "&device_id=" + Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "&version_code=" + String.valueOf(1) + "&version_name=1.0" + "&android_sdk=" + String.valueOf(Build.VERSION.SDK_INT) + "&device=" + Build.MANUFACTURER + " " + Build.MODEL;
        String url = "http://files.quiz-host.example/vekalatbank/?check_updates=1" + afterUrl;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result = "";
                try {
                    result = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                try {
                    ExamsArray = new JSONArray(result);
                    TextView t = (TextView) findViewById(R.id.act_lableC);
                    t.setText("0/" + String.valueOf(ExamsArray.length()));
                    // remove previously downloaded exam files before fetching new ones
                    File[] files = getApplicationContext().getFilesDir().listFiles();
                    // Old files are removed before any new one arrives, so a failed download
                    // leaves fewer exams than before.
                    for(File f:files)
                    {
                        if(f.getName().endsWith(".bank"))
                            f.delete();
                    }
                    getExam();
                } catch (JSONException e) {
                    Toast.makeText(GetExamsActivity.this, "Error NUM(1):" + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(getApplicationContext(), "دستگاه شما به اینترنت متصل نیست.", Toast.LENGTH_LONG).show();
            }
        });


    }
    // downloads the exams one after another; each successful download starts the next one
    protected void getExam()
    {
        // With 3 entries, indices 0–2 are requested. The call after index 2 shows completion. An
        // empty array shows completion at once, since -1 equals -1.
        if (LastDownloadedIndex < ExamsArray.length() - 1) {
            LastDownloadedIndex++;
            CurrentYear = "-";
            try {
                // If this fails, CurrentYear keeps "-" and the check below stops the chain.
                CurrentYear = ExamsArray.getString(LastDownloadedIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // nextInt(1000000)+20 gives 20..1000019, so each URL differs and caches are less
            // likely to serve an old copy.
            String url = "http://files.quiz-host.example/vekalatbank/db/" + CurrentYear + ".txt?d=" + String.valueOf(new Random().nextInt(1000000)+20);
            AsyncHttpClient client = new AsyncHttpClient();
            // The index has already advanced, but returning here sends no request. Later exams are
            // skipped and the completion view is never shown.
            if (CurrentYear.equals("-") || !isInFilesDir(CurrentYear + ".bank"))
                return;
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    String result = "";
                    try {
                        result = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    internalFile in = new internalFile();
                    // Safe to read the shared CurrentYear here because only one download is in
                    // flight. The next one starts only from this callback.
                    in.writeToFile(CurrentYear + ".bank", result, GetExamsActivity.this);
                    countDownloadedFiles++;
                    TextView t = (TextView) findViewById(R.id.act_lableC);
                    t.setText(String.valueOf(countDownloadedFiles) + "/" + String.valueOf(ExamsArray.length()));
                    getExam();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed download ends the chain with no retry. The back button stays in
                    // whatever state the layout gave it.
                    Toast.makeText(getApplicationContext(), "دستگاه شما به اینترنت متصل نیست.", Toast.LENGTH_LONG).show();
                }
            });

        } else if (LastDownloadedIndex == ExamsArray.length() - 1) {
            TextView txt2 = (TextView) findViewById(R.id.act_lable2);
            txt2.setText("بروز رسانی انجام شد.");
            ProgressBar prg = (ProgressBar) findViewById(R.id.progressBar);
            prg.setVisibility(View.GONE);
            Button backToHome = (Button) findViewById(R.id.act_backToHome);
            backToHome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the name resolves to a direct child of the files directory. "2019.bank"
     * passes, while "../2019.bank" or "a/2019.bank" fail. Any IOException counts as outside.
     */
    private boolean isInFilesDir(String name) {
        try {
            File dir = getApplicationContext().getFilesDir().getCanonicalFile();
            File target = new File(dir, name).getCanonicalFile();
            return dir.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
