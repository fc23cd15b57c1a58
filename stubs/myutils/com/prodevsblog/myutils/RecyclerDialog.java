// Stand-in for com.prodevsblog.myutils (served by no registry), written from its callers.
package com.prodevsblog.myutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A list of items to pick one from; a pick calls the listener and closes the dialog. */
public class RecyclerDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerItem item, int position);
    }

    private final List<RecyclerItem> items;
    private final ArrayAdapter<String> adapter;
    private final Scroller scroller;
    private boolean camelCase;
    private OnItemClickListener listener;

    public RecyclerDialog(Context context, List<RecyclerItem> items, boolean fastScroll) {
        super(context, android.R.style.Theme_Material_Light_Dialog);
        this.items = new ArrayList<>(items);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(view, this.items.get(position), position);
            }
        });
        scroller = new Scroller(context, list);
        scroller.setVisibility(fastScroll ? View.VISIBLE : View.GONE);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layout.addView(scroller, new LinearLayout.LayoutParams(48, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        refresh();
    }

    public void setSortList(Sort sort, boolean ascending) {
        Comparator<RecyclerItem> order = Comparator.comparing(RecyclerItem::getFirstTextValue, String.CASE_INSENSITIVE_ORDER);
        items.sort(ascending ? order : order.reversed());
        refresh();
    }

    public void setCamelCase(boolean camelCase) {
        this.camelCase = camelCase;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Scroller getScroller() {
        return scroller;
    }

    private void refresh() {
        adapter.clear();
        for (RecyclerItem item : items) {
            adapter.add(camelCase ? camelCase(item.getFirstTextValue()) : item.getFirstTextValue());
        }
    }

    private static String camelCase(String text) {
        StringBuilder out = new StringBuilder();
        for (String word : text.toLowerCase().split(" ")) {
            if (!word.isEmpty()) {
                out.append(out.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return out.toString();
    }

    /** The fast-scroll handle beside the list: a bubble on a handle that follows the list and drags it. */
    public static class Scroller extends View {

        private final Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG), handle = new Paint();
        private final ListView list;
        private float progress;

        Scroller(Context context, ListView list) {
            super(context);
            this.list = list;
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    progress = total > visible ? (float) first / (total - visible) : 0;
                    invalidate();
                }
            });
        }

        public void setBubbleColor(int color) {
            bubble.setColor(color);
            invalidate();
        }

        public void setHandleColor(int color) {
            handle.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = getWidth(), top = progress * (getHeight() - size);
            canvas.drawRect(size / 2, top, size, top + size, handle);
            canvas.drawCircle(size / 4, top + size / 2, size / 4, bubble);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            list.setSelection((int) (event.getY() / getHeight() * list.getCount()));
            return true;
        }
    }
}
