// Stand-in for the customer-service chat SDK's chat screen: shows what the app sent.
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.Content;

/**
 * The chat with one service account: a header naming it and the visitor, then each message sent
 * to it, with its cards (picture and lines). Built in code; refreshed whenever it shows.
 */
public class ChatActivity extends Activity {

    public static final String EXTRA_SERVICE = "service";
    public static final String EXTRA_VISITOR = "visitor";

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        list.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String service = getIntent().getStringExtra(EXTRA_SERVICE);
        list.removeAllViews();
        list.addView(text(service + "\n" + getIntent().getStringExtra(EXTRA_VISITOR), Color.parseColor("#999999")));
        for (Message message : ChatClient.getInstance().chatManager().getMessages()) {
            if (!message.getTo().equals(service)) {
                continue;
            }
            list.addView(text(message.getText(), Color.parseColor("#1e1d1d")));
            for (Content content : message.getContents()) {
                LinearLayout card = new LinearLayout(this);
                card.setBackgroundColor(Color.parseColor("#F6F6F6"));
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                card.addView(image, new LinearLayout.LayoutParams(dp(72), dp(72)));
                Glide.with(this).load(content.getImageUrl()).into(image);
                card.addView(text(content.text(), Color.parseColor("#666666")));
                list.addView(card);
            }
        }
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
