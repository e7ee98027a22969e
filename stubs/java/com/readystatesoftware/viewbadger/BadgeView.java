package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the BadgeView library (not served): a small red count shown over a target view.
 * The badge is put in a FrameLayout that takes the target's place in its parent.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int position = POSITION_TOP_RIGHT;
    private boolean attached;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        // The background is a flat red rectangle, whereas the library's default badge background
        // is a rounded shape.
        setBackgroundColor(Color.RED);
        setPadding(6, 0, 6, 0);
        setVisibility(GONE);
    }

    public void setBadgePosition(int position) {
        this.position = position;
    }

    public void show() {
        // Here the target is wrapped in the FrameLayout on the first show; the library does this
        // when the badge is constructed with a target.
        attach();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case POSITION_TOP_LEFT: lp.gravity = Gravity.TOP | Gravity.START; break;
            case POSITION_BOTTOM_LEFT: lp.gravity = Gravity.BOTTOM | Gravity.START; break;
            case POSITION_BOTTOM_RIGHT: lp.gravity = Gravity.BOTTOM | Gravity.END; break;
            case POSITION_CENTER: lp.gravity = Gravity.CENTER; break;
            default: lp.gravity = Gravity.TOP | Gravity.END;
        }
        setLayoutParams(lp);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void toggle() {
        if (isShown()) hide(); else show();
    }

    private void attach() {
        if (attached || !(target.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target);
        frame.addView(this);
        parent.addView(frame, index, targetParams);
        attached = true;
    }
}
