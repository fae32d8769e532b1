package com.weldevan.app.azmoonvekalatbank;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registration screen. It sends the form fields plus device details, and the server's reply picks
 * the next screen: an error dialog, the key-waiting screen, or the exam download.
 */
public class ActivationActivity extends AppCompatActivity {

    private final static int PERMISSION_RECEIVE_SMS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        // Asked once on start. This class has no permission callback, so registration proceeds
        // whatever the user answers.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, PERMISSION_RECEIVE_SMS);
        Button btn = (Button) findViewById(R.id.act_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText nameEditText = (EditText) findViewById(R.id.act_name);
                EditText mobileEditText = (EditText) findViewById(R.id.act_mobile);
                Spinner spnCity = (Spinner) findViewById(R.id.act_city);
                Spinner spnCity2 = (Spinner) findViewById(R.id.act_city2);
                // Appended to the URL as-is, without going through RequestParams. version_code is
                // fixed at 1 and version_name at "1.0".
                String afterUrl = "&device_id=" + Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "&version_code=" + String.valueOf(1) + "&version_name=1.0" + "&android_sdk=" + String.valueOf(Build.VERSION.SDK_INT) + "&device=" + Build.MANUFACTURER + " " + Build.MODEL;
                final ProgressDialog progress = new ProgressDialog(ActivationActivity.this);
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("name", nameEditText.getText().toString());
                params.put("mobile", mobileEditText.getText().toString());
                // Both spinners need a selection. getSelectedItem() is null on an empty spinner,
                // and toString() would then throw.
                params.put("city", spnCity.getSelectedItem().toString());
                params.put("city2", spnCity2.getSelectedItem().toString());
                client.get("http://files.quiz-host.example/vekalatbank/?new_user_registration=1" + afterUrl, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        progress.setTitle("Loading");
                        progress.setMessage("در حال اتصال...");
                        // Non-cancelable so a second registration can't start while one is
                        // pending. Both onSuccess and onFailure dismiss it.
                        progress.setCancelable(false);
                        progress.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.e("tag1", responseBody.toString());
                        progress.dismiss();
                        // Stays "" only if decoding fails. UTF-8 is always available in Java, so
                        // in practice the body text is used.
                        String KEY = "";
                        try {
                            KEY = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        // The exact body "ERROR" means rejected input. Nothing is stored and the
                        // user stays on this screen.
                        if (KEY.equals("ERROR")) {
                            new LovelyStandardDialog(ActivationActivity.this)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setTitle("اشکال در اطلاعات")
                                    .setMessage("اطلاعات وارد شده صحیح نیست")
                                    .setPositiveButtonText("باشه")
                                    .show();
                        } else {
                            // A numeric body such as "12345" or "12.5" leads to the waiting
                            // screen. Anything else, including "", is stored and goes straight to
                            // the exam download.
                            if (KEY.matches("\\d+(?:\\.\\d+)?")) {
                                ((App) getApplicationContext()).setNetActivationKey(KEY);
                                Intent intent = new Intent(getApplicationContext(), Activation2Activity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            } else {
                                ((App) getApplicationContext()).setNetActivationKey(KEY);
                                Intent intent = new Intent(getApplicationContext(), GetExamsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            }
                        }
                    }

                    // Also called for non-success HTTP statuses, which show the same no-connection
                    // toast.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), "دستگاه شما به اینترنت متصل نیست.", Toast.LENGTH_LONG).show();
                    }
                });
            }

        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
