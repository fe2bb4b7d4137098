/*
 * Edits the saved list of SOS contacts and sends it to a paired device. The list lives in
 * selectedList. It is loaded from SpUtil as Gson JSON, written back after each add, drag or
 * delete, and shown through an AddressBookAdapter1 that holds the same list object. Adding reads
 * the phone's contacts on a worker thread, drops repeated numbers and names, and opens
 * AddressBookSelectActivity, whose result replaces the list. Sending goes header first, then one
 * record per contact; each next record is queued through MyHandler only after the device answers
 * with state 2, under a 30-second timeout, and while isSendBook is 1 both back actions are
 * refused.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.acmenxd.recyclerview.adapter.SimpleAdapter;
import com.acmenxd.recyclerview.adapter.SimpleSwipeMenuAdapter;
import com.acmenxd.recyclerview.delegate.ViewHolder;
import com.acmenxd.recyclerview.listener.ItemDragCallback;
import com.acmenxd.recyclerview.listener.OnSwipeMenuListener;
import com.acmenxd.recyclerview.listener.RecyclerItemListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.model.SendAddressBook;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.SOSNumberToDeviceListener;
import com.eltavel.fitup.setup.adapter.AddressBookAdapter1;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.ProgressButton;
import com.wind.me.xskinloader.SkinManager;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SOS编辑界面
 */
public class SOSNumberActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "SOSNumberActivity";
    /**
     * Theme index from SpUtil, read again before each recolor. Values 0 and 1 map to the same
     * colors and 2 to the dark set; any other value leaves the button colors as they were.
     */
    private int theme = 0;
    private int isSendBook = 0;//是否正在发送通讯录 0-表示未发送 1-表示发送中
    /**
     * Percentage last written to btn_to_device during a transfer, from 0 to 100. sendSuccess
     * prints it, and both end paths set it back to 0.
     */
    private int progress = 0;
    /**
     * Transfer cursor: during a send it counts the contacts the device has acknowledged, which is
     * also the position of the next contact to queue. The button path and a success reset set it
     * to 0. A timeout sets it to -1, which makes the next state-2 reply restart the whole
     * transfer.
     */
    private int index;
    private RelativeLayout rl_add_addressBook;//添加联系人布局
    private Button btn_add_addressBook;//添加联系人

    private RelativeLayout rl_content;//通讯录布局
    private ImageButton ib_back;//返回
    private ImageButton ib_add_book;//添加联系人
    private SwipeRecyclerView rcy_address_book;//联系人
    private AddressBookAdapter1 addressBookAdapter;//地址薄数据适配器

    private ConfirmDialog tipDialogPro;//提示
    private ConfirmDialog2 tipDialog;
    private ConfirmDialog2 tipDialogDel;
    /**
     * Every phone contact from the last query, with repeated numbers and names removed. It is
     * created lazily, cleared at the start of each query, then handed to the selection screen.
     */
    private List<Contract> contracts;
    /**
     * Chosen SOS contacts, in the order they are saved and sent. The adapter holds this same
     * object, so in-place changes need only a notify call; replacing the reference needs a new
     * adapter.
     */
    private List<Contract> selectedList;
    private ProgressButton btn_to_device;//传输到设备

    /**
     * Runs delayed steps on the thread that created it, which is the UI thread because initData
     * builds it there. The WeakReference lets the activity be collected while messages wait, and a
     * collected activity turns a message into a no-op. Codes: 1 opens the selection screen, 2
     * starts the contact records, 3 sends the record in msg.obj, 4 is the timeout, and 5 and 6 are
     * the two success steps.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SOSNumberActivity> reference;

        public MyHandler(SOSNumberActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SOSNumberActivity activity = reference.get();
            if (activity != null) {
                // Posted by QuerContract from the worker thread, so the selection screen is opened
                // from the UI thread.
                if (msg.what == 1) {
                    activity.toSelectAddressBook();
                } else if (msg.what == 2) {//延迟启动传输
                    activity.startSendAddressBookData();
                } else if (msg.what == 3) {//延迟发送通讯录
                    activity.sendAddressBookToDevice((SendAddressBook) msg.obj);
                } else if (msg.what == 4) {//超时失败
                    activity.sendFail();
                } else if (msg.what == 5) {
                    activity.sendSuccess();
                } else if (msg.what == 6) {
                    activity.sendSuccessUpdate();
                }
            }
        }
    }

    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_number);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: initView finds the views that initData configures, and initData creates
        // addressBookAdapter, on which addListener registers a listener.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_add_book = findViewById(R.id.ib_add_book);
        rcy_address_book = findViewById(R.id.rcy_address_book);

        btn_add_addressBook = findViewById(R.id.btn_add_addressBook);
        rl_add_addressBook = findViewById(R.id.rl_add_addressBook);
        rl_content = findViewById(R.id.rl_content);
        btn_to_device = findViewById(R.id.btn_to_device);
    }

    private void initData() {
        // Created before anything can post to it; each delayed transfer step and the end of the
        // contact query go through it.
        handler = new MyHandler(SOSNumberActivity.this);
        selectedList = new ArrayList<>();
        theme = SpUtil.getSelectTheme(this);
        // Saved list as Gson JSON. When nothing is saved, selectedList stays the empty ArrayList
        // created above, so size() below still has a list to read.
        String sosNumberStr = SpUtil.getSOSNumberToDis(this);
        Logger.d(this, tag, "sosNumberStr=" + sosNumberStr);
        if (!TextUtils.isEmpty(sosNumberStr)) {
            Gson gson = new Gson();
            selectedList = gson.fromJson(sosNumberStr,
                    new TypeToken<List<Contract>>() {
                    }.getType());
        }
        // Chooses between the empty-state add layout and the list, based on the size of the list
        // just loaded.
        changeAddButton();
        rcy_address_book.setLayoutManager(new LinearLayoutManager(SOSNumberActivity.this));
        rcy_address_book.setItemAnimator(new DefaultItemAnimator());

        // 设置拖拽和侧滑的监听：
        // 设置长按拖动。
        rcy_address_book.setLongPressDragEnabled(true);
        // 关闭侧滑。
        rcy_address_book.setItemViewSwipeEnabled(false);
        // 设置菜单创造者：
        rcy_address_book.setSwipeMenuCreator(menuCreator);
        // - 菜单点击监听。
        rcy_address_book.setOnItemMenuClickListener(menuClickListener);
        rcy_address_book.setOnItemStateChangedListener(changedListener);
        rcy_address_book.setOnItemMoveListener(moveListener);
        // Each later swap, remove or clear on selectedList is followed by a notify call on this
        // adapter, not by building a new one.
        addressBookAdapter = new AddressBookAdapter1(SOSNumberActivity.this, selectedList, true);
        rcy_address_book.setAdapter(addressBookAdapter);
        setProgressButtonColor();
    }

    /**
     * 设置发送进度按钮主题颜色
     */
    private void setProgressButtonColor() {
        // Idle colors: button, progress and background each get one color per theme.
        // updateBtnState instead gives button and background a separate _bg color during a
        // transfer. Called at start and after each transfer ends, whether it succeeded or failed.
        theme = SpUtil.getSelectTheme(this);
        Logger.d(this, tag, "theme=" + theme);
        if (theme == 0) {
            btn_to_device.setButtonColor(getResources().getColor(R.color.address_to_device));
            btn_to_device.setProgressColor(getResources().getColor(R.color.address_to_device));
            btn_to_device.setBgColor(getResources().getColor(R.color.address_to_device));
        } else if (theme == 1) {
            btn_to_device.setButtonColor(getResources().getColor(R.color.address_to_device));
            btn_to_device.setProgressColor(getResources().getColor(R.color.address_to_device));
            btn_to_device.setBgColor(getResources().getColor(R.color.address_to_device));
        } else if (theme == 2) {
            btn_to_device.setButtonColor(getResources().getColor(R.color.address_to_device_dark));
            btn_to_device.setProgressColor(getResources().getColor(R.color.address_to_device_dark));
            btn_to_device.setBgColor(getResources().getColor(R.color.address_to_device_dark));
        }
    }

    private void changeAddButton() {
        // Any contact shows the list and the send button; an empty list hides both and shows the
        // add layout. Called after each change to the list's size.
        if (selectedList.size() > 0) {
            //有数据
            rl_add_addressBook.setVisibility(View.GONE);
            rl_content.setVisibility(View.VISIBLE);
            btn_to_device.setVisibility(View.VISIBLE);
        } else {
            rl_add_addressBook.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.GONE);
            btn_to_device.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a plain adapter and a swipe-menu adapter over selectedList and installs the
     * swipe-menu one on rcy_address_book. It then attaches a drag callback that raises a held row
     * to translationZ 10 and lowers it to 0 on release.
     */
    private void setRecyclerListener() {
        // 单一类型的数据适配器：
        SimpleAdapter<Contract> adapter = new SimpleAdapter<Contract>(R.layout.view_address_book_item, selectedList) {
            @Override
            public void convert(ViewHolder holder, final Contract cmd, int position) {
                TextView tv_abName = holder.getView(R.id.tv_abName);
                TextView tv_abNumber = holder.getView(R.id.tv_abNumber);
                tv_abName.setText(cmd.getName());
                tv_abNumber.setText(cmd.getPhone());
            }
        };

        SimpleSwipeMenuAdapter<Contract> rightMenuAdapter = new SimpleSwipeMenuAdapter<Contract>(R.layout.view_address_book_item, selectedList, new OnSwipeMenuListener() {
            @Override
            public int[] getLeftMenuLayoutIds(int i) {
                return null;
            }

            @Override
            public int[] getRightMenuLayoutIds(int i) {
                // Index 0 holds the menu layout resource and index 1 the id of btn_delete, the id
                // that onMenuItemClick compares against.
                int[] ids = new int[2];
                ids[0] = R.layout.view_address_book_item_menu;
                ids[1] = R.id.btn_delete;
                return ids;
            }

            @Override
            public boolean onMenuItemClick(int position, int id, int direction) {
                if (id == R.id.btn_delete) {
                    Logger.d(SOSNumberActivity.this, tag, "position=" + position + "\tdirection=" + direction);
                    return true;
                }
                return true;
            }
        }) {
            @Override
            public void convert(ViewHolder holder, final Contract cmd, int position) {
                TextView tv_abName = holder.getView(R.id.tv_abName);
                TextView tv_abNumber = holder.getView(R.id.tv_abNumber);
                tv_abName.setText(cmd.getName());
                tv_abNumber.setText(cmd.getPhone());
            }
        };
        rcy_address_book.setAdapter(rightMenuAdapter);


        // 实现拖拽和侧滑的监听：
        RecyclerItemListener itemListener = new RecyclerItemListener(rcy_address_book);
        itemListener.setItemDragCallback(new ItemDragCallback() {
            @Override
            public boolean onTransformCheck(RecyclerView.ViewHolder holder, int position) {
                Logger.d(SOSNumberActivity.this, tag, "onTransformCheck");
                return super.onTransformCheck(holder, position);
            }

            @Override
            public boolean onTransformData(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder dstHolder, int fromPosition, int toPosition, int action, int state) {
                Logger.d(SOSNumberActivity.this, tag, "onTransformData");
                return true;
            }

            @Override
            public boolean onTransformToCheck(RecyclerView.ViewHolder holder, int position) {
                Logger.d(SOSNumberActivity.this, tag, "onTransformToCheck");
                return super.onTransformToCheck(holder, position);
            }

            @Override
            protected int getDragFlags() {
                Logger.d(SOSNumberActivity.this, tag, "getDragFlags");
                return super.getDragFlags();
            }

            @Override
            public void onSelectedStart(RecyclerView.ViewHolder holder) {
                Logger.d(SOSNumberActivity.this, tag, "onSelectedStart");
                holder.itemView.setTranslationZ(10);
            }

            @Override
            public void onSelectedEnd(RecyclerView.ViewHolder holder) {
                Logger.d(SOSNumberActivity.this, tag, "onSelectedEnd");
                holder.itemView.setTranslationZ(0);
            }
        });
    }

    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // Each row gets one right-side delete item, as wide as swipe_menu_width and filling
            // the row's height. Clicks on it reach menuClickListener with RIGHT_DIRECTION.
            int width = getResources().getDimensionPixelSize(R.dimen.swipe_menu_width);
            SwipeMenuItem deleteItem = new SwipeMenuItem(SOSNumberActivity.this).
                    setBackground(R.color.nor_cl_setting_delete_bg).
                            setText(R.string.app_delete).
                            setTextColor(Color.WHITE).
                            setTextSize(17).
                            setTextTypeface(Typeface.DEFAULT_BOLD).
                            setWidth(width).
                            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    /**
     * Item的点击监听。
     */
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // Closes the swiped menu first, so the row returns to rest whether or not it is then
            // removed.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int position = menuBridge.getPosition();
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                Logger.d(SOSNumberActivity.this, tag, "点击删除--" + position);
                if (selectedList != null && selectedList.size() > 0) {
                    // The last contact is not removed here; the dialog chooses between clearing
                    // the list locally and first sending the device a header. notifyDataSetChanged
                    // rebinds the rows without changing the data.
                    if (selectedList.size() == 1) {
                        addressBookAdapter.notifyDataSetChanged();
                        showDelDialog();
                    } else {
                        // Removes by adapterPosition; the bridge position read above is only
                        // logged. The shorter list is saved at once, so the stored order matches
                        // the screen.
                        selectedList.remove(adapterPosition);
                        SpUtil.setSOSNumberToDis(SOSNumberActivity.this, new Gson().toJson(selectedList));
                        addressBookAdapter.notifyDataSetChanged();
                        changeAddButton();
                    }
                }
            }
        }
    };
    private OnItemStateChangedListener changedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // 拖拽开始的时候状态是ItemTouchHelper.ACTION_STATE_DRAG，结束的时候状态是ItemTouchHelper.ACTION_STATE_IDLE。
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                Logger.d(SOSNumberActivity.this, tag, "拖拽");
                // The cast requires rows built by AddressBookAdapter1. Raising the card and hiding
                // view_item mark the row being dragged.
                AddressBookAdapter1.ItemViewHolder holder = (AddressBookAdapter1.ItemViewHolder) viewHolder;
                // 拖拽的时候给个阴影，更有立体感。
                holder.cv_item.setCardElevation(10.f);
                holder.view_item.setVisibility(View.GONE);
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // 在手指松开的时候还原，撤销阴影。
                Logger.d(SOSNumberActivity.this, tag, "手指松开");
                AddressBookAdapter1.ItemViewHolder holder = (AddressBookAdapter1.ItemViewHolder) viewHolder;
                holder.cv_item.setCardElevation(0.f);
                holder.view_item.setVisibility(View.VISIBLE);
                // Rebinds all rows once the drag ends; moveListener has already swapped and saved
                // the data step by step.
                addressBookAdapter.notifyDataSetChanged();
            } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                Logger.d(SOSNumberActivity.this, tag, "滑动删除");
            }
        }
    };
    private OnItemMoveListener moveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                // 不是同一种ViewType不可以移动。
                return false;
            }
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();

            // When the helper reports a drag from row 0 to row 2 as two steps, swap(0,1) then
            // swap(1,2) turn [A, B, C] into [B, C, A]. The list is saved after every step.
            Collections.swap(selectedList, fromPosition, toPosition);
            addressBookAdapter.notifyItemMoved(fromPosition, toPosition);
            SpUtil.setSOSNumberToDis(SOSNumberActivity.this, new Gson().toJson(selectedList));
            return true;// 返回true表示处理了移动。
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // 当某个Item被滑动删除的时候：
        }
    };

    /**
     * Attaches a separate ItemTouchHelper. Its callback picks drag and swipe directions from the
     * layout orientation, allows long-press drag but no swipe, swaps and saves selectedList on
     * each move, and tints a dragged row.
     */
    private void onLongClick() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int drag = 0;
                int swipe = 0;
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int orientation = ((LinearLayoutManager) manager).getOrientation();
                    // 如果是横向布局
                    if (orientation == LinearLayoutManager.HORIZONTAL) {
                        // 左右可以拖动。
                        drag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        // 上下可以刷动。
                        swipe = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    } else {
                        // 纵向的
                        // 上下可以拖动
                        drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        // 左右可以刷动。
                        swipe = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    }
                } else if (manager instanceof GridLayoutManager) {
                    // 网格布局四个方向都可以拖动

                    int orientation = ((LinearLayoutManager) manager).getOrientation();
                    if (orientation == LinearLayoutManager.HORIZONTAL) {
                        drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        swipe = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    } else {
                        drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        swipe = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    }
                }
                // Lifts the row each time flags are requested; clearView sets translationZ back to
                // 0.
                viewHolder.itemView.setTranslationZ(15);
                Logger.d(SOSNumberActivity.this, tag, "getMovementFlags drag=" + drag + "\tswip=" + swipe);
                return makeMovementFlags(drag, swipe);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                Logger.d(SOSNumberActivity.this, tag, "onMove position=" + viewHolder.getAdapterPosition() + "\ttargetPosition=" + target.getAdapterPosition());
                addressBookAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Notifies before swapping, using the holders' current adapter positions for both
                // calls, then saves the new order.
                Collections.swap(selectedList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                SpUtil.setSOSNumberToDis(SOSNumberActivity.this, new Gson().toJson(selectedList));
                return true;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // 只在侧滑的时候才褪色
                    float alpha = 1;
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        if (((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                            // 如果是横向的布局
                            alpha = 1 - Math.abs(dY) / viewHolder.itemView.getHeight();
                        } else if (((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL) {
                            // The alpha drops linearly with distance, so at a dX of half the row
                            // width the row is drawn at 0.5 opacity.
                            alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                        }
                    }
                    viewHolder.itemView.setAlpha(alpha);
                }
                Logger.d(SOSNumberActivity.this, tag, "onChildDraw dx=" + dX + "\tdy=" + dY + "\tactionState=" + actionState + "\tisCurrentlyActive=" + isCurrentlyActive);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                Logger.d(SOSNumberActivity.this, tag, "onChildDrawOver dx=" + dX + "\tdy=" + dY + "\tactionState=" + actionState + "\tisCurrent=" + isCurrentlyActive);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Logger.d(SOSNumberActivity.this, tag, "onSwiped position=" + viewHolder.getAdapterPosition() + "\tdirection=" + direction);
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                Logger.d(SOSNumberActivity.this, tag, "canDropOver");
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                Logger.d(SOSNumberActivity.this, tag, "onSelectedChanged actionState=" + actionState + "\tscrollState=" + rcy_address_book.getScrollState());

                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#3F51B5"));
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                Logger.d(SOSNumberActivity.this, tag, "clearView");
                viewHolder.itemView.setTranslationZ(0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // 允许长按拖拽。
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // 不允许侧滑。
                return false;
            }
        };

        // Attaching the helper is what makes the callback above act on rcy_address_book.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rcy_address_book);

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_add_addressBook.setOnClickListener(this);
        ib_add_book.setOnClickListener(this);
        btn_to_device.setOnClickListener(this);
        // Same deletion rule as the swipe menu: a list of two or more loses the row and is saved
        // at once, while a single remaining contact goes to showDelDialog.
        addressBookAdapter.setListener(new AddressBookAdapter1.OnItemOptLister() {
            @Override
            public void onItemDelete(int position) {
                Logger.d(SOSNumberActivity.this, tag, "position=" + position);
                if (selectedList != null && selectedList.size() > 0) {
                    if (selectedList.size() == 1) {
                        addressBookAdapter.notifyDataSetChanged();
                        showDelDialog();
                    } else {
                        selectedList.remove(position);
                        SpUtil.setSOSNumberToDis(SOSNumberActivity.this, new Gson().toJson(selectedList));
                        addressBookAdapter.notifyDataSetChanged();
                        changeAddButton();
                    }
                }
            }

            @Override
            public void onItemClick(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_addressBook://添加联系人
            case R.id.ib_add_book://添加联系人
                // Below Android 6.0 permissions are granted at install, so the query starts
                // directly. From 6.0 on, a missing READ_CONTACTS permission first shows an
                // explanation dialog before any system prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        showTipDialog();
                    } else {
                        queryContract();
                    }
                } else {
                    queryContract();
                }

                break;
            case R.id.btn_to_device://传输到设备
                // An empty list sends nothing and leaves the button as it is.
                if (selectedList.size() > 0) {
                    isSendBook = 1;
                    index = 0;
                    // Disabled for the whole transfer so a second tap cannot start another one;
                    // sendFail and sendSuccessUpdate enable it again.
                    btn_to_device.setEnabled(false);
                    updateBtnState();
                    updateProText(0);
                    SendAddressBook sendAddressBook = new SendAddressBook();
                    sendAddressBook.setSendState(0);
                    sendAddressBook.setAddressLen(selectedList.size());
                    // Header first: sendState 0 with the number of contacts. Contact records
                    // follow from message 2 one second later. Message 4 fails the transfer after
                    // 30 seconds unless sendSuccessUpdate removes it first.
                    sendAddressBookToDevice(sendAddressBook);
                    handler.sendEmptyMessageDelayed(2, 1000);
                    handler.sendEmptyMessageDelayed(4, 30000);
                }
                break;
            case R.id.ib_back:
                // Leaving is refused while a transfer runs, matching onKeyDown for the hardware
                // back key.
                if (isSendBook == 0) {
                    finish();
                } else if (isSendBook == 1) {
                    showInfoToast(getString(R.string.app_is_sync));
                }
                break;
            default:
                break;
        }
    }

    private void sendAddressBookToDevice(SendAddressBook sendAddressBook) {
        // Each call registers a new listener, but all of them read and write the shared index,
        // progress and isSendBook fields, so the transfer position lives in the activity. Only
        // state 2 is acted on; other states are just logged.
        UkOptManager.getInstance(SOSNumberActivity.this).setSOSNumberToDevice(sendAddressBook, new SOSNumberToDeviceListener() {
            @Override
            public void onDeviceRsp(int state) {
                Logger.d(SOSNumberActivity.this, tag, "sendAddressBookToDevice state=" + state);
                if (state == 2) {
                    // A reply that arrives after a timeout failure restarts the transfer from the
                    // header. This path queues message 2 but no new timeout message.
                    if (index == -1) {
                        Logger.d(SOSNumberActivity.this, tag, "sendAddressBookToDevice state11111=" + state);
                        isSendBook = 1;
                        index = 0;
                        btn_to_device.setEnabled(false);
                        updateBtnState();
                        updateProText(0);
                        SendAddressBook sendAddressBook = new SendAddressBook();
                        sendAddressBook.setSendState(0);
                        sendAddressBook.setAddressLen(selectedList.size());
                        sendAddressBookToDevice(sendAddressBook);
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        Logger.d(SOSNumberActivity.this, tag, "sendAddressBookToDevice state2222=" + state);
                        // A header acknowledgement that arrives before contact 0 has gone out is
                        // not counted; contact 0's own acknowledgement moves the transfer on.
                        if (index == 0 && (handler.hasMessages(2) || handler.hasMessages(3))) {
                            return;
                        }
                        // Counts the record just acknowledged. With 4 contacts, the replies move
                        // index to 1, 2 and 3, each queuing that contact; the fourth reply reaches
                        // 4 and finishes.
                        index = index + 1;
                        // Per-contact step: 10/size cut down to one decimal, then multiplied by 10
                        // and by index. With 4 contacts the step is 2.5, giving 25, 50 and 75.
                        // With 3 it is 3.3, giving 33 and 66, and the last reply sets exactly 100.
                        float result = 10f / selectedList.size();
                        BigDecimal bg = new BigDecimal(result);
                        if (index < selectedList.size()) {
                            progress = (int) (bg.setScale(1, BigDecimal.ROUND_DOWN).floatValue() * 10 * index);
                            updateProText(progress);
                            SendAddressBook sendAddressBooks = new SendAddressBook();
                            sendAddressBooks.setSendState(2);
                            sendAddressBooks.setAddressName(selectedList.get(index).getName());
                            sendAddressBooks.setAddressPhone(selectedList.get(index).getPhone());
                            Message message = new Message();
                            message.what = 3;
                            message.obj = sendAddressBooks;
                            // The half-second delay paces the records; message 3 calls back into
                            // this method with the record.
                            handler.sendMessageDelayed(message, 500);
                        } else if (index >= selectedList.size()) {
                            progress = 100;
                            updateProText(progress);
                            handler.sendEmptyMessageDelayed(5, 500);
                        }
                    }
                }
            }
        });
    }

    private void startSendAddressBookData() {
        // Runs from message 2, one second after the header, and queues contact 0 another half
        // second later.
        if (selectedList.size() > 0) {
            SendAddressBook sendAddressBooks = new SendAddressBook();
            sendAddressBooks.setSendState(2);
            sendAddressBooks.setAddressName(selectedList.get(0).getName());
            sendAddressBooks.setAddressPhone(selectedList.get(0).getPhone());
            Message message = new Message();
            message.what = 3;
            message.obj = sendAddressBooks;
            handler.sendMessageDelayed(message, 500);
        }
    }

    private void sendFail() {
        isSendBook = 0;
        // Marks the transfer as failed, so a late state-2 reply restarts it instead of advancing
        // it. The button is enabled again and given idle colors, text and zero progress.
        index = -1;
        btn_to_device.setEnabled(true);
        showInfoToast(getResources().getString(R.string.app_address_book_to_device4));
        setProgressButtonColor();
        btn_to_device.setText(getResources().getString(R.string.app_address_book_to_device1));
        progress = 0;
        btn_to_device.setProgress(progress);
        btn_to_device.reset();

    }

    private void sendSuccess() {
        btn_to_device.setText(getResources().getString(R.string.app_address_book_to_device3, getResources().getString(R.string.app_percent_pre) + progress + getResources().getString(R.string.app_percent_suf)));
        // Keeps the final percentage on screen for one second before message 6 resets the button.
        handler.sendEmptyMessageDelayed(6, 1000);
    }

    private void sendSuccessUpdate() {
        isSendBook = 0;
        index = 0;
        btn_to_device.setEnabled(true);
        showSuccessToast(getResources().getString(R.string.app_address_book_to_device5));
        setProgressButtonColor();
        btn_to_device.setText(getResources().getString(R.string.app_address_book_to_device1));
        progress = 0;
        // The bar is shown full before reset() returns the button to idle; the progress field is
        // already 0 for the next transfer.
        btn_to_device.setProgress(100);
        btn_to_device.reset();
        // Drops the pending 30-second timeout so it cannot report a failure after this success.
        handler.removeMessages(4);
    }

    private void updateBtnState() {
        // Transfer colors: button and background get the _bg variant and the progress fill gets
        // the main color, chosen per theme as in setProgressButtonColor.
        theme = SpUtil.getSelectTheme(SOSNumberActivity.this);
        Logger.d(SOSNumberActivity.this, tag, "theme=" + theme);
        if (theme == 0) {
            btn_to_device.setButtonColor(getResources().getColor(R.color.address_to_device_bg));
            btn_to_device.setProgressColor(getResources().getColor(R.color.address_to_device));
            btn_to_device.setBgColor(getResources().getColor(R.color.address_to_device_bg));
        } else if (theme == 1) {
            btn_to_device.setButtonColor(getResources().getColor(R.color.address_to_device_bg));
            btn_to_device.setProgressColor(getResources().getColor(R.color.address_to_device));
            btn_to_device.setBgColor(getResources().getColor(R.color.address_to_device_bg));
        } else if (theme == 2) {
            btn_to_device.setButtonColor(getResources().getColor(R.color.address_to_device_dark_bg));
            btn_to_device.setProgressColor(getResources().getColor(R.color.address_to_device_dark));
            btn_to_device.setBgColor(getResources().getColor(R.color.address_to_device_dark_bg));
        }
    }

    private void updateProText(int pro) {
        btn_to_device.setProgress(pro);
        // The text is app_address_book_to_device2 filled with the number wrapped in the percent
        // prefix and suffix strings. sendSuccess uses the same wrapping with
        // app_address_book_to_device3.
        btn_to_device.setText(getResources().getString(R.string.app_address_book_to_device2, getResources().getString(R.string.app_percent_pre) + pro + getResources().getString(R.string.app_percent_suf)));
    }

    private void checkContractPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the code onRequestPermissionsResult checks before it starts
                // the query.
                ActivityCompat.requestPermissions(SOSNumberActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                queryContract();
            }
        } else {
            queryContract();
        }
    }

    /**
     * Runs the contact query off the UI thread. It holds the activity weakly and does nothing if
     * the activity is gone.
     */
    private static class QueryContractThread extends Thread {
        private final WeakReference<SOSNumberActivity> reference;

        QueryContractThread(SOSNumberActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            SOSNumberActivity activity = reference.get();
            if (activity != null) {
                activity.QuerContract();
            }
        }
    }

    private synchronized void queryContract() {
        // Shows the progress indicator that QuerContract dismisses when its scan ends. Each call
        // starts a new thread.
        showProgress("");
        new QueryContractThread(SOSNumberActivity.this).start();
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contacts request uses code 1. An empty grantResults, as from a cancelled
        // request, gets the same message as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    queryContract();
                } else {
                    //权限申请失败 提示用户打开
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                //权限申请取消 提示用户打开
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    private void showTipDialog() {
        // The dialog is built once per showing: dismissTipDialog sets the field to null, so the
        // next call builds it again.
        if (tipDialogPro == null) {
            tipDialogPro = new ConfirmDialog(this);
            tipDialogPro.setTitle(getString(R.string.app_hint));
            tipDialogPro.setContent(getString(R.string.app_address_book_tip_text));
            tipDialogPro.setNegativeOpt(getString(R.string.app_refuse), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                }
            });
            tipDialogPro.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                    // Agreeing leads to the system prompt, or straight to the query if the
                    // permission was granted in the meantime.
                    checkContractPermission();
                }
            });
        }
        tipDialogPro.show();
    }

    private void dismissTipDialog() {
        if (tipDialogPro != null) {
            tipDialogPro.dismiss();
            tipDialogPro = null;
        }
    }

    /**
     * General pre-permission dialog: disagreeing just closes it, agreeing requests the given
     * permissions with the given request code.
     */
    private void showInfoDialog(String content, final String[] permissions, final int requestCode) {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog2(this);
            tipDialog.setContent(content);
            tipDialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                }
            });
            tipDialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    ActivityCompat.requestPermissions(SOSNumberActivity.this, permissions, requestCode);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    private void showDelDialog() {
        // Shown when the last contact is deleted. Both buttons end with an empty, saved list; the
        // active one also sends the device a header before clearing.
        if (tipDialogDel == null) {
            tipDialogDel = new ConfirmDialog2(this);
            tipDialogDel.setContent(getResources().getString(R.string.app_del_book1));
            tipDialogDel.setNegativeOpt(getResources().getString(R.string.app_del_book3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDelDialog();
                    // Clears locally only; this branch sends nothing to the device.
                    selectedList.clear();
                    SpUtil.setSOSNumberToDis(SOSNumberActivity.this, new Gson().toJson(selectedList));
                    addressBookAdapter.notifyDataSetChanged();
                    changeAddButton();
                }
            });
            tipDialogDel.setActiveOpt(getResources().getString(R.string.app_del_book2), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDelDialog();
                    selectedList.clear();
                    // With one blank Contract in the list, delBookData sends a header whose length
                    // is 1.
                    selectedList.add(new Contract());
                    delBookData();
                }
            });
        }
        tipDialogDel.show();
    }

    private void dismissDelDialog() {
        if (tipDialogDel != null) {
            tipDialogDel.dismiss();
            tipDialogDel = null;
        }
    }

    private void delBookData() {
        SendAddressBook bookBeans = new SendAddressBook();
        bookBeans.setSendState(0);
        // The length comes from the list size, which is 1 when called from showDelDialog.
        bookBeans.setAddressLen(selectedList.size());
        sendDelBook(bookBeans);
    }

    private void sendDelBook(SendAddressBook sendAddressBook) {
        // The reply is ignored. The list is cleared and saved right after the call, without
        // waiting for the device.
        UkOptManager.getInstance(SOSNumberActivity.this).setSOSNumberToDevice(sendAddressBook, new SOSNumberToDeviceListener() {
            @Override
            public void onDeviceRsp(int state) {

            }
        });
        selectedList.clear();
        SpUtil.setSOSNumberToDis(this, new Gson().toJson(selectedList));
        addressBookAdapter.notifyDataSetChanged();
        changeAddButton();
    }

    /**
     * Runs on QueryContractThread. It reads every phone-number row, so a contact with several
     * numbers yields several rows. A row is kept only if its number is non-empty, is not the text
     * null, and is new after normalizing. formatList then drops repeated names, and message 1
     * opens the selection screen.
     */
    private void QuerContract() {
        //查询所有的联系人的数据
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        if (contracts == null) {
            contracts = new ArrayList<>();
        }
        contracts.clear();
        List<String> phoneList = new ArrayList<>();
        // A null cursor leaves contracts empty, but the selection screen still opens.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // 获取联系人姓名
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                //获取联系人号码
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                //过滤空的号码
                if (phoneNumber != null && !phoneNumber.isEmpty() && !phoneNumber.equalsIgnoreCase("null")) {
                    //处理手机号码中有(-)和空格字符的情况，把这些字符去掉
                    String newPhone = phoneNumber.replaceAll(" ", "");
                    // Normalizing lets formatted and plain forms match: 12 34-56 and 123456 both
                    // become 123456, and only the first one seen is kept.
                    newPhone = newPhone.replaceAll("-", "");
                    // phoneList mirrors the numbers already kept, so each row costs one linear
                    // contains check.
                    if (!phoneList.contains(newPhone)) {
                        phoneList.add(newPhone);
                        Contract contract = new Contract();
                        contract.setName(name);
                        contract.setPhone(newPhone);
                        contracts.add(contract);
                    }
                }
            }
            cursor.close();
        }
        dismissProgress();
        formatList();
        // handler was created on the UI thread, so the selection screen is started there and not
        // on this worker thread.
        handler.sendEmptyMessage(1);
    }

    /**
     * 去掉list中的相同值
     */
    private void formatList() {
        // Removes later entries whose name equals an earlier one, keeping the first. The inner
        // loop walks j downward from the end, so a removal never shifts an index that has not been
        // checked yet. For example, [A, B, A, A] becomes [A, B]. Entries without a name are kept.
        for (int i = 0; i < contracts.size() - 1; i++) {
            for (int j = contracts.size() - 1; j > i; j--) {
                if (contracts.get(j).getName() != null && contracts.get(j).getName().equals(contracts.get(i).getName())) {
                    contracts.remove(j);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result returns no data and leaves the list unchanged.
        if (data == null) {
            return;
        }
        // Result code 2 is handled as a returned selection; other codes are ignored.
        if (resultCode == 2) {
            //通讯录选择 返回
            Bundle bundle = data.getExtras();
            // Empties the old list object, which the current adapter still holds, before the
            // reference moves to the returned list.
            selectedList.clear();
            selectedList = bundle.getParcelableArrayList("selectList");
            SpUtil.setSOSNumberToDis(SOSNumberActivity.this, new Gson().toJson(selectedList));
            // A new adapter is needed because selectedList now refers to a different object than
            // the one the old adapter was built with.
            addressBookAdapter = new AddressBookAdapter1(SOSNumberActivity.this, selectedList, true);
            rcy_address_book.setAdapter(addressBookAdapter);
            changeAddButton();
        }
    }

    private void toSelectAddressBook() {
        Intent intent = new Intent(SOSNumberActivity.this, AddressBookSelectActivity.class);
        Bundle bundle = new Bundle();
        // Both casts need ArrayList instances. contracts is created as one, and selectedList is
        // either the initial ArrayList, Gson's parse of a List type, or the returned Parcelable
        // list.
        bundle.putParcelableArrayList("contracts", (ArrayList<? extends Parcelable>) contracts);
        bundle.putParcelableArrayList("selectList", (ArrayList<? extends Parcelable>) selectedList);
        // The maximum selection count is read from a string resource and must parse as an integer.
        bundle.putInt("selectMax", Integer.parseInt(getResources().getString(R.string.app_select_sos_num)));
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending step, including the timeout and queued contact records, so none of
        // them runs after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点击手机上的返回键时触发
            // Consumes the back key during a transfer, so the activity stays open until the
            // transfer succeeds or times out.
            if (isSendBook == 1) {
                showInfoToast(getString(R.string.app_is_sync));
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
