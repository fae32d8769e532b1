package com.weldevan.app.azmoonvekalatbank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Waits for the activation key to reach App. It checks every 2 seconds for about 60 seconds, then
 * continues to the exam download or gives up.
 */
public class Activation2Activity extends AppCompatActivity {

    EditText key;
    Button btn;
    TextView countDownLable;
    /**
     * Seconds left, shown on the label. Key polling stops rescheduling once this reaches 0.
     */
    int CountDown=60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation2);

        key=(EditText)findViewById(R.id.act_key);
        btn=(Button) findViewById(R.id.act_submit2);
        countDownLable=(TextView)findViewById(R.id.act_countlable);
        final ProgressBar prg=(ProgressBar)findViewById(R.id.progressBar);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),GetExamsActivity.class);
                // CLEAR_TOP plus finish() keep this waiting screen from being returned to with
                // Back.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        // check every 2 seconds, while the countdown runs, whether the activation key is available
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String output=((App)getApplicationContext()).getActivationKey();
                // Any non-empty key counts as arrival. Polling stops here because this branch does
                // not reschedule.
                if (!output.equals("")) {
                    key.setText(output);
                    // Goes through the button's own handler, so automatic and manual continuation
                    // take the same path.
                    btn.performClick();
                }
                else if (CountDown > 0 && !isFinishing())
                    handler.postDelayed(this, 2000);
            }
        }, 2000);
        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting from 60, the label runs 59 down to 0 over 60 ticks. The 61st tick,
                // about 61 s in, hides the progress bar and shows the final message.
                if(CountDown>0) {
                    CountDown--;
                    handler2.postDelayed(this, 1000);
                    countDownLable.setText("لطفا منتظر بمانید: " + String.valueOf(CountDown));
                }
                else
                {
                    prg.setVisibility(View.INVISIBLE);
                    countDownLable.setText("متاسفانه پیامک فعالسازی دریافت نشد. لطفا بعدا تلاش کنید.");
                }
            }
        }, 1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
