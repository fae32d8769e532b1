/*
 * Binds rows of a multiple-choice exam to a list, one row per question with four answer buttons, a
 * help button and a hidden finish button. Each row of the given array holds question text at [0],
 * the user's chosen option at [1] and the correct option at [2]. Answer taps edit [1] in place and
 * repaint that row's highlight, unless OeQuestionsActivity.TimeFinishedFlag is set. The finish
 * button appears only on position 119; confirming it scores the first 120 rows in six blocks of
 * twenty and sends the counts to QuickResultActivity.
 */
package com.weldevan.app.azmoonvekalatbank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class OEQeCustomAdapter extends BaseAdapter {

    String EXAM_ID, STUDENT_ID;
    Context context;
    /**
     * Answers are written straight into these rows; a chosen option is "1" to "4", and " " means
     * no answer.
     */
    String[][] result;
    Activity CurrentActivity;
    private static LayoutInflater inflater = null;


    /**
     * Only the array reference is stored, so the caller's array holds every answer the user makes
     * through this adapter.
     */
    public OEQeCustomAdapter(Activity activity, String[][] qResult, String In_EXAM_ID) {
        result = qResult;
        context = activity;
        CurrentActivity = activity;
        EXAM_ID = In_EXAM_ID;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return result.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the row data; getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/IranianSans.ttf");

        // New rows are inflated and their views cached in a Holder tag. Recycled rows reuse that
        // Holder, so everything below has to rebind all state, or a row would keep the previous
        // question's text, colors and listeners.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.oe_questions_item, null);

            holder = new Holder();

            holder.question = (TextView) convertView.findViewById(R.id.oeqe_item_question);
            holder.answ1 = (Button) convertView.findViewById(R.id.answ1);
            holder.answ2 = (Button) convertView.findViewById(R.id.answ2);
            holder.answ3 = (Button) convertView.findViewById(R.id.answ3);
            holder.answ4 = (Button) convertView.findViewById(R.id.answ4);
            holder.help = (Button) convertView.findViewById(R.id.answ_help);
            holder.onexqe_btn = (Button) convertView.findViewById(R.id.onexqe_btn);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        //تنظیم فونت و متن سوال و گزینه ها
        holder.question.setTypeface(font);
        holder.question.setText(result[position][0]);

        holder.answ1.setTypeface(font);
        holder.answ2.setTypeface(font);
        holder.answ3.setTypeface(font);
        holder.answ4.setTypeface(font);
        holder.onexqe_btn.setTypeface(font);
        // Hidden on every bind because a recycled view may have been row 119; only that position
        // makes it visible again.
        holder.onexqe_btn.setVisibility(View.GONE);


        //پاک سازی هایلایت از بالای چهار گزینه آزمون
        holder.answ1.setBackgroundColor(0x997FDBFF);
        holder.answ2.setBackgroundColor(0x997FDBFF);
        holder.answ3.setBackgroundColor(0x997FDBFF);
        holder.answ4.setBackgroundColor(0x997FDBFF);

        if (result[position][1].equals("1"))
            holder.answ1.setBackgroundColor(0x9901FF70);
        else if (result[position][1].equals("2"))
            holder.answ2.setBackgroundColor(0x9901FF70);
        else if (result[position][1].equals("3"))
            holder.answ3.setBackgroundColor(0x9901FF70);
        else if (result[position][1].equals("4"))
            holder.answ4.setBackgroundColor(0x9901FF70);


        //رویداد دکمه راهنمای سوال
        holder.help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new LovelyStandardDialog(context)
                        .setTopColorRes(R.color.colorAccent)
                        .setIcon(R.mipmap.icon)
                        .setTitle("راهنما")
                        .setMessage("پاسخ صحیح گزینه ی " + result[position][2].replace("1", "اول").replace("2", "دوم").replace("3", "سوم").replace("4", "چهارم") + " می باشد.")
                        .setPositiveButtonText("تائید")
                        .show();
            }
        });



        /////////////////////////////// انتخاب گزینه اول سوال
        holder.answ1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once the exam time has run out, taps on the answer buttons change neither the
                // stored answer nor the colors.
                if (OeQuestionsActivity.TimeFinishedFlag) {
                    return;
                }

                // Clearing all four first keeps at most one option highlighted per row.
                holder.answ1.setBackgroundColor(0x997FDBFF);
                holder.answ2.setBackgroundColor(0x997FDBFF);
                holder.answ3.setBackgroundColor(0x997FDBFF);
                holder.answ4.setBackgroundColor(0x997FDBFF);

                // Tapping the option already chosen clears it to " "; tapping any other option
                // records it. With [1] = "1", a tap on option 1 leaves the row blank, while a tap
                // on option 2 stores "2" and highlights that button.
                if (result[position][1].equals("1"))
                    result[position][1] = " ";
                else {
                    result[position][1] = "1";
                    v.setBackgroundColor(0x9901FF70);
                }

            }
        });


        /////////////////////////////// انتخاب گزینه دوم سوال
        holder.answ2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OeQuestionsActivity.TimeFinishedFlag) {
                    return;
                }

                holder.answ1.setBackgroundColor(0x997FDBFF);
                holder.answ2.setBackgroundColor(0x997FDBFF);
                holder.answ3.setBackgroundColor(0x997FDBFF);
                holder.answ4.setBackgroundColor(0x997FDBFF);

                if (result[position][1].equals("2"))
                    result[position][1] = " ";
                else {
                    result[position][1] = "2";
                    v.setBackgroundColor(0x9901FF70);
                }

            }
        });


        /////////////////////////////// انتخاب گزینه سوم سوال
        holder.answ3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OeQuestionsActivity.TimeFinishedFlag) {
                    return;
                }

                holder.answ1.setBackgroundColor(0x997FDBFF);
                holder.answ2.setBackgroundColor(0x997FDBFF);
                holder.answ3.setBackgroundColor(0x997FDBFF);
                holder.answ4.setBackgroundColor(0x997FDBFF);

                if (result[position][1].equals("3"))
                    result[position][1] = " ";
                else {
                    result[position][1] = "3";
                    v.setBackgroundColor(0x9901FF70);
                }

            }
        });


        /////////////////////////////// انتخاب گزینه چهارم سوال
        holder.answ4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OeQuestionsActivity.TimeFinishedFlag) {
                    return;
                }

                holder.answ1.setBackgroundColor(0x997FDBFF);
                holder.answ2.setBackgroundColor(0x997FDBFF);
                holder.answ3.setBackgroundColor(0x997FDBFF);
                holder.answ4.setBackgroundColor(0x997FDBFF);

                if (result[position][1].equals("4"))
                    result[position][1] = " ";
                else {
                    result[position][1] = "4";
                    v.setBackgroundColor(0x9901FF70);
                }

            }
        });


        ///////////////////////////// انتخاب دکمه پایان آزمون برای سوال 120 ام
        if (position == 119) {

            holder.onexqe_btn.setVisibility(View.VISIBLE);
            holder.onexqe_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    new LovelyStandardDialog(context)
                            .setTopColorRes(R.color.colorPrimaryDark)
                            .setIcon(R.mipmap.icon)
                            .setTitle("پایان")
                            .setMessage("آیا تمایل به تصحیح آزمون خود دارید؟")
                            .setPositiveButton("بلی", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // One correct count and one wrong count for each of six blocks
                                    // of twenty questions, in question order.
                                    int corrects_1 = 0, wrongs_1 = 0, corrects_2 = 0, wrongs_2 = 0, corrects_3 = 0, wrongs_3 = 0, corrects_4 = 0, wrongs_4 = 0, corrects_5 = 0, wrongs_5 = 0, corrects_6 = 0, wrongs_6 = 0;

                                    //////////////محاسبه 20 سوال اول
                                    for (int i = 0; i < 20; i++) {
                                        // An answer equal to the key counts as correct. A
                                        // non-blank answer that differs counts as wrong, and a
                                        // blank " " trims to "" and counts as neither. With key
                                        // "3": "3" is correct, "2" is wrong, " " is skipped.
                                        if (result[i][1].equals(result[i][2]))
                                            corrects_1++;
                                        else if (!result[i][1].trim().equals(""))
                                            wrongs_1++;
                                    }

                                    //////////////محاسبه 20 سوال دوم
                                    for (int i = 20; i < 40; i++) {
                                        if (result[i][1].equals(result[i][2]))
                                            corrects_2++;
                                        else if (!result[i][1].trim().equals(""))
                                            wrongs_2++;
                                    }

                                    //////////////محاسبه 20 سوال سوم
                                    for (int i = 40; i < 60; i++) {
                                        if (result[i][1].equals(result[i][2]))
                                            corrects_3++;
                                        else if (!result[i][1].trim().equals(""))
                                            wrongs_3++;
                                    }

                                    //////////////محاسبه 20 سوال چهارم
                                    for (int i = 60; i < 80; i++) {
                                        if (result[i][1].equals(result[i][2]))
                                            corrects_4++;
                                        else if (!result[i][1].trim().equals(""))
                                            wrongs_4++;
                                    }

                                    //////////////محاسبه 20 سوال پنجم
                                    for (int i = 80; i < 100; i++) {
                                        if (result[i][1].equals(result[i][2]))
                                            corrects_5++;
                                        else if (!result[i][1].trim().equals(""))
                                            wrongs_5++;
                                    }

                                    //////////////محاسبه 20 سوال ششم
                                    for (int i = 100; i < 120; i++) {
                                        if (result[i][1].equals(result[i][2]))
                                            corrects_6++;
                                        else if (!result[i][1].trim().equals(""))
                                            wrongs_6++;
                                    }


                                    // context is the Activity given to the constructor, so
                                    // starting an activity from it needs no new-task flag.
                                    Intent oerlt_intent = new Intent(context, QuickResultActivity.class);

                                    // QuickResultActivity receives twelve int extras named
                                    // corrects_1..6 and wrongs_1..6, one pair per block.
                                    oerlt_intent.putExtra("corrects_1", corrects_1);
                                    oerlt_intent.putExtra("wrongs_1", wrongs_1);

                                    oerlt_intent.putExtra("corrects_2", corrects_2);
                                    oerlt_intent.putExtra("wrongs_2", wrongs_2);

                                    oerlt_intent.putExtra("corrects_3", corrects_3);
                                    oerlt_intent.putExtra("wrongs_3", wrongs_3);

                                    oerlt_intent.putExtra("corrects_4", corrects_4);
                                    oerlt_intent.putExtra("wrongs_4", wrongs_4);

                                    oerlt_intent.putExtra("corrects_5", corrects_5);
                                    oerlt_intent.putExtra("wrongs_5", wrongs_5);

                                    oerlt_intent.putExtra("corrects_6", corrects_6);
                                    oerlt_intent.putExtra("wrongs_6", wrongs_6);


                                    context.startActivity(oerlt_intent);


                                }
                            })
                            .setNegativeButton("خیر", null)
                            .show();
                }
            });


        }


        return convertView;

    }


    /**
     * Caches the views of one inflated row so getView does not look them up again on recycled
     * rows.
     */
    public class Holder {

        Button onexqe_btn;
        TextView question;
        Button answ1, answ2, answ3, answ4, help;
    }

}
