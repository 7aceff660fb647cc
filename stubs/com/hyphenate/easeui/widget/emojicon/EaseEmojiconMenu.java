// Stand-in for the Easemob UI kit's EaseEmojiconMenu: an emoji panel built in code, a grid of
// every emoji of the given groups followed by a delete key; a tap calls the menu listener.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconMenu extends EaseEmojiconMenuBase {
    private final List<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();

    public EaseEmojiconMenu(Context context) {
        this(context, null);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);
    }

    /**
     * This stub ignores each group's icon and runs every group's emojis together in one grid with
     * a single delete key at the end, while the Easemob menu pages them and switches groups with a
     * tab bar of group icons.
     */
    public void init(List<EaseEmojiconGroupEntity> groups) {
        emojicons.clear();
        for (EaseEmojiconGroupEntity group : groups) {
            emojicons.addAll(group.getEmojiconList());
        }
        final int cell = dp(40);
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojicons.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emojicons.size() ? emojicons.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v;
                if (position == emojicons.size()) {
                    TextView del = new TextView(getContext());
                    del.setText("⌫");
                    del.setTextSize(20);
                    del.setTextColor(Color.DKGRAY);
                    del.setGravity(Gravity.CENTER);
                    v = del;
                } else {
                    EaseEmojicon e = emojicons.get(position);
                    ImageView iv = new ImageView(getContext());
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    if (e.getIcon() != 0) {
                        iv.setImageResource(e.getIcon());
                    } else {
                        iv.setImageDrawable(EaseSmileUtils.getEmojiDrawable(e.getEmojiText(), dp(26)));
                    }
                    v = iv;
                }
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cell));
                return v;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position < emojicons.size()) {
                    listener.onExpressionClicked(emojicons.get(position));
                } else {
                    listener.onDeleteImageClicked();
                }
            }
        });
        removeAllViews();
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, cell * 4 + dp(8)));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
