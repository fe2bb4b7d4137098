/*
 * Feeds a RecyclerView with up to twelve timer cells plus a trailing add tile, which appears only
 * while the list holds fewer than twelve timers. onBindViewHolder formats each TimerBean as a
 * clock string and a tag label, then paints one of three looks and wires the click handlers that
 * belong to that look. The handlers share the fields selectIndex, addSelected and isShowDelete
 * with the binding code: a tap selects a row, a long press selects it in delete mode, and the add
 * tile clears any selection. Each user action is reported through TimerListener with the holder's
 * current adapter position. Only the add tile triggers its own redraw, so other changes appear
 * after the owner refreshes the adapter.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.TimerBean;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<TimerBean> timers;
    /**
     * View type returned for the add tile; timer rows use 0.
     */
    private final int ADDTYPE = 1;
    private TimerListener listener;
    /**
     * Adapter position of the selected timer row, or -1 when none is selected; the row click and
     * long-press handlers set it, and the add tile, delete and time-tap handlers reset it to -1.
     */
    private int selectIndex = -1;
    /**
     * True while the add tile is highlighted; only the add tile's click sets it, and every
     * timer-row action clears it.
     */
    private boolean addSelected = false;
    /**
     * Delete mode applies only to the row at selectIndex; a long press turns it on, while a plain
     * tap, a delete or a time tap turns it off.
     */
    private boolean isShowDelete;

    public TimerAdapter(Context context, List<TimerBean> timers) {
        this.context = context;
        this.timers = timers;

    }


    /**
     * Only stores the index and makes no notify call, so the caller must refresh the rows before
     * the new highlight shows; -1 clears the selection.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Read on the next bind of the row at selectIndex; no redraw is triggered here.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }


    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public boolean isAddSelected() {
        return addSelected;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile sits at index timers.size() while fewer than twelve timers exist; with
        // twelve or more, every position is a timer row. Example: five timers give rows at
        // positions 0 to 4 and the add tile at position 5, and a null list yields a single add
        // tile.
        if (timers == null) {
            return ADDTYPE;
        } else {
            if (timers.size() < 12) {
                if (position == timers.size()) {
                    return ADDTYPE;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ADDTYPE) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_add_item, null));
        } else {
            return new TimerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timer_item, null));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimerViewHolder) {
            final TimerBean timerBean = timers.get(position);
            TimerViewHolder timerViewHolder = (TimerViewHolder) holder;
            // The typeface is set on every bind because holders are reused across rows.
            timerViewHolder.tv_time.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
            String time = "";
            int hour = timerBean.getHour();
            int min = timerBean.getMin();
            int sec = timerBean.getSec();
            // Hours are shown only when nonzero, and the text shrinks to fit the longer string.
            // Each field below 10 gets a leading zero, and larger values are appended as they are.
            // Example: 0h 7m 5s gives "07:05" at 19.2 sp, while 1h 30m 0s gives "01:30:00" at 14.4
            // sp.
            if (hour == 0) {
                timerViewHolder.tv_time.setTextSize(19.2f);
            } else {
                timerViewHolder.tv_time.setTextSize(14.4f);
                if (hour > 9) {
                    time = time + hour + ":";
                } else {
                    time = time + "0" + hour + ":";
                }
            }

            if (min > 9) {
                time = time + min + ":";
            } else {
                time = time + "0" + min + ":";
            }

            if (sec > 9) {
                time = time + sec;
            } else {
                time = time + "0" + sec;
            }
            timerViewHolder.tv_time.setText(time);
            String tag = timerBean.getTag();
            if (tag != null) {
                // Tags starting with "#id_" name a built-in label: the rest of the string, such as
                // "tag3", selects one of the localized strings app_timer_tag1 to app_timer_tag10.
                if (tag.startsWith("#id_")) {
                    String key = tag.substring(4);
                    switch (key) {
                        case "tag1":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag1));
                            break;
                        case "tag2":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag2));
                            break;
                        case "tag3":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag3));
                            break;
                        case "tag4":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag4));
                            break;
                        case "tag5":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag5));
                            break;
                        case "tag6":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag6));
                            break;
                        case "tag7":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag7));
                            break;
                        case "tag8":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag8));
                            break;
                        case "tag9":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag9));
                            break;
                        case "tag10":
                            timerViewHolder.tv_tag.setText(context.getString(R.string.app_timer_tag10));
                            break;
                        // An unknown key falls back to the raw tag with its prefix, so "#id_tag11"
                        // is displayed as "#id_tag11".
                        default:
                            timerViewHolder.tv_tag.setText(tag);
                            break;
                    }
                } else {
                    timerViewHolder.tv_tag.setText(tag);
                }

            } else {
                // Set explicitly so that a recycled holder does not keep the previous row's tag.
                timerViewHolder.tv_tag.setText("");
            }
            // Three visual states: selected with delete mode (delete button, grey tag), selected
            // (highlighted time), and unselected. Tag and time listeners set in delete mode are
            // cleared in the other states, since holders are recycled.
            if (position == selectIndex) {
                if (isShowDelete) {
                    timerViewHolder.ib_delete.setVisibility(View.VISIBLE);
                    SkinManager.get().setViewBackground(timerViewHolder.tv_tag, R.drawable.sp_tag_grag);
                    SkinManager.get().setViewBackground(timerViewHolder.rl_time, R.drawable.sp_time_normal);

                    // Resets all three selection flags before reporting, so the next bind draws no
                    // row as selected. The adapter itself neither removes the timer nor notifies
                    // any change.
                    timerViewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectIndex = -1;
                            addSelected = false;
                            isShowDelete = false;
                            if (listener != null) {
                                listener.onDelete(holder.getAdapterPosition());
                            }
                        }
                    });

                    // Tapping the tag in delete mode reports onEditTag for this row and leaves the
                    // selection flags as they are.
                    timerViewHolder.tv_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onEditTag(holder.getAdapterPosition());
                            }
                        }
                    });

                    // Tapping the time area leaves delete mode and clears the selection, then
                    // reports onResume for this row.
                    timerViewHolder.rl_time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectIndex = -1;
                            addSelected = false;
                            isShowDelete = false;
                            if (listener != null) {
                                listener.onResume(holder.getAdapterPosition());
                            }
                        }
                    });
                } else {
                    timerViewHolder.ib_delete.setVisibility(View.INVISIBLE);
                    SkinManager.get().setViewBackground(timerViewHolder.tv_tag, R.drawable.sp_tag_white);
                    SkinManager.get().setViewBackground(timerViewHolder.rl_time, R.drawable.sp_time_selected);
                    timerViewHolder.tv_tag.setOnClickListener(null);
                    timerViewHolder.tv_tag.setClickable(false);
                    timerViewHolder.rl_time.setOnClickListener(null);
                    timerViewHolder.rl_time.setClickable(false);


                    // A tap on the already selected row keeps it selected but leaves delete mode;
                    // the change is drawn only when the row is rebound.
                    timerViewHolder.rl_timer_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSelected = false;
                            selectIndex = holder.getAdapterPosition();
                            isShowDelete = false;
                            if (listener != null) {
                                listener.onSelected(holder.getAdapterPosition());
                            }
                        }
                    });

                    // A long press on the selected row switches it into delete mode.
                    timerViewHolder.rl_timer_item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            selectIndex = holder.getAdapterPosition();
                            addSelected = false;
                            isShowDelete = true;
                            if (listener != null) {
                                listener.onLongClick(holder.getAdapterPosition());
                            }
                            // Returning true consumes the long press, so no normal click follows
                            // that would reset isShowDelete to false.
                            return true;
                        }
                    });
                }
            } else {
                timerViewHolder.ib_delete.setVisibility(View.INVISIBLE);
                SkinManager.get().setViewBackground(timerViewHolder.tv_tag, R.drawable.sp_tag_white);
                SkinManager.get().setViewBackground(timerViewHolder.rl_time, R.drawable.sp_time_normal);
                timerViewHolder.tv_tag.setOnClickListener(null);
                timerViewHolder.tv_tag.setClickable(false);
                timerViewHolder.rl_time.setOnClickListener(null);
                timerViewHolder.rl_time.setClickable(false);


                // Tapping an unselected row makes it the selection; no notify call is made for the
                // old or the new row here.
                timerViewHolder.rl_timer_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSelected = false;
                        selectIndex = holder.getAdapterPosition();
                        isShowDelete = false;
                        if (listener != null) {
                            listener.onSelected(holder.getAdapterPosition());
                        }
                    }
                });

                // A long press both selects the row and enters delete mode, consuming the press
                // just as the selected-row handler does.
                timerViewHolder.rl_timer_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectIndex = holder.getAdapterPosition();
                        addSelected = false;
                        isShowDelete = true;
                        if (listener != null) {
                            listener.onLongClick(holder.getAdapterPosition());
                        }
                        return true;
                    }
                });
            }
        } else if (holder instanceof AddViewHolder) {
            // The add tile's background is highlighted only while addSelected is true.
            if (addSelected) {
                SkinManager.get().setViewBackground(((AddViewHolder) holder).rl_add, R.drawable.sp_time_selected);
            } else {
                SkinManager.get().setViewBackground(((AddViewHolder) holder).rl_add, R.drawable.sp_time_normal);
            }

            ((AddViewHolder) holder).rl_add_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectIndex != -1) {
                        notifyItemChanged(selectIndex);
                    }
                    selectIndex = -1;
                    addSelected = true;
                    notifyItemChanged(holder.getAdapterPosition());
                    if (listener != null) {
                        listener.onAdd();
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Matches getItemViewType: a null list shows only the add tile, fewer than twelve timers
        // get one extra slot for it, and twelve or more are capped at twelve rows, so timers past
        // index 11 are not shown. Example: 3 timers give 4 items, and 15 timers give 12.
        if (timers == null) {
            return 1;
        } else {
            if (timers.size() < 12) {
                return timers.size() + 1;
            } else {
                return 12;
            }
        }
    }

    /**
     * Views of one timer row; rl_timer_item takes the tap and the long press, while rl_time,
     * tv_tag and ib_delete respond only in delete mode, since their listeners are cleared or the
     * button is hidden otherwise.
     */
    private class TimerViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_timer_item;
        private final RelativeLayout rl_time;
        private final TextView tv_time;
        private final ImageButton ib_delete;
        private final TextView tv_tag;

        public TimerViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_timer_item = itemView.findViewById(R.id.rl_timer_item);
            rl_time = itemView.findViewById(R.id.rl_time);
            tv_time = itemView.findViewById(R.id.tv_time);
            ib_delete = itemView.findViewById(R.id.ib_delete);
            tv_tag = itemView.findViewById(R.id.tv_tag);
        }
    }


    /**
     * Views of the add tile; rl_add carries the highlight background and rl_add_item takes the
     * click.
     */
    private class AddViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_add_item;
        private final RelativeLayout rl_add;
        private final ImageView iv_add;
        private final TextView tv_add;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_add_item = itemView.findViewById(R.id.rl_add_item);
            rl_add = itemView.findViewById(R.id.rl_add);
            iv_add = itemView.findViewById(R.id.iv_add);
            tv_add = itemView.findViewById(R.id.tv_add);
        }
    }


    /**
     * Callbacks for user actions; each method with a pos argument receives the holder's adapter
     * position at the moment of the event, and onAdd takes none.
     */
    public interface TimerListener {
        void onSelected(int pos);

        void onAdd();

        void onLongClick(int pos);

        void onDelete(int pos);

        void onEditTag(int pos);

        void onResume(int pos);
    }
}
