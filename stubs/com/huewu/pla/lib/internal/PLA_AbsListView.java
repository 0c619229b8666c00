/*
 * Small replacement for the multi-column list library's PLA_AbsListView
 * (com.huewu.pla.lib.internal), which no package registry serves: the list base with its
 * LayoutParams for header and row views.
 */
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
