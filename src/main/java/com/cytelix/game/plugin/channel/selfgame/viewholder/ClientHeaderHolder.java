/*
 * Header row holder for contact channels: a help panel that can be toggled, plus four entries
 * whose values come from init data fetched as CJInit through JacksonManager. The constructor first
 * wires the click listeners, each of which reads CJInit again at click time. It then fills each
 * entry's text and shows the entry's parent row only when its value is non-empty. A click either
 * opens an intent, or copies a value to the clipboard and then opens one; a toast is shown when
 * that throws. The getters each read one key under "data".
 */
package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytelix.game.Constants;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.jackson.JacksonManager;
import android.support.v7.widget.RecyclerView;
import com.cytelix.game.util.BGUIHelper;

public class ClientHeaderHolder extends RecyclerView.ViewHolder {

    View mQuestionLayout;

    /**
     * These four TextViews share ids with the click targets wired below, so each entry's label is
     * itself the clickable view.
     */
    TextView mTvGameQQun;
    TextView mTvGameQQ;
    TextView mTvGameWechat;
    TextView mTvGameSina;

    public ClientHeaderHolder(View itemView) {
        super(itemView);
        mQuestionLayout = itemView.findViewById(BGUIHelper.ID("quectionLayout"));
        mTvGameQQun = itemView.findViewById(BGUIHelper.ID("openGameQQun"));
        mTvGameQQ = itemView.findViewById(BGUIHelper.ID("openClientQQ"));
        mTvGameWechat = itemView.findViewById(BGUIHelper.ID("openClientWechat"));
        mTvGameSina = itemView.findViewById(BGUIHelper.ID("openSinaWeibo"));
        // Any state other than VISIBLE, including INVISIBLE, switches to VISIBLE, so the panel
        // toggles between shown and GONE.
        itemView.findViewById(BGUIHelper.ID("showConnectClientQuestion")).setOnClickListener(v -> {
            if (mQuestionLayout.getVisibility() != View.VISIBLE) {
                mQuestionLayout.setVisibility(View.VISIBLE);
            } else {
                mQuestionLayout.setVisibility(View.GONE);
            }
        });

        itemView.findViewById(BGUIHelper.ID("openClientQQ")).setOnClickListener(v -> {
            try {
                CJInit jsonInit = JacksonManager.manager().get(CJInit.class);
                Context context = Constants.getApplication();
                String url = getClientQQIntentView(jsonInit);
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is required when the starting context is not an Activity; every intent
                // here is started from Constants.getApplication() and carries this flag.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the URI, startActivity throws ActivityNotFoundException and
                // the catch shows a toast.
                context.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastCompat.shortShow("请安装手机QQ");
            }
        });

        itemView.findViewById(BGUIHelper.ID("openSinaWeibo")).setOnClickListener(v -> {
            Context context = Constants.getApplication();
            try {
                CJInit jsonInit = JacksonManager.manager().get(CJInit.class);
                final Intent intent = new Intent();
                // An explicit component targets a profile screen directly. If that app or activity
                // is absent, startActivity throws, and the catch falls back to a browsable URI
                // built from the same weiboUid.
                final ComponentName cmp = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                intent.putExtra("uid", getSinaUid(jsonInit));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to the web profile page
                Intent mIntent;
                Uri uri;
                try {
                    CJInit jsonInit = JacksonManager.manager().get(CJInit.class);
                    uri = Uri.parse("https://m.weibo.com/u/" + getSinaUid(jsonInit));
                    mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } catch (Exception e1) {
                    // Reached only when the fallback also fails, for example when no app can view
                    // the URI.
                    ToastCompat.shortShow("请安装微博");
                }
            }
        });

        itemView.findViewById(BGUIHelper.ID("openClientWechat")).setOnClickListener(v -> {
            try {

                CJInit jsonInit = JacksonManager.manager().get(CJInit.class);
                Context context = Constants.getApplication();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The value is copied before the launch, so it stays on the clipboard even if the
                // launch below fails and the catch shows its toast.
                clipboard.setText(getWechatPublishNumber(jsonInit));

                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                // ACTION_MAIN with CATEGORY_LAUNCHER and the explicit component opens the app as
                // its launcher icon would. No data is carried, so the user relies on the copied
                // value.
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
                ToastCompat.shortShow("客服微信号已复制到剪切板，请打开微信后到搜索页面粘贴搜索");
            } catch (Exception e) {
                e.printStackTrace();
                ToastCompat.shortShow("请安装微信");
            }
        });
        itemView.findViewById(BGUIHelper.ID("openGameQQun")).setOnClickListener(v -> {
            try {
                CJInit jsonInit = JacksonManager.manager().get(CJInit.class);
                Context context = Constants.getApplication();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(getClientQQunNumber(jsonInit));

                // This toast shows before the launch, so on failure a second toast follows from
                // the catch.
                ToastCompat.shortShow("官方Q群已复制到剪切板");
                String url = getClientQQunIntentView(jsonInit);
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(url));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastCompat.shortShow("请安装手机QQ");
            }
        });
        // Runs once at construction. Catching Throwable means missing or malformed init data stops
        // the filling at that point and leaves the remaining rows as the layout defines them.
        try {
            CJInit jsonInit = JacksonManager.manager().get(CJInit.class);
            //QQ
            if (!TextUtils.isEmpty(getClientQQNumber(jsonInit))) {
                ((View) mTvGameQQ.getParent()).setVisibility(View.VISIBLE);
                // The text is the label prefix, then the name, then the number in parentheses; for
                // example, name A and number 123 end the text with A(123).
                mTvGameQQ.setText("客服QQ:" + getClientQQNumberName(jsonInit) + "(" + getClientQQNumber(jsonInit) + ")");
            }
            //微信
            if (!TextUtils.isEmpty(getWechatPublishNumber(jsonInit))) {
                ((View) mTvGameWechat.getParent()).setVisibility(View.VISIBLE);
                // This row shows a fixed prompt rather than the account value, which is only
                // copied on click.
                mTvGameWechat.setText("点击蓝字领取礼包码");
            }
            //QQUN
            if (!TextUtils.isEmpty(getClientQQunNumber(jsonInit))) {
                ((View) mTvGameQQun.getParent()).setVisibility(View.VISIBLE);
                mTvGameQQun.setText("游戏官方Q群:" + getClientQQunNumber(jsonInit));
            }
            //微博
            if (!TextUtils.isEmpty(getSinaName(jsonInit))) {
                ((View) mTvGameSina.getParent()).setVisibility(View.VISIBLE);
                mTvGameSina.setText("官方微博:" + getSinaName(jsonInit));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads servicePP through CJInit.get. Every getter here turns any Throwable into "", so a
     * failed lookup counts as empty and TextUtils.isEmpty keeps its row from being shown.
     */
    public String getClientQQNumber(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "servicePP");
        } catch (Throwable e) {
            return "";
        }
    }

    public String getClientQQNumberName(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "servicePPName");
        } catch (Throwable e) {
            return "";
        }
    }

    public String getClientQQIntentView(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "servicePPUrl");
        } catch (Throwable e) {
            return "";
        }
    }

    public String getClientQQunNumber(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "gamePPGroup");
        } catch (Throwable e) {
            return "";
        }
    }

    public String getClientQQunIntentView(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "gamePPGroupUrl");
        } catch (Throwable e) {
            return "";
        }
    }

    public String getWechatPublishNumber(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "wPublicAccount");
        } catch (Throwable e) {
            return "";
        }
    }

    public String getWechatPublishName(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "wPublicAccountName");
        } catch (Throwable e) {
            return "";
        }
    }

    public String getSinaName(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "weiboName");
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Used both as the uid extra for the explicit profile intent and as the last path segment of
     * the fallback URI.
     */
    public String getSinaUid(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "weiboUid");
        } catch (Throwable e) {
            return "";
        }
    }

    public String getSinaIntentView(CJInit jsonInit) {
        try {
            return jsonInit.get("", "data", "weiboUrl");
        } catch (Throwable e) {
            return "";
        }
    }

}
