/*
 * Shows a rounded, translucent banner as an extra window over an activity, driven by a heartbeat
 * response, and records in Preferences when each notify id was last handled. The static show entry
 * reads and rewrites that record and then attaches, leaves or removes the single static banner. On
 * attach it pushes title, click target, size, position and colours through the fluent setters, and
 * the instance show then adds the view to the WindowManager. The constructor builds the icon and
 * marquee text children and the window parameters. The setters only store values that show and the
 * child views read later. A click starts WebViewActivity with the content string and detaches the
 * banner.
 */
package com.cytelix.game.plugin.channel.selfgame.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelix.game.app.Dctivity;
import com.cytelix.game.compat.DateCompat;
import com.cytelix.game.compat.ResourcesCompat;
import com.squareup.picasso.Picasso;
import com.cytelix.game.plugin.channel.selfgame.app.WebViewActivity;
import com.cytelix.game.plugin.channel.selfgame.json.JsonHeartBeat;
import com.cytelix.game.preference.Preferences;

public class Notify extends LinearLayout {

    private WindowManager wm;
    private WindowManager.LayoutParams lp;
    GradientDrawable mDrawable;
    private float mWidthRatio = 0.8F, mTopRatio = 0.12F;
    /**
     * Shared across calls and holds at most one banner; it is replaced when a call comes from a
     * different activity.
     */
    private static Notify mNotify;

    public static void show(Activity activity, JsonHeartBeat heartBeat) {
        try {
            // The stored value is read before the value of DateCompat.today() is written back, and
            // that write happens on every call, shown or not. Example: the first call of a day
            // reads the previous value (0 if never stored) and passes the check; a second call
            // that day reads the value just written and falls to the removal branch.
            long old = Preferences.system().getLong(0L, "notify" + heartBeat.getNotifyId());
            Preferences.system().setLong(DateCompat.today(), "notify" + heartBeat.getNotifyId());
            // A successful response with isShow forces old to 0, so the day check passes on every
            // such call.
            if (heartBeat.success() && heartBeat.isShow()) old = 0L;
            if (old != DateCompat.today()) {
                if (heartBeat.success() && heartBeat.openNotify()) {
                    // One static banner is reused while the calls come from the same activity;
                    // another activity gets a new banner on its own window.
                    if (mNotify == null || mNotify.getContext() != activity) mNotify = new Notify(activity);
                    // getParent is non-null while the view is attached to the window manager, so a
                    // banner already on screen is neither reconfigured nor added a second time.
                    if (mNotify.getParent() == null) {
                        mNotify.setTitle(heartBeat.getNotifyTitle())
                               .setContent(heartBeat.getNotifyContent())
                               .setWidth(heartBeat.getNotifyWidth())
                               .setTop(heartBeat.getNotifyTop())
                               .setTextColor(heartBeat.getTextColor())
                               .setBackgroundStyle(heartBeat.getBackgroundColor())
                               .show();
                    }
                } else {
                    // A failed response, or one without openNotify, takes down a banner that is
                    // currently attached.
                    if (mNotify != null && mNotify.getParent() != null) {
                        try {
                            mNotify.wm.removeViewImmediate(mNotify);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Already handled today, so any banner is removed; if it is not attached, the
                // thrown exception is dropped without logging.
                try {
                    if (mNotify != null) mNotify.wm.removeViewImmediate(mNotify);
                } catch (Throwable ignored) {}
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Child 1 is the MarqueeTextView added in the constructor, and child 0 is the icon; a failed
     * cast is ignored and this is returned for chaining.
     */
    private Notify setTextColor(int color) {
        try {
            ((TextView) getChildAt(1)).setTextColor(color);
        } catch (Throwable ignored) {}
        return this;
    }

    /**
     * mDrawable is the same object installed as the background, so this recolours the rounded
     * shape in place and replaces the translucent black default.
     */
    private Notify setBackgroundStyle(int color) {
        try {
            mDrawable.setColor(color);
        } catch (Throwable ignored) {}
        return this;
    }

    /**
     * Fraction of the window width, read only by show(); there is no range check, so a value above
     * 1 gives a banner wider than the window and a negative lp.x.
     */
    public Notify setWidth(float width) {
        mWidthRatio = width;
        return this;
    }

    /**
     * Fraction of the vertical space left beside the banner, measured from the top: 0 pins it to
     * the top edge and 1 to the bottom edge.
     */
    public Notify setTop(float top) {
        mTopRatio = top;
        return this;
    }

    public Notify(Context context) {
        this(context, null);
    }

    public Notify(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Notify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is the window manager of the given context; the static show always passes the
        // activity here.
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp = new WindowManager.LayoutParams();
        lp.format = PixelFormat.RGBA_8888;
        // TOP|LEFT makes lp.x and lp.y offsets from the top-left corner, which is how show()
        // positions the banner.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // FLAG_NOT_FOCUSABLE leaves focus and key input with the activity underneath while the
        // banner is shown.
        lp.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        GradientDrawable drawable = new GradientDrawable();
        // A 20dp radius is half the 40dp height set in show(), which gives the banner fully
        // rounded ends.
        drawable.setCornerRadius(ResourcesCompat.dp(20.0F));
        drawable.setColor(0x65000000);
        setBackgroundDrawable(drawable);
        mDrawable = drawable;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only the right side is padded; the left end is taken by the 40dp icon box.
        setPadding(0, 0, ResourcesCompat.dp(20.0F), 0);
        ImageView imageView = new ImageView(context);
        // 10dp of padding on each side of the 40dp box leaves 20dp, the same size Picasso resizes
        // the image to.
        imageView.setPadding(ResourcesCompat.dp(10.0F), ResourcesCompat.dp(10.0F), ResourcesCompat.dp(10.0F), ResourcesCompat.dp(10.0F));
        addView(imageView, ResourcesCompat.dp(40.0F), ResourcesCompat.dp(40.0F));
        Picasso.with(context).load(IMAGE).resize(ResourcesCompat.dp(20.0F), ResourcesCompat.dp(20.0F)).into(imageView);
        TextView textView = new MarqueeTextView(context);
        // The text takes the rest of the row and stays white until setTextColor changes it.
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setTextColor(0xFFFFFFFF);
    }

    /**
     * This title is the only text the banner displays.
     */
    public Notify setTitle(String t) {
        try {
            ((TextView) getChildAt(1)).setText(t);
        } catch (Throwable ignored) {}
        return this;
    }

    /**
     * The string is never displayed; it is captured by the click listener and sent as the
     * userAgentUrl extra, and each call replaces the previous listener.
     */
    public Notify setContent(final String t) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The activity is started before the banner is detached; the removal has its
                    // own try, so a failed removal is logged separately once the launch has
                    // already happened.
                    Intent intent = Dctivity.dynamicIntent(v.getContext(), WebViewActivity.class);
                    intent.putExtra("userAgentUrl", t);
                    v.getContext().startActivity(intent);
                    try {
                        wm.removeViewImmediate(Notify.this);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        return this;
    }

    public Notify show() {
        // With a 1080x1920 window, ratios 0.8 and 0.12 at 3x density: width 864, height 120, lp.x
        // (1080-864)/2 = 108 to centre it, lp.y (1920-120)*0.12 = 216.
        int width = (int) (ResourcesCompat.getWindowWidth() * mWidthRatio);
        // The height is a fixed 40dp whatever the text length, and it matches the icon box and the
        // corner radius.
        int height = ResourcesCompat.dp(40.0F);
        lp.x = (ResourcesCompat.getWindowWidth() - width) / 2;
        lp.y = (int) ((ResourcesCompat.getWindowHeight() - height) * mTopRatio);
        lp.width = width;
        lp.height = height;
        try {
            // If adding fails, the banner stays detached with a null parent, so the next
            // qualifying call to the static show tries again.
            wm.addView(this, lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Icon source passed to Picasso.load in the constructor; it is a constant and is not affected
     * by the heartbeat data.
     */
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAYAAADDPmHLAAAOTElEQVR4Xu2dedAcRRXAf2+TgMUlQYECQVSOoChQFldxGFBuAogUQimgEQS0CIcETMi3s7uzCaCAXCXKKXIoYgkoiICAgKJyFSCCqCCHgFCiYqgCFb591nR2w2Z3Zrpn76O76vvn2zc9/d77zZuePl4Lvoy1BWSstffK4wEYcwg8AB6AMbfAmKvvI4AHYMwtMObq+wjgARhzC4y5+j4CeADG3AJjrr6PAB6AMbfAmKvvI4AHYDwtoEV2JMdeCOsBt0ieS8bREmMXAbRIjhznAEcv43Dhh5Ln0+MGwVgBoEU2rjp/1wRHz5eA08YJgrEBQMvsg5on/30pDn5UAjb1AIyYBTRkLnC6i1oSjNcaiZGOAFpkBaZwNsoXXZwfyXgAXC014HJaZHNynA3MzNJUD0AWaw2orIamNx85f62sTfQAZLXYgMlryARQdmjWncCOjXK9AKAanbYF7pGARxza2jWRkekD6KlM53+cg3CI1VpKCTGvhp4DoGVmoVwBrFpt5/VUKEmRh63t7oLASACgRT5Gjq8DW1ts9DJwnARcrSG/6AsAIT8B9m5o56tASQLz2uppGXoAtMxXURYCU1Mtp9yNGOc/FMn1EQBNaWfPo8HQAqAhHwHj+H2sj4xyEcpxUuT1mmwfAXgCmJHS5p5Gg6EEQEscSY4yyupW58MJEvCNRrk+AjAPONWh3WdLwPEOcm2JDBUAupB1UeP4zzlo/aR56gv8NE62XwCY10+ZTwIFlM1T9RCukjwHO+jassjQAFD9to9C/oZWbYWrgLzkeTpJtp8AGAiKrEqOQtQptehzqwTsZtW5RYGBB0CLrISwEOFYBx3/BUxIwPk22X4DsLQv4hYN7pSAnWw6tfL7QAOgZXat9vC3dFAuCvX5Wi/fJj8oANRFg2im8tDEdgtXSD7ld5vCCb8PJAAmPArHISZE2kr0WRU99afYBOt/HyQAlkaD0MxYRjOXSeVECTgji5422YEDQEPzTpwDfMDW+GgoFWFC8kTDupnKIAJgokGJYir4whGS56JMyqYIOwOgBXYlRzR+3b2SY19rz3jp48LpvEJezuO/rTRoUAFwgiDHwTJhOrptFycArFS23YxMFdyPskgK/DjTVQ3CgwyAgaDMlSifTdQxxw4ywa/asUF0rRUAPYmVWYlo9Grtdm/W9vXKIl5lkZzFG+3WNegAVCF4EOWjCbreJAF7tWsHOwBLlk9HEyf9LLdSYZEUubtTjRgKAIqsRs5MF68Tq7dytBT4Zjs2GXQAngfOihvKbUdp83T1aTYwa7u1zO6oed0tF3Pt80xjB5nPM1nrrckPJgDC71G+S4XLpMgrrSqXdl23ADDD1TlWlpN5vFPtrn4ZnZVQ34UScGSr92oXgJ8Dj6H8u9UGNFz3AjleYJJbpchbHaozPnp2IQI0QPUYcL7LqKSLnhpyHZg5hOai7CMFbnCpp1GmHQBuk4BdWrnpIFzT6QiQ8qV0KVOZJyfz93b0ri4ji/pitZVE9dXdLAF7tFJ/6wAol0iBw1u56SBc03EAQjPruGeCbo8gzJM8N7eje+qrQDlICvwga/3tAFCSAsWsNxwU+S4A8DXgpFT9hKMkzwXt2EBDE+pnxdRxlwTNaxxt9/IANFio1VXBWmYGFW5E2CDV6EpbD46W2A/h2oR7zJaAy2xOr//dA9AhAGrVaMiL1v0Iwi6S57YsjqqX1ZA7IHZ6+H4J2CpLvR6ADgMQVafp/YEld5xkSynxQBZn1UEWrRKKlpY3F2VnKXC7a70egC4AYCAomUUsCxIdITzMJDtJkWgRaOaiJe5FYp/20yRgvmuFHoAuAWAgKPMplB+lOKPlhZ9aYg7CuTF1Z3oNeAC6CEAVghPQlEUcwn6S53rXJ3bpa6DM+1H+CExrujbH+2SCZ13q9AB0GYBqn+BGSJi5Ex6QPC5L3pr8qaH5GtgvxtFHSsCFHoAUC3R6HMBmbA35HZjNLHHlEAm40lZH4+8a8gWITW51rQTs71KfjwA9iAAmCixkezNOAO+McUxLw+paZA1y5jXQODz8kgRuW+M9AD0CoPoq+DIkzN8Le7QyVJz4GsjxXpngr7Yo4AHoJQCnsDpv8RdgpeYXOmdKIXVFcKwvEyehhP0lnzhiuLQuD0APAahGgW8BR8V48xEJLFvFYi5KGRp2Gg/wAPQagPQldttIwL22sF3/u5ZZH+XJmGvukIBP2OryAPQYgGoUiBy2foxzjpUgdnAn1Y8a8k9geoPQaxKwigcgwQK9/gxc5qlN3vxxpQQOKW4adErShQrTbUPNPgL0IwKUOATh8hg2n5CAD9qe2sbfNTSfl81LxIWNJM+f0+rzAPQDgIVsS4V7Yh1TYVrW9ZBa5mqUA5vqy7GdTPBrD0Bc77kLi0Jdn1xdxJpM8lKs/FTWyLp+UMtcjHJYU30O8ww+AvQhAlQ7gq/FjgdUmCFF/uQKU7WuaGv5MU3XKEdIIX0jqQegXwCUiBaKxmUmz/4pGLIIODkGmgW2bfMegH4BUOahhJ3Q2QEocQoSuwjkeFvuQQ9AvwAIidLZNK/xn8aGMj92YCfxraAlzkVMToXGYp1l9AD0AYDqLF6UtbS5VHiXFM3AjnPREpcizI7pA+wuBW7xXwGD9hWwkK2oxA/5trIsXctcg3JAjJpbSMCDHoBBA6DEgQhXxzTrQQnYwvnRrwpqyE0QszXMYWmYfwX04xWwJL9x3OFULe301RL3IzHgVFixPj1uHFgegH4AUOKXCNvHOMR5LV/9tRqaPEmN+QNelID32KKJB6DHAGjJHFYZjd03l0k2k5JZO+hcdBGbMhl76MQNEtgTaXsAeg1AaLJ7fSamx/6kFBzS4DZcqEkTS457ED0APQSgmuI+/glXzpNCzHCuJRZoUnJJYW/JJ0Saujo9AL0FIEoTH6WLby7KnlLgZ86xv/YFUOYWlOaTUKewtizgb7b6PAA9AkDLfBw1SSTe0eSUFs8t1lPZgDdj5/udT0D1APQKgJA/ABvHPpE5ZspE9hR4WmYOGrOETDlHCtY09KYpHoAeAKChCe27J4TjiyVwP9m0vo7EAaAM+Qc8AF0GoHqoVdKJ5M9QMVvEM+f560T49xGgy+cGJn6ivQ1d5pQutUsTwz847Qeo1eMjQJciQMoETe2Ol0kQM4Nn67bXev/JCSK2lyBhvWFM3R6ADgOgC1mPikmu3dzbf/tet1NhlhT5j6O/lxHT0Bwk1ZwiRrlPCtbDM5epywPQQQA05GjgPKtTK6wlxYRFodaLTQ6i+CRRyjFScLh/3T08AB0CQEscgHCN1X8VtpYi91nlEgRS9gI+zSSbS4nFWer2AHQOgKRFnrU7PMdU9mg3iXRiokihKHlKWZzvvwI6+BWgIWlnAl9HhcOzLvVqdGbKK2YxwuZp5yQmgdF6BIDHJODDWYkbFPlO7w3U+FPBwXFWzmYXLbIxOXM41ppNssJ5ks8+kdReBHi7FZlP7LIpi3IXOZ6lwnNZkh5a660T6DgAZWahpmdeW+n7FMqJUjBp3tsuKWcILWYKM2UBD7dyk3YiQCv3a+WaGxAudJnazFJ5pwGI7l1N6b4tylNU+E3WDllS+zXk88B3Yn8X5kqeM7PoXi87DADU2ns9FUpSbI30mPdplHt/x8b/t7Iqt1Xju1ynSyJLlA6uOR8gtHxOQO3ewwRA1OYorWrJttvFybB93Bzq0j4TUZZk/4jyCTdvIBHeZJIdpZi++9d2LzsAg3Rs3NvatB0NuvEKsBk76+8aEh2aFb+wUwgkTzlrnU0Rz6WCATs4stbktqLBoAOgZR5FE7+ynBNB2vxrjQC1CjpydGwOpWJZg7BEZl0kZr97vDaXM5W5mffUD/ArIDHlS6S/cCuT7Gdb729zvHMfwLWiTstpid0Qjgd2c6j7IZb0hqMxcqcyiBFAiyxHzuzla+qcVpV6malsIifzDyclHYScI4BDXV0R0TKHRWcFxw6ALHvHt1DmSoEoWYK1DBoAWmAdpphxhCTng2P2T6vydQIDD0DUVg3ZDEzK9Z2tyimXsDwnyLz0swwHCQCNcgdO4cyUc4JhCpvJgmybRqy2clkT6FJJL2S0SA7hjOprwXbLe8kxN+107UEBwKmDvWTZWOdHXIcJgKWd0RKzDQiwmoWC16v9gig1a1PpNwDmqc9RSA35Uau76Pyo+qF4BTR6TwtswRQDwUxbKCBhjVw/AXB66uEVKhzQrSe/ZrehBMD0C+awPKsbCKJVOLbybQn4Ur1QvwDQkO8DB1kaHJ0BcFiWtX02AyT9PrQALH0lhBwBnA7WvLhXU2F2bR1ePwDQIquSM7mB0sr3ECZamdtvBYKhB8BEg4VsQ8VEg+0sRri5CsFLfQEgNGcDJS0HW4wykXVNXytOr79mJAAwEJzOirzB+cChqUYRfssks8kRdQ57Ohuoc1mRVUxuoE0a2ngLk0y0epBkOxCMDAB1r4RobvwrFqNEO3Giv54CYEA9hQ/xllk8GkHwIspF/TyEe+QAMEYOzRbsaCt25tKL9QBaZAVyzGCSpzq1aCSzotULRhKAKgSHQ3qe3Dij9QKAVp3VjetGFgADQYl9ES4G3u1qPA+Aq6WGRE5D82UQQRC/N79BDw/AkDg2SzO1yEbkDAQ72K7zANgsNKS/66lM501zzGrcWbs1rZxTqwypGZqaPdJ9gDgnacgFYEYP48p8CWIzeI6Kvz0A1S+E5gMWWkzUNOxkjF0EqDlMS+yCmEya66E8LoWE9G3D7mFL+8cWgBH3q7N6HgBnU42moAdgNP3qrJUHwNlUoynoARhNvzpr5QFwNtVoCnoARtOvzlp5AJxNNZqCHoDR9KuzVh4AZ1ONpqAHYDT96qyVB8DZVKMp6AEYTb86a+UBcDbVaAr+HzLqdMwjAmjZAAAAAElFTkSuQmCC";
}
