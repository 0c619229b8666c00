/*
 * Small replacement for the multi-column list library's MultiColumnListView (com.huewu.pla.lib),
 * which no package registry serves. It shows its header view across the full width, then its
 * adapter's rows two to a line, and reports a tap with the header counted as position 0.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {

    private static final int COLUMNS = 2;

    private final LinearLayout content;
    private View headerView;
    private ListAdapter adapter;

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderView(View view) {
        // A second header replaces the first in this stub; the library keeps every added header.
        headerView = view;
        fill();
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        fill();
    }

    private void fill() {
        content.removeAllViews();
        int position = 0;
        if (headerView != null) {
            addItem(content, headerView, position++, 0);
        }
        LinearLayout row = null;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                content.addView(row);
            }
            // Every row view is built up front with nothing to recycle, unlike the library's list,
            // which builds only rows on screen and reuses scrolled-off ones.
            View view = adapter.getView(i, null, row);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            addItem(row, view, position++, adapter.getItemId(i));
        }
    }

    private void addItem(ViewGroup parent, View view, final int position, final long id) {
        parent.addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(v, position, id);
            }
        });
    }
}
