package com.eltavel.fitup.health.fragment;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.wind.me.xskinloader.SkinManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private BadgeDao badgeDao;
    private SportDataDao sdd2;
    private boolean isAdded;
    private boolean isMertricSystem;

    private RelativeLayout rl_style1, rl_style2;
    private RadioButton ib_home_chart, ib_home_short;
    private Dialog homeStyleDialog;
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    private HomePagerAdapter adapter;
    private List<HomePagerBean> hpbs2;
    private List<String> hasDataList;

    private MyViewPager vp_step_sleep_total;

    private RelativeLayout rl_bp, rl_bp2, rl_hrv, rl_hrv2, rl_spo2h, rl_spo2h2, rl_spo2h3, rl_spo2h4, rl_spo22, rl_ecg, rl_ecg2, rl_temp, rl_temp2, rl_weight;
    private FrameLayout rl_spo2;

    private int homeType;// 0 chart, 1 short

    /**
     * Refreshes every card for the page at position, which must be a valid index into hpbs2. Step,
     * sleep and heart-rate data are always queried; the other cards depend on what the page's bean
     * reports as supported.
     */
    private void update(int position) {
        HomePagerBean hpb = hpbs2.get(position);
        String date = hpb.getDate();
        long t = DateUtil.getDate(date);

        queryGeneralInfo(hpb);

        adapter.notifyDataSetChanged();
        queryDayStep(t);

        queryDaySleep(t, true);

        queryDayRate(t);

        // Visible cards alternate between deep and low backgrounds
        boolean hasBp = false;
        if (hpb.isSupportBp()) {
            rl_bp.setVisibility(View.VISIBLE);
            rl_bp2.setVisibility(View.VISIBLE);
            queryDayBp(t);
            hasBp = true;
        } else {
            // Unsupported cards are hidden only once isAdded is set; before that, their visibility
            // is left as it was.
            if (isAdded) {
                rl_bp.setVisibility(View.GONE);
                rl_bp2.setVisibility(View.GONE);
            }
        }

        boolean hasHrv = false;
        if (hpb.isSupportHrv()) {
            // BP is the only visible card above HRV when it is shown, so HRV flips to low;
            // otherwise HRV is first and gets deep.
            if (hasBp) {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_low);
            } else {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_deep);
            }
            rl_hrv.setVisibility(View.VISIBLE);
            rl_hrv2.setVisibility(View.VISIBLE);
            queryDayHrv(date);
            hasHrv = true;
        } else {
            if (isAdded) {
                rl_hrv.setVisibility(View.GONE);
                rl_hrv2.setVisibility(View.GONE);
            }
        }

        boolean hasSpO2 = false;
        // Either SpO2 capability shows the card. The Rtk variant takes precedence below and uses
        // its own header pair and query.
        if (hpb.isSupportSpo2() || hpb.isSupportRtkSpo2()) {
            if (hasBp) {
                if (hasHrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                }
            } else {
                if (hasHrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                }
            }
            rl_spo2.setVisibility(View.VISIBLE);
            rl_spo22.setVisibility(View.VISIBLE);
            Logger.i(getMyActivity(), "HomeFragment", "full spo2 fullSpo2=" + hpb.isSupportFullSpo2() + "\tRtkSpo2=" + hpb.isSupportRtkSpo2());
            // The two header pairs are swapped with INVISIBLE rather than GONE, so both keep their
            // space in the layout.
            if (hpb.isSupportRtkSpo2()) {
                rl_spo2h.setVisibility(View.INVISIBLE);
                rl_spo2h3.setVisibility(View.VISIBLE);
                rl_spo2h2.setVisibility(View.INVISIBLE);
                rl_spo2h4.setVisibility(View.VISIBLE);
                queryDaySpo22(date);
            } else {
                rl_spo2h.setVisibility(View.VISIBLE);
                rl_spo2h3.setVisibility(View.INVISIBLE);
                rl_spo2h2.setVisibility(View.VISIBLE);
                rl_spo2h4.setVisibility(View.INVISIBLE);
                queryDaySpo2(date, hpb.isSupportFullSpo2());
            }

            hasSpO2 = true;
        } else {
            if (isAdded) {
                rl_spo2.setVisibility(View.GONE);
                rl_spo22.setVisibility(View.GONE);
            }
        }
        Logger.d(getActivity(), "HomeFragment", "hpb=" + hpb.toString());
        boolean hasEcg = false;
        // The nested branches give the same result as the parity rule: BP, HRV and SpO2 all shown
        // means three cards above, so ECG gets low.
        if (hpb.isSupportEcg()) {
            if (hasBp) {
                if (hasHrv) {
                    if (hasSpO2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                } else {
                    if (hasSpO2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }
                }
            } else {
                if (hasHrv) {
                    if (hasSpO2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }
                } else {
                    if (hasSpO2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                }
            }

            rl_ecg.setVisibility(View.VISIBLE);
            rl_ecg2.setVisibility(View.VISIBLE);
            queryDayEcg(date);
            hasEcg = true;
        } else {
            if (isAdded) {
                rl_ecg.setVisibility(View.GONE);
                rl_ecg2.setVisibility(View.GONE);
            }
        }

        Logger.d(getMyActivity(), "HomeFragment", "\u66f4\u65b0\u6e29\u5ea6\uff1a" + hpb.isSupportTemp());
        boolean hasTemp = false;
        // Same parity rule across four flags. For example, all four shown gives deep, and none
        // shown gives deep.
        if (hpb.isSupportTemp()) {
            if (hasBp) {
                if (hasHrv) {
                    if (hasSpO2) {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    } else {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    }
                } else {
                    if (hasSpO2) {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    } else {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    }
                }
            } else {
                if (hasHrv) {
                    if (hasSpO2) {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    } else {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    }
                } else {
                    if (hasSpO2) {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    } else {
                        if (hasEcg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    }
                }
            }

            rl_temp.setVisibility(View.VISIBLE);
            rl_temp2.setVisibility(View.VISIBLE);
            queryDayTemp(t);
            hasTemp = true;
        } else {
            if (isAdded) {
                rl_temp.setVisibility(View.GONE);
                rl_temp2.setVisibility(View.GONE);
            }
        }

        // Weight is always the last card, so its background depends on how many optional cards are
        // visible. Zero, two or four gives deep; one, three or five gives low.
        int count = 0;
        if (hasBp)
            count += 1;
        if (hasHrv)
            count += 1;
        if (hasSpO2)
            count += 1;
        if (hasEcg)
            count += 1;
        if (hasTemp)
            count += 1;

        if (count % 2 == 0) {
            SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_deep);
        } else {
            SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_low);
        }
        queryDayWeight(t);

        queryDayBadge(date);
        queryDaySport(date);
    }

    /**
     * The dialog and its views are built only once. The click listeners are reattached on every
     * call, because they capture this call's selectType.
     */
    private void showStyleDialog(final int selectType) {
        if (null == homeStyleDialog) {
            homeStyleDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_home_style, null);
            View v_view = view.findViewById(R.id.view);
            rl_style1 = (RelativeLayout) view.findViewById(R.id.rl_style1);
            ib_home_chart = (RadioButton) view.findViewById(R.id.ib_home_chart);
            rl_style2 = (RelativeLayout) view.findViewById(R.id.rl_style2);
            ib_home_short = (RadioButton) view.findViewById(R.id.ib_home_short);

            v_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStyleDialog();
                }
            });

            homeStyleDialog.setContentView(view);
            homeStyleDialog.setCanceledOnTouchOutside(false);
        }

        // Only acts when switching from the short style (1). Tapping the style that is already
        // active does nothing. The choice is persisted before the dialog closes and the layout is
        // restyled.
        ib_home_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectType == 1) {
                    homeType = 0;

                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), 0);
                    ib_home_chart.setEnabled(false);
                    ib_home_short.setEnabled(true);

                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);

                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);

                    dismissStyleDialog();
                    updateStyle();

                }
            }
        });

        // Mirror of the chart handler: only acts when switching from the chart style (0) to short.
        ib_home_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectType == 0) {
                    homeType = 1;

                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), 1);
                    ib_home_chart.setEnabled(true);
                    ib_home_short.setEnabled(false);

                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);

                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);

                    dismissStyleDialog();

                    updateStyle();
                }
            }
        });


        // Initial state: the button for the current style is disabled and highlighted, so only the
        // other style can be chosen.
        if (selectType == 0) {
            ib_home_chart.setEnabled(false);
            ib_home_short.setEnabled(true);
            SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
            SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);

            SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
            SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);
        } else {
            ib_home_chart.setEnabled(true);
            ib_home_short.setEnabled(false);

            SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
            SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);

            SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
            SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);
        }

        homeStyleDialog.show();
    }

    private void dismissStyleDialog() {
        if (null != homeStyleDialog) {
            homeStyleDialog.dismiss();
        }
    }

    /**
     * The dialog and its listener are created on first use only, so startDate from later calls is
     * ignored. The current date and the has-data list are refreshed on every show.
     */
    private void showDateDialog(String curDate, final String startDate) {
        if (null == dateDialog) {
            dateDialog = new DateDialog(getMyActivity(), startDate);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    boolean hasData = false;
                    // Jumps the pager to the first page whose date matches. A date with no page
                    // shows a no-data toast and leaves the pager where it is.
                    for (int i = 0; i < hpbs2.size(); i++) {
                        if (date.equals(hpbs2.get(i).getDate())) {
                            vp_step_sleep_total.setCurrentItem(i);
                            hasData = true;
                            break;
                        }
                    }
                    if (!hasData) {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    private void showDateDialog2(String curDate, final String startDate) {
        if (null == dateDialog2) {
            dateDialog2 = new DateDialog2(getMyActivity(), startDate);
            dateDialog2.setListener(new DateDialog2.DateListener() {

                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    boolean hasData = false;
                    for (int i = 0; i < hpbs2.size(); i++) {
                        if (date.equals(hpbs2.get(i).getDate())) {
                            vp_step_sleep_total.setCurrentItem(i);
                            // Unlike the first date dialog, this one closes itself only when a
                            // matching page is found. On a miss, it stays open behind the toast.
                            dismissDateDialog2();
                            hasData = true;
                            break;
                        }
                    }
                    if (!hasData) {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // The dialog gets its own map copy rather than the shared DeviceDataManager map. Changes
        // made to the manager afterwards do not reach this copy.
        Map<String, HomePagerBean> hasDataMap = new HashMap<>();
        hasDataMap.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(hasDataMap, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (null != dateDialog2 && dateDialog2.isShowing())
            dateDialog2.dismiss();
    }

    /**
     * Asks the connection service to disconnect, then clears the local connected flags and cached
     * device data right away, without waiting for the service.
     */
    private void disConnect() {
        Intent intent = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);

        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (null != devices) {
            devices.setConnect(false);
        }

        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }


    private void queryWeekExercise(long t) {
        long weekFirstDay = DateUtil.getWeekFirstDay(DateUtil.toDate(t));
        // The end is exclusive. 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in an int.
        long weekLastDay = weekFirstDay + 7 * 24 * 3600 * 1000;// first day of next week
        if (null == badgeDao) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (null == sdd2) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        // Badge 7 is awarded at most once per week range. If one already exists in the range,
        // nothing is checked.
        List<Badge> list = badgeDao.query(7, weekFirstDay, weekLastDay);
        if (null == list || list.size() <= 0) {
            List<String> dayList = sdd2.queryDay(weekFirstDay, weekLastDay);
            // More than 3 days with sport data means at least 4 distinct days are needed in the
            // week.
            if (null != dayList && dayList.size() > 3) {
                Badge dto = new Badge();
                dto.setBadgeID(7);
                long curTime = t * 1000;
                dto.setDatestr(DateUtil.toDate(curTime));
                dto.setT(curTime);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                showBadge(dto);
            }
        }
    }

    /**
     * Awards badge 8 (kilometres) or 13 (miles) depending on isMertricSystem, each against a
     * threshold of 100 in its own unit.
     */
    private void queryRunDistance() {
        // Award the running badge
        if (null == badgeDao) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (null == sdd2) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        boolean unit = isMertricSystem;
        if (unit) {
            List<Badge> list = badgeDao.query(8);
            float distance;
            if (null != list && list.size() > 0) {
                // Distance is counted only since the timestamp of the last badge in the returned
                // list. Each further 100 then earns another badge instead of the same total
                // re-awarding it.
                long badgeT = list.get(list.size() - 1).getT();
                distance = sdd2.queryRunDistance(badgeT);// km
                if (distance >= 100) {// 100km
                    Badge dto = new Badge();
                    dto.setBadgeID(8);
                    dto.setDatestr(DateUtil.getTodayDate());
                    dto.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                    showBadge(dto);
                }
            } else {
                // With no earlier badge of this type, the threshold is checked against the full
                // running total.
                distance = sdd2.queryRunDistance();// km
                if (distance >= 100) {// 100km
                    Badge dto = new Badge();
                    dto.setBadgeID(8);
                    dto.setDatestr(DateUtil.getTodayDate());
                    dto.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                    showBadge(dto);
                }
            }
        } else {
            List<Badge> list = badgeDao.query(13);
            float distance;
            if (null != list && list.size() > 0) {
                long badgeT = list.get(list.size() - 1).getT();
                distance = sdd2.queryRunDistance(badgeT);// km
                // Stored distance is in km and is converted before comparing with 100. Because of
                // this, a mile badge needs about 161 km.
                distance = SportMathConvetUtil.parseKm2Mile(distance);// mile
                if (distance >= 100) {// 100mile
                    Badge dto = new Badge();
                    dto.setBadgeID(13);
                    dto.setDatestr(DateUtil.getTodayDate());
                    dto.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                    showBadge(dto);
                }
            } else {
                distance = sdd2.queryRunDistance();// km
                distance = SportMathConvetUtil.parseKm2Mile(distance);// mile
                if (distance >= 100) {// 100mile
                    Badge dto = new Badge();
                    dto.setBadgeID(13);
                    dto.setDatestr(DateUtil.getTodayDate());
                    dto.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(dto);
                    showBadge(dto);
                }
            }
        }
    }
}
