/*
 * Builds a read-only debug list. It shows the header and body fields of a new ChannelRequest and,
 * when JacksonManager holds a CJInit, the analysis settings of each provider. Rows are Text items
 * drawn by TextBinder: section titles in larger dark text, and key rows with their value
 * underneath. Tapping a value row copies the value to the clipboard. Failures while building the
 * list are printed rather than closing the screen, so the close button still works.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelix.game.Constants;
import com.cytelix.game.channel.http.ChannelRequest;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.jackson.JacksonManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.cytelix.game.rv.multitype.ItemViewBinder;
import com.cytelix.game.rv.multitype.Items;
import com.cytelix.game.rv.multitype.MultiTypeAdapter;
import com.cytelix.game.util.BGUIHelper;

import java.util.Map;

public class DebugActivity extends BaseActivity {
    /**
     * mItems is filled once in setup and then handed to the adapter. No rows are added after that.
     */
    MultiTypeAdapter mAdapter = new MultiTypeAdapter();
    Items mItems = new Items();
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BGUIHelper.layoutID("aaee_debug"));
        // Must be found before setup runs, because setup configures this view first.
        mRecyclerView = findViewById(BGUIHelper.ID("recyclerView"));
        findViewById(BGUIHelper.ID("closeDebug")).setOnClickListener(v -> finish());
        // Locking to portrait is wrapped on its own, so a failure there does not stop the list
        // from being built.
        try {
            that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // If setup throws before setAdapter, the screen opens with an empty list but the close
        // button still works.
        try {
            setup();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setup() {
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(that));
        // Registering Text before the items are set lets the adapter map every Text row to
        // TextBinder.
        mAdapter.register(Text.class, new TextBinder());

        ChannelRequest request = ChannelRequest.create();

        Map<String, String> header = request.getHeader();
        // A null header map skips the whole Header section, including its title row. The body map
        // is handled the same way.
        if (header != null) {
            mItems.add(new Text("Header", true));
            // Rows follow the iteration order of whatever map getHeader returns.
            for (String key : header.keySet()) {
                String value = header.get(key);
                mItems.add(new Text(key, value));
            }
        }

        Map<String, String> body = request.getBody();
        if (body != null) {
            mItems.add(new Text("Body", true));
            for (String key : body.keySet()) {
                String value = body.get(key);
                mItems.add(new Text(key, value));
            }
        }

        // Wrapped separately, so a missing or malformed config only cuts the Analysis section
        // short. Rows added before the failure, and all header and body rows, are kept.
        try {
            CJInit init = JacksonManager.manager().get(CJInit.class);
            if (init != null) {
                mItems.add(new Text("Analysis", true));
                // Each provider first gets a disable row, and its keys are listed only when it is
                // enabled. For example, if isDisableGdt is true, only "gdt disable" with the value
                // "true" appears for that provider.
                mItems.add(new Text("reyun disable", "" + init.getAnalysis().isDisableReyun()));
                if (!init.getAnalysis().isDisableReyun()) {
                    mItems.add(new Text("reyun appkey", init.getAnalysis().getReyunAppKey()));
                }

                mItems.add(new Text("gdt disable", "" + init.getAnalysis().isDisableGdt()));
                if (!init.getAnalysis().isDisableGdt()) {
                    mItems.add(new Text("gdt accountid", init.getAnalysis().getGdtAccountId()));
                    mItems.add(new Text("gdt accesstoken", init.getAnalysis().getGdtAccessToken()));
                    mItems.add(new Text("gdt usersetid", init.getAnalysis().getGdtUserSetId()));
                    mItems.add(new Text("gdt appsecretkey", init.getAnalysis().getGdtAppSecretKey()));
                }

                mItems.add(new Text("toutiao disable", "" + init.getAnalysis().isDisableToutiao()));
                if (!init.getAnalysis().isDisableToutiao()) {
                    mItems.add(new Text("toutiao appid", init.getAnalysis().getToutiaoAppId()));
                    mItems.add(new Text("toutiao appkey", init.getAnalysis().getToutiaoAppKey()));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Items are set only after every section is built; then the adapter is attached and
        // notified.
        mAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds item views in code. A vertical root holds a full-width inner layout 40dp tall, with
     * the key and value TextViews stacked and centred vertically in it.
     */
    public static class TextBinder extends ItemViewBinder<Text, TextHolder> {
        @Override
        protected TextHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            LinearLayout rootView = new LinearLayout(parent.getContext());
            rootView.setOrientation(LinearLayout.VERTICAL);

            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            rootView.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ResourcesCompat.dp(40));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView key = new TextView(parent.getContext());
            TextView val = new TextView(parent.getContext());
            linearLayout.addView(key);
            linearLayout.addView(val);
            key.setTextColor(Color.parseColor("#ff333333"));
            val.setTextColor(Color.parseColor("#ff999999"));


            return new TextHolder(rootView, key, val);
        }

        @Override
        protected void onBindViewHolder(TextHolder holder, Text item) {
            // Views are recycled between title rows and value rows, so every bind resets padding,
            // colour, size and visibility instead of relying on the values set at creation.
            holder.key.setSingleLine();
            holder.val.setSingleLine();
            holder.key.setPadding(ResourcesCompat.dp(16), 0, ResourcesCompat.dp(16), 0);
            holder.val.setPadding(ResourcesCompat.dp(16), ResourcesCompat.dp(2), ResourcesCompat.dp(16), 0);

            if (item.header) {
                holder.key.setTextColor(Color.parseColor("#ff333333"));
                // Title rows hide the value line so the name stands alone.
                holder.val.setVisibility(View.GONE);
                holder.key.setTextSize(18);
                holder.key.setText(item.name);
            } else {
                holder.val.setVisibility(View.VISIBLE);
                holder.key.setTextColor(Color.parseColor("#ff999999"));
                holder.val.setTextColor(Color.parseColor("#ff0000ff"));
                holder.key.setTextSize(14);
                holder.val.setTextSize(13);
                holder.key.setText(item.name);
                holder.val.setText(item.value);
            }

            // A recycled title row must drop any click listener left over from a value row;
            // otherwise tapping a title would copy a stale value.
            if (item.header) {
                holder.itemView.setTag("");
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setTag(item.value);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ClipboardManager cm = (ClipboardManager) Constants.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            ClipData clipData = ClipData.newPlainText("Label", item.value);
                            cm.setPrimaryClip(clipData);
                            ToastCompat.longShow("复制成功");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Title rows use the (name, boolean) constructor and leave value null. Rows built with the
     * (name, value) constructor always have header set to false.
     */
    public static class Text {
        String name;
        String value;
        boolean header;

        public Text(String name, boolean header) {
            this.name = name;
            this.header = header;
        }

        public Text(String name, String value) {
            this.name = name;
            this.value = value;
            this.header = false;
        }
    }

    /**
     * Keeps both TextViews so binding does not search the view tree.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        TextView key;
        TextView val;

        public TextHolder(View itemView, TextView key, TextView val) {
            super(itemView);
            this.key = key;
            this.val = val;
        }
    }
}
