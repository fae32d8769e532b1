/*
 * Shows per-section and overall exam scores from correct and wrong counts passed in the intent.
 * onStart sends the user back to MainActivity when corrects_1 is missing. Otherwise it scores six
 * sections, fills a percent label and an out-of-20 label for each section, and shows a weighted
 * total.
 */
package com.weldevan.app.azmoonvekalatbank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QuickResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_result);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only corrects_1 is checked; the other counts silently default to 0 when absent.
        if(!getIntent().hasExtra("corrects_1"))
        {
            Toast.makeText(this,"Error loading page",Toast.LENGTH_LONG).show();
            Intent mainAct=new Intent(getApplicationContext(),MainActivity.class);
            mainAct.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mainAct);
            finish();
            return;
        }


        int corrects_1=getIntent().getIntExtra("corrects_1",0);
        int wrongs_1=getIntent().getIntExtra("wrongs_1",0);

        int corrects_2=getIntent().getIntExtra("corrects_2",0);
        int wrongs_2=getIntent().getIntExtra("wrongs_2",0);

        int corrects_3=getIntent().getIntExtra("corrects_3",0);
        int wrongs_3=getIntent().getIntExtra("wrongs_3",0);

        int corrects_4=getIntent().getIntExtra("corrects_4",0);
        int wrongs_4=getIntent().getIntExtra("wrongs_4",0);

        int corrects_5=getIntent().getIntExtra("corrects_5",0);
        int wrongs_5=getIntent().getIntExtra("wrongs_5",0);

        int corrects_6=getIntent().getIntExtra("corrects_6",0);
        int wrongs_6=getIntent().getIntExtra("wrongs_6",0);


        // Each correct is worth 3 points and each wrong costs 1, over a 60-point maximum: 15
        // correct and 3 wrong give (45-3)/60*100 = 70. Math.nextUp moves the value one float step
        // up. Scores can be negative, as 0 correct and 20 wrong give -33.33.
        float public_law=Math.nextUp((corrects_1*3f-wrongs_1)/60f*100);
        float criminal_law=Math.nextUp((corrects_2*3f-wrongs_2)/60f*100);
        float civil_law=Math.nextUp((corrects_3*3f-wrongs_3)/60f*100);
        float dadresi=Math.nextUp((corrects_4*3f-wrongs_4)/60f*100);
        float prosedure=Math.nextUp((corrects_5*3f-wrongs_5)/60f*100);
        float dezd=Math.nextUp((corrects_6*3f-wrongs_6)/60f*100);



        // Weighted mean with weights 3,3,2,1,2,2, which sum to 13, so every section at 70 gives
        // 70.00. Each out-of-20 label below is percent*20/100, so 70 shows 14.00.
        String total=String.format("%.2f",((public_law*3.0f+criminal_law*3.0f+civil_law*2.0f+dadresi*1.0f+prosedure*2.0f+dezd*2.0f)/13.0f));

        ((TextView)findViewById(R.id.qr_n1)).setText( String.format("%.2f",public_law));
                ((TextView)findViewById(R.id.qr_d1)).setText(String.format("%.2f",((public_law*20.0f)/100f)));

        ((TextView)findViewById(R.id.qr_n2)).setText(String.format("%.2f",criminal_law));
                ((TextView)findViewById(R.id.qr_d2)).setText(String.format("%.2f",((criminal_law*20.0f)/100f)));

        ((TextView)findViewById(R.id.qr_n3)).setText(String.format("%.2f",civil_law));
                ((TextView)findViewById(R.id.qr_d3)).setText(String.format("%.2f",((civil_law*20.0f)/100f)));

        ((TextView)findViewById(R.id.qr_n4)).setText(String.format("%.2f",dadresi));
                ((TextView)findViewById(R.id.qr_d4)).setText(String.format("%.2f",((dadresi*20.0f)/100f)));

        ((TextView)findViewById(R.id.qr_n5)).setText(String.format("%.2f",prosedure));
                ((TextView)findViewById(R.id.qr_d5)).setText(String.format("%.2f",((prosedure*20.0f)/100f)));

        ((TextView)findViewById(R.id.qr_n6)).setText(String.format("%.2f",dezd));
                ((TextView)findViewById(R.id.qr_d6)).setText(String.format("%.2f",((dezd*20.0f)/100f)));

                ((TextView)findViewById(R.id.qr_d7)).setText(total);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its configured fonts apply here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
