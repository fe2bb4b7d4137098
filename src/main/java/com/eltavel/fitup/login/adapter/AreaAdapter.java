/*
 * RecyclerView adapter for choosing an area. datas holds every name, and shown holds the rows
 * currently displayed. getFilter rebuilds shown from datas for the search text, getScrollPosition
 * finds a row in shown for the side index, and a tap reports the shown position and an AreaBean
 * through ContractListener. shown is the single source for the count, binding and clicks, so all
 * of them follow the latest filter.
 */
package com.eltavel.fitup.login.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.login.model.AreaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The areas (server regions) to choose from, one name a row. The search box narrows the rows
 * through getFilter, and the side letter index jumps with getScrollPosition.
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> implements Filterable {
    private final Context context;
    /**
     * The full name list, kept as the given reference. Filtering never changes it, so every search
     * starts from all names.
     */
    private final List<String> datas;
    /**
     * The visible rows. Positions handed out by this adapter count in this list, not in datas.
     */
    private final List<String> shown = new ArrayList<>();
    private ContractListener listener;

    /**
     * @param languageCode the language the side index (ContactSideView) is set to; the names come
     *                     already in that language from the area array, so rows are not re-sorted
     */
    public AreaAdapter(Context context, List<String> datas, int languageCode) {
        this.context = context;
        this.datas = datas;
        // Copied rather than aliased, so clearing shown in publishResults leaves datas intact.
        shown.addAll(datas);
    }

    public void setListener(ContractListener listener) {
        this.listener = listener;
    }

    /**
     * The first row whose name starts with word (ignoring case), or -1 when there is none.
     */
    public int getScrollPosition(String word) {
        // Locale.ROOT keeps case folding independent of the device language. An empty word matches
        // the first row, so the result is 0 when there are rows and -1 when there are none.
        String prefix = word.toLowerCase(Locale.ROOT);
        // Scans the filtered rows. With shown = [Albania, Belgium, Brazil] and word "b", the loop
        // returns 1.
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).toLowerCase(Locale.ROOT).startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps the names that contain the text, ignoring case; an empty text shows them all again.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // null and whitespace-only text both become "", which keeps every name. A text of
                // " BR " becomes "br".
                String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<String> result = new ArrayList<>();
                // Reads datas, not shown, so a shorter query after a longer one widens the result
                // again instead of narrowing an already filtered list.
                for (String name : datas) {
                    // A substring match, not a prefix match. "an" keeps both Albania and Japan.
                    if (key.isEmpty() || name.toLowerCase(Locale.ROOT).contains(key)) {
                        result.add(name);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers publishResults on the main thread, so changing shown here does
                // not race with binding.
                shown.clear();
                shown.addAll((List<String>) results.values);
                // A full refresh, because the filtered list can differ from the old one anywhere.
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // 15 dp is converted to pixels for the current screen. At density 2.0 that gives 30 px on
        // every side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // MATCH_PARENT width makes the whole row tappable, not just the text.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tv_name.setText(shown.get(position));
        // The listener is attached on every bind. It reads the position at tap time instead of
        // capturing position here, because the rows can change after binding.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION appears while an update is pending. Skipping it avoids indexing
                // shown with -1.
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // A new AreaBean carrying only the name. No other field is filled.
                    AreaBean item = new AreaBean();
                    item.setName(shown.get(pos));
                    listener.onItemSelect(pos, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /**
     * The item view is the TextView itself, so no layout is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;

        ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            tv_name = itemView;
        }
    }

    /**
     * The position given is an index into the filtered rows, and it matches item's name at the
     * time of the tap.
     */
    public interface ContractListener {
        void onItemSelect(int position, AreaBean item);
    }
}
