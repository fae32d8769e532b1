/*
 * Lists the exam question banks saved as ".bank" files in the app's files directory and lets the
 * user open one. Each file name without its extension becomes an exam number, and a display title
 * is built from it with Persian digits. If no bank file exists, the download screen opens in place
 * of this one. Otherwise a grid of titles animates in one cell at a time, then the sync and about
 * buttons flip in. Tapping a title asks for standard or random question order and opens
 * OeQuestionsActivity with that bank's number.
 */
package com.weldevan.app.azmoonvekalatbank;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.File;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {


    GridView gridView;
    /**
     * Entrance-animation counters: childIndex walks the grid's children to hide them, and
     * animIndex is the next child to animate, counting down to -1.
     */
    int childIndex, animIndex=0;

    /**
     * Static scratch buffers of 40 slots, filled in the order listFiles returns. Being static,
     * entries from an earlier onCreate stay behind, but only slots 0..i of the current scan are
     * ever copied out.
     */
    static String[] temp_numbers = new String[40], temp_titles = new String[40];
    /**
     * Sized exactly to the number of bank files and filled in reverse scan order; numbers[k] is
     * the plain exam number behind the grid title titles[k].
     */
    static String[] numbers, titles;


    /**
     * Grid position of the last tapped title, read later by the dialog buttons to pick the exam
     * number.
     */
    int clicked_id = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both buttons start fully transparent and only become visible through the FlipInX
        // animations that end the grid's entrance sequence.
        findViewById(R.id.btn_about).setAlpha(0.0f);
        findViewById(R.id.btn_sync).setAlpha(0.0f);


        //گرفتن تمام دیتابه ها از داخل حافظه گوشی
        File filesDir = getApplicationContext().getFilesDir();
        File[] files = filesDir.listFiles();


        //تمام دیتابیس ها را در دو لیست مجزا برای شماره آزمون ها و عنوان های آنها ذخیره میکنیم
        int i = -1;
        // Each ".bank" file moves i forward by one, so i ends as the index of the last bank found,
        // or stays -1 when there are none.
        for (File f : files) {

            String fName = f.getName();

            if (fName.endsWith(".bank")) {
                i++;

                // For example "95.bank" stores "95" here; this ASCII form is what later goes out
                // as the exam_id extra.
                temp_numbers[i] = fName.replace(".bank", "");

                // Each ASCII digit is swapped for its Persian-script digit, only for the displayed
                // title; the stored number keeps ASCII digits.
                String c = fName.replace(".bank", "");
                c = c.replace("1", "۱");
                c = c.replace("2", "۲");
                c = c.replace("3", "۳");
                c = c.replace("4", "۴");
                c = c.replace("5", "۵");
                c = c.replace("6", "۶");
                c = c.replace("7", "۷");
                c = c.replace("8", "۸");
                c = c.replace("9", "۹");
                c = c.replace("0", "۰");

                temp_titles[i] = "آزمون وکالت " + c;

            }

        }


        //اگر از حافظه گوشی داده ای خوانده نشود ، یعنی دیتابیسی وجود ندارد و کاربر را به صفحه دانلود دیتابیس میفرستیم
        if (i == -1) {
            // finish() takes this empty screen off the back stack, so leaving the download screen
            // does not return to a list with nothing in it.
            Intent intent_main = new Intent(getApplicationContext(), GetExamsActivity.class);
            intent_main.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent_main);
            finish();
        }
        else {

            //لیست شماره آزمون ها و عنوان های آنها را به ترتیب معکوس در دو لیست جدید ذخیره میکنیم
            numbers = new String[i + 1];
            titles = new String[i + 1];
            // Reverses the order: with i = 2, temp slots 0, 1, 2 land in numbers and titles slots
            // 2, 1, 0, with m counting down as j counts up.
            int m = i;
            for (int j = 0; j <= i; j++) {
                numbers[m] = temp_numbers[j];
                titles[m--] = temp_titles[j];
            }


            //گرید ویوی مربوطه در صفحه اصلی که شماره و عنوان های آزمون های موجود را با ترتیب جدید نمایش میدهد
            gridView = (GridView) findViewById(R.id.btnsGrid);
            // Hidden until its children exist, so the delayed task below can make every cell
            // transparent before anything is seen.
            gridView.setVisibility(View.INVISIBLE);
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.main_btns, titles);
            gridView.setAdapter(adapter);


            //گرفتن رویداد کلیک روی عناصر گرید ویو
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    YoYo.with(Techniques.Landing).duration(600).playOn(view);
                    // An ArrayAdapter reports the position as the item id, so this value indexes
                    // numbers for the same row as the tapped title.
                    clicked_id = (int) id;


                    new LovelyStandardDialog(MainActivity.this)
                            .setTopColorRes(R.color.colorAccent)
                            .setIcon(R.mipmap.icon)
                            .setTitle("ترتیب سوالات")
                            .setMessage("چینش سوالات چگونه باشد؟")
                            .setPositiveButton("استاندارد سنجش", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent oeqe_activity_intent = new Intent(MainActivity.this, OeQuestionsActivity.class);
                                    // Both dialog buttons send the same exam number; they differ
                                    // only in the "sorting" extra, "standard" or "random".
                                    oeqe_activity_intent.putExtra("exam_id", numbers[clicked_id]);
                                    oeqe_activity_intent.putExtra("sorting", "standard");
                                    startActivity(oeqe_activity_intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                            })
                            .setNegativeButton("ترتیب تصادفی", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent oeqe_activity_intent = new Intent(MainActivity.this, OeQuestionsActivity.class);
                                    oeqe_activity_intent.putExtra("exam_id", numbers[clicked_id]);
                                    oeqe_activity_intent.putExtra("sorting", "random");
                                    startActivity(oeqe_activity_intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                            })
                            .show();
                }
            });


            //اجرای انیمیشن نمایش دکمه ها
            final Runnable animateNext = new Runnable() {
                public void run() {
                    // Animates child animIndex, steps down, and reposts itself every 30 ms until
                    // index 0 is done. With three cells it plays on children 2, 1 and 0, then
                    // flips in the sync button, and the about button when that flip ends.
                    YoYo.with(Techniques.Landing).duration(600).playOn(gridView.getChildAt(animIndex));
                    animIndex--;
                    if (animIndex > -1)
                        new Handler().postDelayed(this, 30);
                    else {
                        YoYo.with(Techniques.FlipInX)
                                .duration(600)
                                .onEnd(new YoYo.AnimatorCallback() {
                                    @Override
                                    public void call(Animator animator) {
                                        YoYo.with(Techniques.FlipInX).duration(600).playOn(findViewById(R.id.btn_about));
                                    }
                                })
                                .playOn(findViewById(R.id.btn_sync));
                    }
                }
            };

            // The 100 ms delay gives the GridView time to lay out its cells; getChildCount counts
            // only child views that already exist.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    childIndex = gridView.getChildCount() - 1;
                    animIndex = childIndex;

                    while (childIndex > -1) {
                        // Each cell goes transparent before the grid becomes visible, so no cell
                        // shows before its own Landing animation plays.
                        gridView.getChildAt(childIndex).setAlpha(0);
                        childIndex--;
                    }

                    gridView.setVisibility(View.VISIBLE);

                    // The first step runs at once; later steps are posted by the runnable itself.
                    animateNext.run();
                }
            }, 100);


            //تعریف دکمه اطلاعات نرم افزار
            Button about = (Button) findViewById(R.id.btn_about);

            about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LovelyStandardDialog dialog = new LovelyStandardDialog(MainActivity.this)
                            .setTopColorRes(R.color.colorAccent)
                            .setIcon(R.mipmap.icon)
                            .setTitle("معرفی نامه")
                            .setMessage("این نرم افزار، حاوی بانک سوالات آزمون های وکالت در ادوار مختلف است و پس از برگزاری هر آزمون، بروز رسانی خواهد شد. پاسخ صحیح سوالات توسط اساتید مجرب حقوق بدست آمده و با کلید سنجش کاملا مطابقت دارد. \n" + "تولید شده توسط واحد انفورماتیک نمونه");


                    // The positive button only closes the dialog; the negative one opens
                    // ContactActivity.
                    dialog.setPositiveButtonText("تائید")
                            .setNegativeButton("ارتباط با ما", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent_contact = new Intent(getApplicationContext(), ContactActivity.class);
                                    intent_contact.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent_contact);
                                }
                            })
                            .show();

                }
            });


            //تعریف دکمه بروزرسانی آزمون ها
            Button sync = (Button) findViewById(R.id.btn_sync);

            sync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the empty case, this screen is not finished, so going back returns to
                    // the current list.
                    Intent intent_main = new Intent(getApplicationContext(), GetExamsActivity.class);
                    intent_main.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent_main);
                }
            });



            //نمایش و عملیات کلیک روی تبلیغ
            Picasso.with(getApplicationContext())
                    .load("http://apk.vendor.example/vekalatbank/ads/image.jpg")
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into((ImageView) findViewById(R.id.ads));


            ((ImageView) findViewById(R.id.ads)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nextInt(1000000) + 20 gives a value from 20 to 1000019, added as a query
                    // parameter so each click URL differs.
                    Intent ads_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apk.vendor.example/vekalatbank/?click=1&ser=" + String.valueOf(new Random().nextInt(1000000) + 20)));
                    startActivity(ads_intent);
                }
            });



        }


    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
