package com.weldevan.app.azmoonvekalatbank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Feedback screen. Posts the typed message along with the same device details the other screens
 * send.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        final EditText cont = (EditText) findViewById(R.id.contact_editText);
        final Button btn = (Button) findViewById(R.id.cntct_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a truly empty field is rejected. Whitespace-only text is sent.
                if (cont.getText().toString().isEmpty()) {
                    new LovelyStandardDialog(ContactActivity.this)
                            .setTopColorRes(R.color.colorPrimary)
                            .setIcon(R.mipmap.icon)
                            .setTitle("خطا")
                            .setMessage("لطفا متن پیغام خود را وارد کنید")
                            .setPositiveButtonText("باشه")
                            .show();
                } else {
                    String device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    final ProgressDialog progress = new ProgressDialog(ContactActivity.this);
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.put("contents", cont.getText());
                    params.put("device_id", device_id);
                    // Fixed version values, matching those sent by registration and update checks.
                    params.put("version_code", String.valueOf(1));
                    params.put("version_name", "1.0");
                    params.put("android_sdk", String.valueOf(Build.VERSION.SDK_INT));
                    params.put("device", Build.MANUFACTURER + " " + Build.MODEL);
                    Toast.makeText(getApplicationContext(),"hiii111",Toast.LENGTH_LONG).show();
                    // Sent as POST, so the message travels in the body rather than the URL.
                    client.post("http://files.quiz-host.example/vekalatbank/?get_feedback=1", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            progress.setTitle("Loading");
                            progress.setMessage("در حال اتصال...");
                            progress.setCancelable(false);
                            // Non-cancelable so the same message can't be posted twice while a
                            // request is pending.
                            progress.show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            progress.dismiss();
                            String result = "";
                            try {
                                result = new String(responseBody, "UTF-8");
                                Log.e("result", result);
                            } catch (UnsupportedEncodingException e) {
                            }
                            // Only the exact body "OK" counts as sent. Any other reply closes the
                            // progress dialog silently and leaves the text in place for resending.
                            if (result.equals("OK")) {
                                new LovelyStandardDialog(ContactActivity.this)
                                        .setTopColorRes(R.color.colorPrimary)
                                        .setIcon(R.mipmap.icon)
                                        .setTitle("پیغام")
                                        .setMessage("پیغام شما با موفقیت ارسال شد.")
                                        .setPositiveButton("باشه", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Leaving for the home screen happens only when the
                                                // user presses the dialog button.
                                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                startActivity(i);
                                            }
                                        })
                                        .show();
                                // Cleared right after the dialog shows, so another submit hits the
                                // empty-text check instead of resending.
                                cont.setText("");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            progress.dismiss();
                            Toast.makeText(getApplicationContext(), "دستگاه شما به اینترنت متصل نیست.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
