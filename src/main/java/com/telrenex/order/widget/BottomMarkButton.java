/*
 * Shows a row of mark-type buttons in a 12-column grid at the bottom of a screen. setShow copies
 * the given type codes into the list the adapter reads, sets the span of each cell from how many
 * codes there are, and refreshes the grid. Each cell shows the text that MarkTypeData.getMarkText
 * gives for its code, and the last cell is drawn highlighted. A tap reports the cell's type code
 * to the listener set through setOnCurrentClickListener. Only the constructor that takes
 * attributes inflates the layout and builds the grid, and setShow depends on those fields.
 */
package com.telrenex.order.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMarkButton extends RelativeLayout {
    private RecyclerView recyclerView;
    private ButtonMarkAdapter adapter;
    private List<Integer> markTypes;
    private GridLayoutManager gridLayoutManager;
    private OnClickListener listener;

    public BottomMarkButton(Context context) {
        super(context);
    }

    public BottomMarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_mark_buttom, this, true);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        markTypes = new ArrayList<>();
        // Twelve columns lets counts of 1, 2, 3, 4, 6 and 12 split the row evenly.
        gridLayoutManager = new GridLayoutManager(context, 12);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter holds this same list instance, so when setShow clears and refills it in
        // place, the adapter sees the new codes without being rebuilt.
        adapter = new ButtonMarkAdapter(context, markTypes);
        recyclerView.setAdapter(adapter);
    }

    public void setShow(List<Integer> markTypes) {
        // A null list leaves the current buttons as they are. An empty list clears them; the count
        // is then held to 1, giving a span of 12 but no cells.
        if (markTypes != null) {
            this.markTypes.clear();
            this.markTypes.addAll(markTypes);
            changeShowItemCount(this.markTypes.size());
        }
    }

    /**
     * Each item spans 12 / count columns, with count held to 1 to 12. With 3 items each takes 4
     * columns; with 5 items each takes 2, leaving 2 empty; more than 12 items take 1 column each.
     */
    private void changeShowItemCount(int count) {
        final int spanSize = 12 / Math.min(Math.max(count, 1), 12);
        // A new lookup replaces the old one on each call and gives every position the same span.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSize;
            }
        });
        // A full refresh is needed because the list was changed in place and the span of every
        // cell changed with it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each constant is built with its type code from 1 to 7. getMarkText returns the constant's
     * own name, so that name is the text shown on the button.
     */
    public enum MarkTypeData {
        延时退货(1),
        退货失败(2),
        成功退货(3),
        部分退货(4),
        延时配送(5),
        配送失败(6),
        完成配送(7);
        public int type;

        MarkTypeData(int type) {
            this.type = type;
        }

        /**
         * The switch maps codes to constants itself and does not read the type field, so the two
         * sets of numbers must be kept in step. Any code outside 1 to 7 returns an empty string,
         * which leaves the button blank.
         */
        public static String getMarkText(int type) {
            String name = "";
            switch (type) {
                case 1:
                    name = MarkTypeData.延时退货.name();
                    break;
                case 2:
                    name = MarkTypeData.退货失败.name();
                    break;
                case 3:
                    name = MarkTypeData.成功退货.name();
                    break;
                case 4:
                    name = MarkTypeData.部分退货.name();
                    break;
                case 5:
                    name = MarkTypeData.延时配送.name();
                    break;
                case 6:
                    name = MarkTypeData.配送失败.name();
                    break;
                case 7:
                    name = MarkTypeData.完成配送.name();
                    break;
                default:
                    break;
            }
            return name;
        }
    }


    class ButtonMarkAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<Integer> markTypes;


        public ButtonMarkAdapter(Context context, List<Integer> markTypes) {
            this.markTypes = markTypes;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MarkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mark_text, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MarkViewHolder) {
                MarkViewHolder viewHolder = (MarkViewHolder) holder;
                // The code is captured per binding, so a tap reports the type at this position.
                // The listener field is read only when the tap happens, so a listener set later
                // also reaches rows already shown.
                final int currentType = markTypes.get(position);
                // The list size is passed so the holder can tell whether this is the last cell.
                viewHolder.setShow(currentType, position, markTypes.size());
                viewHolder.tv_mark_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(currentType);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return markTypes.size();
        }

        private class MarkViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_mark_text;
            public View line;
            /**
             * These defaults are captured from the freshly inflated view. A recycled holder that
             * was once the last cell can then get its normal look back.
             */
            private final ColorStateList defaultTextColors;
            private final Drawable defaultBackground;

            public MarkViewHolder(View view) {
                super(view);
                tv_mark_text = (TextView) view.findViewById(R.id.tv_mark_text);
                line = view.findViewById(R.id.line);
                defaultTextColors = tv_mark_text.getTextColors();
                defaultBackground = tv_mark_text.getBackground();
            }

            public void setShow(int markType, int position, int length) {
                tv_mark_text.setText(MarkTypeData.getMarkText(markType));
                // With 3 codes, only position 2 gets white text on orange and loses its divider.
                // The else branch puts back the defaults, because a recycled holder may still
                // carry the highlight from an earlier binding.
                if (position == length - 1) {
                    tv_mark_text.setTextColor(ContextCompat.getColor(context, R.color.white_v2));
                    ViewCompat.setBackground(tv_mark_text, new ColorDrawable(ContextCompat.getColor(context, R.color.press_orange)));
                    line.setVisibility(GONE);
                } else {
                    tv_mark_text.setTextColor(defaultTextColors);
                    ViewCompat.setBackground(tv_mark_text, defaultBackground);
                    line.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void setOnCurrentClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the type code of the tapped button, not its position.
     */
    public interface OnClickListener {
        void onClick(int markType);
    }
}
