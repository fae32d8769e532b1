/*
 * Shows a timed exam of questions loaded from a local "<exam_id>.bank" JSON file. onCreate reads
 * the exam id and sorting mode from the launching intent, sets the title and starts a countdown
 * that ticks once a minute on the main-thread handler. onStart shows a blocking progress dialog
 * and parses the file on a worker thread, optionally shuffling the questions within six fixed
 * blocks of twenty, then gives the static QuestionsList to the list adapter on the UI thread. The
 * static DataLoadedFlag stops a restart from reloading and reshuffling, and back and destroy clear
 * it so the next launch loads afresh.
 */
package com.weldevan.app.azmoonvekalatbank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OeQuestionsActivity extends AppCompatActivity {

    /**
     * Public and static, so it is shared beyond this instance; each row is [numbered question
     * text, an empty string, the entry's "key" field], one row per JSON entry, and it becomes an
     * empty array when parsing fails.
     */
    public static String[][] QuestionsList;
    ListView lv;
    Runnable loader_Runnable;
    /**
     * Becomes true only once the adapter is attached; while it is true, onStart returns early, so
     * coming back to this screen keeps the loaded and possibly shuffled order.
     */
    static boolean DataLoadedFlag;
    /**
     * Set true when the countdown runs past zero and reset to false in each onCreate.
     */
    static boolean TimeFinishedFlag;
    String Exam_id;
    String sorting;
    String Exam_file;
    String Exam_file_contents;
    /**
     * qst_Array holds the whole exam; in random mode the six numbered arrays hold entries 0–19,
     * 20–39 and so on up to 100–119 while they are shuffled.
     */
    JSONArray qst_Array,qst_Array1, qst_Array2, qst_Array3, qst_Array4, qst_Array5, qst_Array6= null;
    Context context;

    //قسمت تایمر آزمون
    public int CountDown = (59*2)+17;
    public Handler handler = new Handler();
    private Runnable Timer_runnable = new Runnable() {
        @Override
        public void run() {

           // Reached only after 0 has been shown and decremented to -1; returning without
           // reposting stops the timer for good.
           if(CountDown<0)
           {
               OeQuestionsActivity.TimeFinishedFlag=true;
               // Scrolls to position 119, the last row of a 120-question list.
               lv.setSelection(119);

               new LovelyStandardDialog(context)
                       .setTopColorRes(R.color.colorPrimaryDark)
                       .setTitle("دادااِستان")
                       .setMessage("فرصت شما به پایان رسید. لطفا پاسخنامه را ارسال کنید")
                       .setPositiveButtonText("باشه")
                       .show();

               return;
           }

            TextView timer=(TextView) findViewById(R.id.onexqe_timer);
            timer.setText(" زمان:"+CountDown);
            CountDown--;
            // Re-arms itself every 60 000 ms, so each tick is one minute.
            handler.postDelayed(this,1000*60);

        }
    };
    //---------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //disable screen lock
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_oe_questions);

        //get exam id ----------------------------------------------------------------------------
        Intent intent = getIntent();
        Exam_id=intent.getStringExtra("exam_id");
        sorting=intent.getStringExtra("sorting");
        // The file name is the id plus ".bank"; for example, id "12" reads "12.bank".
        Exam_file=Exam_id+".bank";

        //Add header name-------------------------------------------------------------------------
        TextView tx_title=(TextView)findViewById(R.id.onexqe_title);
        tx_title.setText("آزمون وکالت "+Exam_id);

        //strt exam timer-------------------------------------------------------------------------
        TimeFinishedFlag=false;
        // The first tick is a full minute away, so the timer label keeps its layout text until
        // then.
        handler.postDelayed(Timer_runnable,1000*60);

        // The timer's dialog uses this context; it is assigned before the first tick, which comes
        // a minute later.
        context=this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the static flag makes the next opening of this screen reload the file and, in
        // random mode, reshuffle it.
        DataLoadedFlag=false;
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks keeps the timer from updating views or showing its dialog after
        // the activity is gone.
        handler.removeCallbacks(Timer_runnable);
        DataLoadedFlag=false;
        finish();
    }

    /**
     * Shuffles in place and returns the same instance. For i from the last index down to 0, it
     * swaps slot i with a random slot j in [0, i]. For 20 items, i runs from 19 to 0, and the last
     * step always has j = i = 0. An empty array comes back unchanged.
     */
    public static JSONArray shuffleJsonArray (JSONArray array) throws JSONException
    {
        // Implementing Fisher–Yates Shuffle
        Random rnd = new Random();
        for (int i = array.length() - 1; i >= 0; i--)
        {
            int j = rnd.nextInt(i + 1);
            // Simple swap
            Object object = array.get(j);
            // put overwrites existing indexes, and i and j are both below the length, so the array
            // never grows.
            array.put(j, array.get(i));

            array.put(i, object);

        }
        return array;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Skips the load when this activity has already filled the list, for example when
        // returning from another screen.
        if (DataLoadedFlag)
            return;
        //***************************************************************************************************

        ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("لطفا شکیبا باشید...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
        //****************************************************************************************************


        Runnable loader =new Runnable() {
            @Override
            public void run() {


                //load exam file--------------------------------------------------------------------

                internalFile internalfile = new internalFile();
                // Read on the worker thread; a parse failure below leaves an empty question list.
                Exam_file_contents = internalfile.readFromFile(Exam_file, OeQuestionsActivity.this);

                try {

                    qst_Array = new JSONArray(Exam_file_contents);



                    //--------------------------------------------قسمت مربوط به مرتب سازی تصادفی سوالات--------------------------------------------


                    if(sorting.equals("random")){

                        // Random mode splits the first 120 entries into six blocks of 20, shuffles
                        // each block on its own and joins them in block order, so entry 25 can
                        // only land in positions 20–39. Entries beyond 120 are dropped, and fewer
                        // than 120 throw JSONException, which ends in the empty list.
                        qst_Array1=new JSONArray();
                        qst_Array2=new JSONArray();
                        qst_Array3=new JSONArray();
                        qst_Array4=new JSONArray();
                        qst_Array5=new JSONArray();
                        qst_Array6=new JSONArray();
                        int i;



                        for(i=0;i<20;i++){
                            qst_Array1.put(qst_Array.getJSONObject(i));
                        }

                        for(i=20;i<40;i++){
                            qst_Array2.put(qst_Array.getJSONObject(i));
                        }

                        for(i=40;i<60;i++){
                            qst_Array3.put(qst_Array.getJSONObject(i));
                        }

                        for(i=60;i<80;i++){
                            qst_Array4.put(qst_Array.getJSONObject(i));
                        }

                        for(i=80;i<100;i++){
                            qst_Array5.put(qst_Array.getJSONObject(i));
                        }

                        for(i=100;i<120;i++){
                            qst_Array6.put(qst_Array.getJSONObject(i));
                        }

                        qst_Array1=shuffleJsonArray(qst_Array1);
                        qst_Array2=shuffleJsonArray(qst_Array2);
                        qst_Array3=shuffleJsonArray(qst_Array3);
                        qst_Array4=shuffleJsonArray(qst_Array4);
                        qst_Array5=shuffleJsonArray(qst_Array5);
                        qst_Array6=shuffleJsonArray(qst_Array6);

                        // Rebuilt from scratch, so it holds exactly 120 entries in block order.
                        qst_Array=new JSONArray();



                        for(i=0;i<20;i++){
                            qst_Array.put(qst_Array1.getJSONObject(i));
                        }
                        for(i=0;i<20;i++){
                            qst_Array.put(qst_Array2.getJSONObject(i));
                        }
                        for(i=0;i<20;i++){
                            qst_Array.put(qst_Array3.getJSONObject(i));
                        }
                        for(i=0;i<20;i++){
                            qst_Array.put(qst_Array4.getJSONObject(i));
                        }
                        for(i=0;i<20;i++){
                            qst_Array.put(qst_Array5.getJSONObject(i));
                        }
                        for(i=0;i<20;i++){
                            qst_Array.put(qst_Array6.getJSONObject(i));
                        }


                    }
                    //------------------------------------------------------------------------------------------------------------------------------------------





                    //Convert Json to String----------------------------------------------------------
                    QuestionsList = new String[qst_Array.length()][3];

                    for (int i = 0; i < qst_Array.length(); i++) {

                        JSONObject e = qst_Array.getJSONObject(i);
                        // Numbers follow the final order, so after shuffling the labels run 1..N
                        // by position, not by original index.
                        QuestionsList[i][0] = String.valueOf(i + 1) + "- " + e.getString("question");
                        QuestionsList[i][1] = "";
                        // A missing "question" or "key" field throws and empties the whole list,
                        // not just that row.
                        QuestionsList[i][2] = e.getString("key");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON error gives an empty list rather than a partly filled one.
                    QuestionsList = new String[0][3];
                }


                //*************************************************************************************************************

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //add list to Listview----------------------------------------------------------------
                        lv = (ListView) findViewById(R.id.onexqe_listVeiw);
                        // Views may only be touched on the UI thread, hence runOnUiThread. The
                        // flag becomes true here even when the list is empty after a parse
                        // failure.
                        lv.setAdapter(new OEQeCustomAdapter(OeQuestionsActivity.this, QuestionsList, Exam_id));
                        DataLoadedFlag=true;
                        //*************************************************************************************************************
                        progress.dismiss();
                    }
                });

            }
        };

        // The load runs off the main thread while the non-cancelable dialog blocks input until the
        // UI-thread step dismisses it.
        new Thread(loader).start();

    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its configured fonts apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
