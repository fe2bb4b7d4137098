/*
 * Lists the workout records stored on the device, grouped into one section per date with the
 * newest date first, and lets the user expand a record, open its details or delete it. The records
 * are loaded and grouped on a worker thread, then posted through a main-thread Handler that
 * refills sdibs, the list the adapter reads, in place. Adapter callbacks address a record by
 * section index and by its position within that section. Deleting removes the row from the local
 * database and from the screen at once, then sends a delete request to the server without waiting
 * for or acting on the reply.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.sport.adapter.SportAdapter;
import com.eltavel.fitup.sport.adapter.SportClickListener;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.DeleteSportBean;
import com.eltavel.fitup.sport.model.SportDataItemBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportDataActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "SportDataActivity";

    private ImageButton ib_back;
    private EmptyRecyclerView rcy_sport_data;
    private RelativeLayout rl_empty;

    /**
     * Holds the date sections the adapter shows. The adapter receives this instance in initData,
     * so later loads clear and refill it rather than replacing it.
     */
    private List<SportDataItemBean> sdibs;
    private SportAdapter sportAdapter;
    /**
     * Created lazily by whichever path needs it first: the loader thread or a delete on the main
     * thread.
     */
    private SportDataDao sdd;
    private Handler handler;

    /**
     * Records the number of records in the last load that was posted. A new load is published only
     * when its count differs from this value.
     */
    private int itemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_data);

        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);



        initView();
        initData();
        addListener();
    }

    private void initView(){
        ib_back = findViewById(R.id.ib_back);
        rcy_sport_data = findViewById(R.id.rcy_sport_data);
        rl_empty = findViewById(R.id.rl_empty);
    }

    private void initData(){
        // Created here on the main thread, so messages sent from the loader thread are handled on
        // the main thread.
        handler = new MyHandler(this);
        sdibs = new ArrayList<>();
        itemCount = 0;

        rcy_sport_data.setLayoutManager(new LinearLayoutManager(this));

        sportAdapter = new SportAdapter(this,sdibs);
        sportAdapter.setListener(new SportClickListener() {
            @Override
            public void onItemShortClick(int cur,int pos) {
                // When loginType is 1, a details-view event is recorded for the current user
                // before the tap itself is handled.
                if (AppConstants.loginType == 1){
                    UserInfoResultBean uirb = UserManager.getInstance(SportDataActivity.this).getUirb();
                    DataCollectionUtils.setDataCollection(SportDataActivity.this,uirb.getUserinfo(),0, "show_sportListDetails",0);
                }

                if (cur < sdibs.size()){
                    SportDataItemBean sdib = sdibs.get(cur);
                    List<SportInfoBean> si = sdib.getSports();
                    if (pos<si.size()){
                        SportInfoBean sportInfoBean = si.get(pos);
                        sportInfoBean.setShow(!sportInfoBean.isShow());
                        si.set(pos,sportInfoBean);
                        sdib.setSports(si);
                        sdibs.set(cur,sdib);
                        sportAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemInfoClick(int cur,int pos) {
                if (AppConstants.loginType == 1){
                    UserInfoResultBean uirb = UserManager.getInstance(SportDataActivity.this).getUirb();
                    DataCollectionUtils.setDataCollection(SportDataActivity.this,uirb.getUserinfo(),0, "show_sportListDetails",0);
                }

                if (cur < sdibs.size()){
                    SportDataItemBean sdib = sdibs.get(cur);
                    List<SportInfoBean> si = sdib.getSports();
                    if (pos<si.size()){
                        SportInfoBean sportInfoBean = si.get(pos);
                        Intent intent = new Intent();
                        intent.setClass(SportDataActivity.this, SportInfoDataActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info",sportInfoBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemDelete(int cur, int pos) {
                if (cur < sdibs.size()){
                    SportDataItemBean sdib = sdibs.get(cur);
                    List<SportInfoBean> si = sdib.getSports();
                    if (pos<si.size()) {
                        SportInfoBean sportInfoBean = si.get(pos);
                        if (sdd == null){
                            sdd = new SportDataDao(SportDataActivity.this);
                        }
                        sdd.delete(sportInfoBean.getT());
                        si.remove(pos);

                        if (si.size() > 0){
                            sdibs.set(cur,sdib);
                        }else {
                            sdibs.remove(cur);
                        }
                        sportAdapter.notifyDataSetChanged();

                        // The server request is sent only when the application holds user info,
                        // because the session and user IDs come from it. Without user info the
                        // deletion stays local only.
                        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
                        if (uirb != null){
                            DeleteSportBean deleteSportBean = new DeleteSportBean();
                            deleteSportBean.setSessionID(uirb.getSessionID());
                            deleteSportBean.setUserID(uirb.getUserID());
                            deleteSportBean.setSportType(sportInfoBean.getSportType());
                            deleteSportBean.setT(sportInfoBean.getT());
                            deleteSportData(deleteSportBean);
                        }
                    }
                }
            }
        });
        rcy_sport_data.setAdapter(sportAdapter);

        rcy_sport_data.setEmptyView(rl_empty);

        getLocalSportData();
    }

    private void addListener(){
        ib_back.setOnClickListener(this);
    }

    /**
     * Reads every stored record and groups it by its date string, using a linear scan over the
     * sections built so far and keeping query order inside each section. For records dated A, B,
     * A, the result is section A holding the first and third records and section B holding the
     * second. The sections are then sorted by their t value.
     */
    private synchronized void getLocalSportData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null){
                    sdd = new SportDataDao(SportDataActivity.this);
                }
                List<SportInfoBean> sportInfoBeans = sdd.queryAll();

                // group records by date string
                List<SportDataItemBean> sdibsNew = new ArrayList<>();
                int newCount = 0;
                if (sportInfoBeans != null && sportInfoBeans.size()>0){
                    newCount += sportInfoBeans.size();
                    for (SportInfoBean sportInfoBean : sportInfoBeans){
                        String date = sportInfoBean.getDatestr();
                        // Records dated today start expanded.
                        if (date.equals(DateUtil.getTodayDate())){
                            sportInfoBean.setShow(true);
                        }

                        boolean existDate = false;
                        for (int i=0; i<sdibsNew.size(); i++){
                            SportDataItemBean sdib = sdibsNew.get(i);
                            String dateTmp = sdib.getDate();
                            if (dateTmp.equals(date)){
                                existDate = true;
                                List<SportInfoBean> si = sdib.getSports();
                                if (si == null){
                                    si = new ArrayList<>();
                                    si.add(sportInfoBean);
                                }else {
                                    si.add(sportInfoBean);
                                }
                                sdib.setSports(si);

                                break;
                            }
                        }
                        if (!existDate){
                            SportDataItemBean item = new SportDataItemBean();
                            item.setDate(date);
                            // The section's t value is derived from its date string and is the
                            // only key the sort uses.
                            item.setT(DateUtil.getDate(date));
                            List<SportInfoBean> sportInfoBeanLs = new ArrayList<>();
                            sportInfoBeanLs.add(sportInfoBean);
                            item.setSports(sportInfoBeanLs);

                            sdibsNew.add(item);
                        }
                    }
                }

                // When the count is unchanged, nothing is posted. On a first load with no records,
                // newCount and itemCount are both 0, so no message is sent and the list stays
                // empty.
                if (newCount != itemCount){
                    Collections.sort(sdibsNew,new SportDateCompare());
                    if (sdibs == null){
                        sdibs = new ArrayList<>();
                    }
                    // sdibs is shared with the adapter, so it is refilled in place rather than
                    // replaced. The refill happens on the main thread.

                    // The refill and adapter notification must happen on the main thread, so the
                    // new sections are posted through the handler.
                    handler.obtainMessage(1, sdibsNew).sendToTarget();
                    itemCount = newCount;
                }

            }
        }).start();
    }

    /**
     * The handler is static and holds only a weak reference, so a queued message does not keep a
     * closed activity alive. If the activity has already been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SportDataActivity> reference;

        MyHandler(SportDataActivity act) {
            reference = new WeakReference<SportDataActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SportDataActivity activity = reference.get();
            if (activity != null) {
                // Message 1 carries the new section list. Replacing the contents on the main
                // thread keeps the adapter's list and its change notification in step.
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        activity.sdibs.clear();
                        activity.sdibs.addAll((List<SportDataItemBean>) msg.obj);
                    }
                    activity.sportAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // newest date first
    private class SportDateCompare implements Comparator<SportDataItemBean>{
        @Override
        public int compare(SportDataItemBean o1, SportDataItemBean o2) {
            long t1 = o1.getT();
            long t2 = o2.getT();

            // The arguments are swapped to reverse the natural order. With t1 = 100 and t2 = 200
            // the result is positive, so o2 sorts ahead of o1.
            return Long.compare(t2,t1);
        }
    }

    /**
     * Sends the remote delete. Every callback only logs, a network error is ignored, and nothing
     * restores the local record if the request fails.
     */
    private void deleteSportData(DeleteSportBean deleteSportBean){
        MyApplication myApplication = (MyApplication)this.getApplication();
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(myApplication);

        fitupHttpUtil.deleteSportData(deleteSportBean, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(SportDataActivity.this,tag,"delete sportData start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(SportDataActivity.this,tag,"delete sportData result = " + result);
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(SportDataActivity.this,tag,"delete sportData fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }
}
