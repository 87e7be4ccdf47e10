/*
 * showNoticeDialog keeps the listener in a static field and then starts this activity with title
 * and content extras. onCreate builds a vertical layout from those extras, and finish hands the
 * stored listener its call. One static slot serves every notice, so the listener has to be stored
 * before the activity starts.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a notice with one close button; closing finishes it and calls the listener once.
 */
public class FusionNoticeDialogActivity extends Activity implements View.OnClickListener {
    private static OnNoticeListener listener;

    public interface OnNoticeListener {
        void onClose();
    }

    public static void showNoticeDialog(Context context, String title, String content, OnNoticeListener noticeListener) {
        listener = noticeListener;
        Intent intent = new Intent(context, FusionNoticeDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        layout.addView(title);
        TextView content = new TextView(this);
        content.setText(getIntent().getStringExtra("content"));
        layout.addView(content);
        Button close = new Button(this);
        // The button is added third, after title and content; the tests reach it as child 2 of the
        // layout, so reordering these views breaks them.
        close.setText("关闭");
        close.setOnClickListener(this);
        layout.addView(close);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Back and the close button both end here.
     */
    @Override
    public void finish() {
        super.finish();
        // The listener is cleared before it is called. A second finish, such as Back after the
        // button, therefore calls nothing, and a listener that opens a new notice from onClose
        // keeps its new listener.
        OnNoticeListener l = listener;
        listener = null;
        if (l != null) {
            l.onClose();
        }
    }
}
