/*
 * Stand-in for the lovely-dialog library's LovelyStandardDialog, which no registry here serves.
 * Only the members that the app calls: a plain Dialog with a coloured top holding the icon and
 * title, the message, and up to two buttons, each running its listener and closing the dialog.
 */
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LovelyStandardDialog {

    private final Dialog dialog;
    private final LinearLayout top;
    private final ImageView icon;
    private final TextView title, message;
    private final Button positive, negative;

    public LovelyStandardDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        top = new LinearLayout(context);
        top.setPadding(24, 24, 24, 24);
        icon = new ImageView(context);
        icon.setId(android.R.id.icon);
        icon.setVisibility(View.GONE);
        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextColor(0xFFFFFFFF);
        title.setPadding(24, 0, 24, 0);
        top.addView(icon);
        top.addView(title);
        message = new TextView(context);
        message.setId(android.R.id.message);
        message.setPadding(24, 24, 24, 24);
        LinearLayout buttons = new LinearLayout(context);
        positive = new Button(context);
        positive.setId(android.R.id.button1);
        negative = new Button(context);
        negative.setId(android.R.id.button2);
        buttons.addView(positive);
        buttons.addView(negative);
        root.addView(top);
        root.addView(message);
        root.addView(buttons);
        bind(positive, null, null);
        bind(negative, null, null);
        dialog.setContentView(root);
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(dialog.getContext().getResources().getColor(colorRes));
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        icon.setImageResource(iconRes);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    public LovelyStandardDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public LovelyStandardDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public LovelyStandardDialog setPositiveButtonText(String text) {
        return setPositiveButton(text, null);
    }

    public LovelyStandardDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(positive, text, listener);
        return this;
    }

    public LovelyStandardDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(negative, text, listener);
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dialog.dismiss();
            }
        });
    }
}
