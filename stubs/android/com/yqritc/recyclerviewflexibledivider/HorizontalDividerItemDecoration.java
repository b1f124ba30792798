/*
 * Stand-in for com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
 * (recyclerview-flexibledivider, served only by the retired JCenter): a line below each row of a
 * vertical list, drawn with the row's paint between the left and right margins (inside the list's
 * padding). Each row is given room below it for the paint's stroke width.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    private final MarginProvider marginProvider;

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder.paintProvider, builder.visibilityProvider);
        this.marginProvider = builder.marginProvider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Unlike the library, which by default skips the divider of the list's last item
            // unless the builder's showLastDivider is called, this stub draws a line under every
            // shown row, the last included.
            if (isHidden(position, parent)) {
                continue;
            }
            Paint paint = paintProvider.dividerPaint(position, parent);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (marginProvider != null) {
                left += marginProvider.dividerLeftMargin(position, parent);
                right -= marginProvider.dividerRightMargin(position, parent);
            }
            float y = child.getBottom() + child.getTranslationY() + paint.getStrokeWidth() / 2f;
            canvas.drawLine(left, y, right, y, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last row gets room here too, where the library leaves it none unless showLastDivider
        // was set.
        if (isHidden(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int height = (int) Math.ceil(paintProvider.dividerPaint(position, parent).getStrokeWidth());
        outRect.set(0, 0, 0, height);
    }

    public static class Builder {
        private PaintProvider paintProvider;
        private VisibilityProvider visibilityProvider;
        private MarginProvider marginProvider;

        /** The context is not used by the stand-in. */
        public Builder(Context context) {
        }

        public Builder paintProvider(PaintProvider provider) {
            this.paintProvider = provider;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return this;
        }

        public Builder marginProvider(MarginProvider provider) {
            this.marginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
