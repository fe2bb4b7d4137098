package com.eltavel.fitup.health.fragment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.health.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.HrvRtkView;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.WeightPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.wind.me.xskinloader.SkinManager;
import java.util.List;

/**
 * 首页
 */

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener ,IBleWriteResponse {

    private boolean isAdded;

    private MyHandler handler;
    private List<Badge> badges;
    private HomeBadgeAdapter badgeAdapter;
    private RelativeLayout rl_badge,rl_sport;
    private List<SportInfoBean> sports;
    private HomeSportAdapter sportAdapter;
    private EcgDao ecgDao;

    private BadgeDao badgeDao;
    private SportDataDao sdd2;
    private boolean isMertricSystem;

    private WeightListDao weightDao;
    private List<WeightInfoBean> weightInfoList;
    private WeightInfoBean weightInfo;

    private HrvView hv_hrv;
    private HrvRtkView hv_hrv_rtk;
    private RelativeLayout rl_blood_sugar,rl_blood_sugar2;
    private RelativeLayout rl_bp,rl_bp2;
    private RelativeLayout rl_ecg,rl_ecg2;
    private RelativeLayout rl_hrv,rl_hrv2;
    private FrameLayout rl_spo2;
    private RelativeLayout rl_spo22;
    private RelativeLayout rl_spo2h,rl_spo2h2,rl_spo2h3,rl_spo2h4;
    private RelativeLayout rl_temp,rl_temp2;
    private RelativeLayout rl_weight;
    private TextView tv_recorder_date_num,tv_recorder_date_num2;
    private TextView tv_weight_num,tv_weight_num2;
    private TextView tv_weight_unit,tv_weight_unit2;
    private WeightPreviewView wpv_weight;

    /**
     * 查询当天最后一条心电数据
     *
     * @param date
     */
    private void queryDayEcg(final String date) {
        // Runs the database read off the main thread. The result goes to the handler as what 17,
        // with obj set to the day's last EcgData or null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on first use, either here or in update, and then
                // reused.
                if (ecgDao == null) ecgDao = new EcgDao(getMyActivity());
                EcgData edd = ecgDao.queryLast(date);
                Message msg = new Message();
                msg.what = 17;
                msg.obj = edd;
                handler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * 查询当天的勋章
     */
    private void queryDayBadge(final String date) {
        // Posts the badge list for date to the handler as what 22, and the list may be null or
        // empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) badgeDao = new BadgeDao(getMyActivity());
                List<Badge> badgeList = badgeDao.query(date);
                Message msg = new Message();
                msg.what = 22;
                msg.obj = badgeList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * This must run on the main thread because it touches views. An empty or null list only hides
     * the section and leaves the old entries in badges.
     */
    private void updateBadge(List<Badge> badgeList) {
                if (badgeList != null && badgeList.size() > 0) {
                    rl_badge.setVisibility(View.VISIBLE);
                    badges.clear();

                    badges.addAll(badgeList);
                    badgeAdapter.notifyDataSetChanged();
                } else {
                    rl_badge.setVisibility(View.GONE);
                }
    }

    /**
     * Posts the sports for date to the handler as what 23.
     */
    private void queryDaySport(final String date) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd2 == null) sdd2 = new SportDataDao(getMyActivity());
                List<SportInfoBean> sportList = sdd2.queryByDate(date);
                Message msg = new Message();
                msg.what = 23;
                msg.obj = sportList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Unlike updateBadge, an empty or null result also clears sports, so the adapter shows no
     * stale rows.
     */
    private void updateSport(List<SportInfoBean> sportInfoList) {
            if (sportInfoList != null && sportInfoList.size() > 0) {
                rl_sport.setVisibility(View.VISIBLE);
                sports.clear();
                sports.addAll(sportInfoList);

                sportAdapter.notifyDataSetChanged();
            } else {
                rl_sport.setVisibility(View.GONE);
                sports.clear();
                sportAdapter.notifyDataSetChanged();
            }
    }
    /**
     * Uses weightInfo and weightInfoList set by queryDayWeight. It should run after message 14
     * arrives on the main thread.
     */
    private void updateDayWeight() {
        // The bold style is reset first so that a day with data undoes the plain empty style set
        // in the else branch below.
        tv_weight_unit.setVisibility(View.VISIBLE);
        tv_weight_num.setTextSize(18.9f);
        tv_weight_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());

        tv_weight_unit2.setVisibility(View.VISIBLE);
        tv_weight_num2.setTextSize(18.9f);
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        if (weightInfoList != null) {
            int size = weightInfoList.size();
            // The chart shows only the last seven records. With three records, fromIndex is
            // clamped to 0 and all three are shown.
            int fromIndex = size - 7;
            if (fromIndex < 0) {
                fromIndex = 0;
            }
            // subList is a view backed by weightInfoList, not a copy.
            List<WeightInfoBean> mWeightList = weightInfoList.subList(fromIndex, size);
            float max = 0;
            // -1 marks that min has no value yet, so the first weight seeds it.
            float min = -1;
            for (WeightInfoBean bean : mWeightList) {
                max = Math.max(max, bean.getWeight());
                if (min == -1) {
                    min = bean.getWeight();
                } else {
                    min = Math.min(min, bean.getWeight());
                }
            }
            // Adds 10% headroom above and below the data. For weights 60 and 70, max becomes 77
            // and min becomes 54.
            if (max > 0) {
                max = max * 1.1f;
            }
            if (min > 0) {
                min = min * 0.9f;
            } else {
                // An empty list leaves min at -1, so the lower bound falls back to 20. max then
                // stays 0.
                min = 20f;
            }
            wpv_weight.setData(mWeightList, max, min);
        } else {
            // With no list at all, the chart gets a fixed range of 20 to 100.
            wpv_weight.setData(null, 100f, 20f);
        }
        if (weightInfo != null) {
            // Weight is stored in kilograms and converted to pounds for display only when not
            // metric. Both copies of the weight views get the same text.
            if (isMertricSystem) {
                tv_weight_unit.setText(getMyActivity().getResources().getString(R.string.app_weight_unit));
                tv_weight_num.setText(FloatUtil.parser1Round(weightInfo.getWeight()) + "");
                tv_weight_unit2.setText(getMyActivity().getResources().getString(R.string.app_weight_unit));
                tv_weight_num2.setText(FloatUtil.parser1Round(weightInfo.getWeight()) + "");
            } else {
                tv_weight_unit.setText(getMyActivity().getResources().getString(R.string.app_weight_unit2));
                tv_weight_num.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())) + "");
                tv_weight_unit2.setText(getMyActivity().getResources().getString(R.string.app_weight_unit2));
                tv_weight_num2.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())) + "");
            }
            // getT() is in seconds. The 1000L literal makes the product a long before conversion
            // to milliseconds, so it cannot overflow int.
            tv_recorder_date_num.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
            tv_recorder_date_num2.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
        } else {
            tv_weight_unit.setVisibility(View.GONE);
            tv_weight_num.setTextSize(15.8f);
            tv_weight_num.setTypeface(null);
            tv_weight_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_recorder_date_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

            tv_weight_unit2.setVisibility(View.GONE);
            tv_weight_num2.setTextSize(15.8f);
            tv_weight_num2.setTypeface(null);
            tv_weight_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_recorder_date_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
        }
    }

    /**
     * t is the start of the day in milliseconds. Adding one day and dividing by 1000 gives the
     * day's end in seconds, which is the unit the weight DAO uses. For t = 0 the bound is 86400.
     */
    private void queryDayWeight(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (weightDao == null) weightDao = new WeightListDao(getMyActivity());
                // Both fields are written from this worker thread. Message 14 then tells the
                // handler to read them through updateDayWeight.
                weightInfo = weightDao.queryLast((t+24*60*60*1000)/1000);
                weightInfoList = weightDao.queryUnitEnd((t+24*60*60*1000)/1000);

                handler.sendEmptyMessage(14);
            }
        }).start();
    }

    private HomePagerAdapter adapter;
    private VisitInfoDao dao;

    private BloodPressureDao bpd;
    private HrvDao hrvDao;
    private Spo2Dao spo2Dao;
    private List<HomePagerBean> hpbs2;

    private TemperatureDao tempDao;

    /**
     * Rebuilds every card on the home page for the pager entry at position. Cards with the same
     * parent are stacked, and their backgrounds alternate deep and low by how many cards above
     * them are visible. The calls run in this order because each card's background depends on
     * which earlier cards were shown.
     */
    private void update(int  position) {
        HomePagerBean hpb = hpbs2.get(position);
        String date2 = hpb.getDate();
        long today = DateUtil.getDate(date2);
        queryGeneralInfo(hpb);
        Logger.d(getMyActivity(),"HomeFragmentNew","顶部数据Adapter4");
        adapter.notifyDataSetChanged();

        //查询天的步数
        queryDayStep(today);

        //查询睡眠数据
        queryDaySleep(today, true);

        //查询心率、血糖
        queryDayRate(today);
        queryDayGlu(today);
        //是否有血压
        boolean isShowBpCard = false;
        boolean isShowHrvCard = false;
        boolean isShowSpo2Card = false;
        boolean isShowEcg = false;
        boolean isShowTemp = false;
            if (bpd == null) bpd = new BloodPressureDao(getMyActivity());
            // The day window is inclusive in milliseconds, from today to today + 86,399,999. It
            // ends one millisecond before the next midnight so the next day's first record is left
            // out.
            boolean hasBpData = bpd.queryHasData(today, today + 24 * 60 * 60 * 1000 - 1);
            hpb.setHasBpData(hasBpData);
            // The card shows when the device supports blood pressure or stored data exists for the
            // day. This lets older days still show data from a device that no longer reports
            // support.
            if (hpb.isSupportBp()||hasBpData) {
                isShowBpCard = true;
                //查血压
                rl_bp.setVisibility(View.VISIBLE);
                rl_bp2.setVisibility(View.VISIBLE);
                queryDayBp(today);
            } else {
                // Hiding is skipped until isAdded is set, so cards are only turned off once the
                // view is attached.
                if(isAdded) {
                    rl_bp.setVisibility(View.GONE);
                    rl_bp2.setVisibility(View.GONE);
                }
            }

            //判断是否有HRV 或者RTK
            if (hrvDao == null)
                hrvDao = new HrvDao(getMyActivity());
            String lastData = hrvDao.queryLastData(today, today + 24 * 60 * 60 * 1000 - 1);
            hpb.setLastHrvDataType(lastData);
            // HRV is checked before RTK HRV, so a device reporting both gets the plain HRV view.
            // lastData is matched against the literal strings "HRV" and "RTKHRV".
            if (hpb.isSupportHrv() || TextUtils.equals(lastData, "HRV")) {

                isShowHrvCard = true;
                //查HRV

                if (isShowBpCard) {
                    // Same parity rule as the counter below. HRV is low when the blood pressure
                    // card above it is shown, and deep when it is the first card.
                    SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_low);
                } else {
                    SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_deep);

                }
                rl_hrv.setVisibility(View.VISIBLE);
                rl_hrv2.setVisibility(View.VISIBLE);
                hv_hrv_rtk.setVisibility(View.GONE);
                hv_hrv.setVisibility(View.VISIBLE);
                // These two saved flags are written on every update. At most one of them is true,
                // and both are false when neither HRV type applies.
                SpUtil.setIsSupportHrv(getMyActivity(), true);
                SpUtil.setIsSupportHrvRtk(getMyActivity(), false);
                queryDayHrv(date2, true, false);
            } else if (hpb.isSupportRtkHrv() || TextUtils.equals(lastData, "RTKHRV")) {
                isShowHrvCard = true;
                //查Trk HRV

                if (isShowBpCard) {
                    SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_low);
                } else {
                    SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_deep);
                }
                rl_hrv.setVisibility(View.VISIBLE);
                rl_hrv2.setVisibility(View.VISIBLE);
                hv_hrv.setVisibility(View.GONE);
                hv_hrv_rtk.setVisibility(View.VISIBLE);
                SpUtil.setIsSupportHrv(getMyActivity(), false);
                SpUtil.setIsSupportHrvRtk(getMyActivity(), true);
                queryDayHrv(date2, false, true);
            } else {
                SpUtil.setIsSupportHrv(getMyActivity(), false);
                SpUtil.setIsSupportHrvRtk(getMyActivity(), false);
                if (isAdded) {
                    rl_hrv.setVisibility(View.GONE);
                    rl_hrv2.setVisibility(View.GONE);
                }
            }

            //查询是否有血氧
            if (spo2Dao == null) spo2Dao = new Spo2Dao(getMyActivity());
            boolean hasSpo2Data = spo2Dao.queryHasData(today, today + 24 * 60 * 60 * 1000 - 1);
            hpb.setHasSpo2Data(hasSpo2Data);
            if (hpb.isSupportSpo2() || hpb.isSupportRtkSpo2() || hasSpo2Data) {
                isShowSpo2Card = true;
                //查Spo2
                if (isShowBpCard) {
                    if (isShowHrvCard) {
                        SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                    }
                } else {
                    if (isShowHrvCard) {
                        SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                    }
                }
                rl_spo2.setVisibility(View.VISIBLE);
                rl_spo22.setVisibility(View.VISIBLE);
                Logger.i(getMyActivity(), "HomeFragmentNew", "full spo2 fullSpo2=" + hpb.isSupportFullSpo2() + "\tRtkSpo2=" + hpb.isSupportRtkSpo2());

                // The RTK layout and the plain layout use the same slots. One pair is VISIBLE and
                // the other INVISIBLE, not GONE, so the card keeps its size when switching.
                if (hpb.isSupportRtkSpo2()) {
                    rl_spo2h.setVisibility(View.INVISIBLE);
                    rl_spo2h3.setVisibility(View.VISIBLE);
                    rl_spo2h2.setVisibility(View.INVISIBLE);
                    rl_spo2h4.setVisibility(View.VISIBLE);
                    queryDaySpo22(date2);
                } else {
                    rl_spo2h.setVisibility(View.VISIBLE);
                    rl_spo2h3.setVisibility(View.INVISIBLE);
                    rl_spo2h2.setVisibility(View.VISIBLE);
                    rl_spo2h4.setVisibility(View.INVISIBLE);
                    queryDaySpo2(date2, hpb.isSupportFullSpo2());
                }
            } else {
                if(isAdded) {
                    rl_spo2.setVisibility(View.GONE);
                    rl_spo22.setVisibility(View.GONE);
                }
            }
            Logger.d(getMyActivity(), "HomeFragmentNew", "hpb=" + hpb.toString());
            // This runs on the calling thread just to decide whether the ECG card shows.
            // queryDayEcg below repeats the lookup on a worker thread to fill the card.
            if (ecgDao == null) ecgDao = new EcgDao(getMyActivity());
            EcgData ecgData = ecgDao.queryLast(date2);
            hpb.setHasEcgData(ecgData != null);
            if (hpb.isSupportEcg() || ecgData != null) {
                //查ECG
                isShowEcg = true;
                // ECG follows blood pressure, HRV and SpO2. Each nested branch is the parity of
                // how many of the three are shown, for example all three shown gives low.
                if (isShowBpCard) {
                    if (isShowHrvCard) {
                        if (isShowSpo2Card) {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                        }
                    } else {
                        if (isShowSpo2Card) {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                        }
                    }
                } else {
                    if (isShowHrvCard) {
                        if (isShowSpo2Card) {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                        }
                    } else {
                        if (isShowSpo2Card) {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                        }
                    }
                }
                rl_ecg.setVisibility(View.VISIBLE);
                rl_ecg2.setVisibility(View.VISIBLE);
                queryDayEcg(date2);
            } else {
                if(isAdded) {
                    rl_ecg.setVisibility(View.GONE);
                    rl_ecg2.setVisibility(View.GONE);
                }
            }

            Logger.d(getMyActivity(), "HomeFragmentNew", "更新温度：" + hpb.isSupportTemp());
            //查询是否有体温数据
            if (tempDao == null)
                tempDao = new TemperatureDao(getMyActivity());
            // today is passed twice, matching the three-argument form of
            // TemperatureDao.queryHasData.
            boolean hasTempData = tempDao.queryHasData(today,today ,today + 24 * 60 * 60 * 1000 - 1);
            hpb.setHasTempData(hasTempData);
            if (hpb.isSupportTemp() || hasTempData) {
                isShowTemp = true;
                //查体温
                if (isShowBpCard) {
                    if (isShowHrvCard) {
                        if (isShowSpo2Card) {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            }
                        } else {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            }
                        }
                    } else {
                        if (isShowSpo2Card) {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            }
                        } else {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            }
                        }
                    }
                } else {
                    if (isShowHrvCard) {
                        if (isShowSpo2Card) {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            }
                        } else {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            }
                        }
                    } else {
                        if (isShowSpo2Card) {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            }
                        } else {
                            if (isShowEcg) {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                            } else {
                                SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                            }
                        }
                    }
                }

                rl_temp.setVisibility(View.VISIBLE);
                rl_temp2.setVisibility(View.VISIBLE);
                queryDayTemp(today);
            } else {
                if(isAdded) {
                    rl_temp.setVisibility(View.GONE);
                    rl_temp2.setVisibility(View.GONE);
                }
            }

            boolean isShowGlu = false;
            // Blood sugar shows only on device support. No stored-data check is made here, unlike
            // the other cards.
            if (hpb.isSupportGLU()) {
                isShowGlu = true;
                //查GLU
                rl_blood_sugar.setVisibility(View.VISIBLE);
                rl_blood_sugar2.setVisibility(View.VISIBLE);
            } else {
                if(isAdded) {
                    rl_blood_sugar.setVisibility(View.GONE);
                    rl_blood_sugar2.setVisibility(View.GONE);
                }
            }

            //按已显示的卡片数交替设置深浅背景
            int a = 0;
            if (isShowBpCard) {
                a = 1;
            }
            if (isShowHrvCard) {
                a++;
            }
            if (isShowSpo2Card) {
                a++;
            }
            if (isShowEcg) {
                a++;
            }
            if (isShowTemp) {
                a++;
            }

            if (a % 2 == 0) {
                SkinManager.get().setViewBackground(rl_blood_sugar, R.drawable.st_home_deep);
            } else {
                SkinManager.get().setViewBackground(rl_blood_sugar, R.drawable.st_home_low);
            }
            // Blood sugar is counted only after its own background is set, so weight sits one step
            // after it. With a at 2 and blood sugar shown, a becomes 3 and weight gets low.
            if (isShowGlu) {
                a++;
            }
            if (a % 2 == 0) {
                SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_deep);
            } else {
                SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_low);
            }
        //体重 等数据
        queryDayWeight(today);
        //查询勋章
        queryDayBadge(date2);
        //查询运动
        queryDaySport(date2);
    }


}
