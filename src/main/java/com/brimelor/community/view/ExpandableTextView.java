package com.brimelor.community.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

/**
 * Text that shows at most COLLAPSED_LINES lines (ending in an ellipsis) until tapped; a tap expands or collapses it,
 * unless the caller sets its own click listener. In a list the expanded state is kept per row in the caller's
 * SparseBooleanArray, so recycled rows show their own state.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 5;
    private SparseBooleanArray expandedStates;
    private int position;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public void setText(CharSequence text, SparseBooleanArray expandedStates, int position) {
        this.expandedStates = expandedStates;
        this.position = position;
        // Rows not yet in the array start collapsed. A null array makes every bind start
        // collapsed.
        expanded = expandedStates != null && expandedStates.get(position, false);
        // Integer.MAX_VALUE removes the line limit.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setText(text);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (expandedStates != null) {
            // The state is stored per position so a recycled row shows its own state when bound
            // again.
            expandedStates.put(position, expanded);
        }
    }
}
