package com.eltavel.fitup.health.fragment;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.util.SportUtil;
import java.util.List;

/**
 * Home screen fragment. Fills a HomePagerBean for one day from local DAOs and awards badges on a
 * background thread. The DAO fields are created lazily on first use, both here and inside that
 * thread, with no locking.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private int step, target, curTarget, targetKcal;
    private int todayStep;
    private float targetSleep;
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private MyHandler handler;

    private BadgeDao badgeDao;
    private DevFuncDao funcDao;
    private SportDataDao sdd2;

    private String today;

    /**
     * Fills the bean for homePagerBean.getDate(): target, kcal target, steps, kcal, device
     * features and sleep hours. It also updates the fields curTarget and step as a side effect.
     */
    private void queryGeneralInfo(final HomePagerBean homePagerBean) {
        if (ssd == null) {
            ssd = new SportStepDao(getMyActivity());
        }
        String theDayStr = homePagerBean.getDate();
        long theDay = DateUtil.getDate(theDayStr);
        curTarget = ssd.getTarget(theDay);
        homePagerBean.setTarget(curTarget);
        homePagerBean.setTargetKcal(ssd.getTargetKcal(theDay));

        int logIndex;
        if (theDayStr.equals(today)) {
            // todayStep > -1 means a live value is cached, so -1 or lower means "not synced". That
            // only applies when the requested date equals today.
            if (todayStep > -1) {
                // 当天、且已实时同步，从实时缓存获取
                step = todayStep;
                logIndex = 1;
            } else {
                // 从本地库获取
                step = ssd.getStepCount(theDay);
                logIndex = 2;
            }
        } else {
            // 从本地库获取
            step = ssd.getStepCount(theDay);
            logIndex = 3;
        }
        homePagerBean.setStep(step);

        float calc = ssd.getKcalCount(theDay);
        // A stored kcal of exactly 0 is treated as missing. In that case it is estimated from the
        // steps with a fixed 170.0 argument.
        if (calc == 0.0f) {
            calc = SportUtil.getKcal0(step, 170.0, true);
        }
        float calSport;
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        calSport = sdd2.queryKcalCount2(DateUtil.toDate(theDay));
        Logger.d(getMyActivity(), "HomeFragment", "queryGeneralInfo" + logIndex + " calc=" + calc + "\tsportKcal=" + calSport + "\tstep=" + step);

        // Calories are truncated, not rounded, when the total is cast to int.
        homePagerBean.setKcal((int) (calc + calSport));
        if (funcDao == null) {
            funcDao = new DevFuncDao(getMyActivity());
        }
        DevFunBean funBean = funcDao.query(theDayStr);
        if (funBean != null) {
            Logger.i(getMyActivity(),"HomeFragment","funBean is not null");
            String func = funBean.getDevFunc();
            if (func != null) {
                Logger.i(getMyActivity(),"HomeFragment","func = " + func);
                // func is read as a string of digit flags. Character index 8 is real-time SpO2, 7
                // temperature, 6 full SpO2, 4 ECG, 3 HRV, 2 SpO2 and 1 blood pressure. Index 5 and
                // index 0 are not read. Each flag is checked only if the string is long enough, so
                // on a shorter string the bean keeps its earlier value for that flag. A non-digit
                // character makes parseInt throw.
                if (func.length() >= 9) {
                    int getFuncBit1 = Integer.parseInt(func.substring(8, 9));

                    if (getFuncBit1 == 1) {
                        homePagerBean.setSupportRtkSpo2(true);
                    } else {
                        homePagerBean.setSupportRtkSpo2(false);
                    }
                }
                if (func.length() >=  8) {
                    int getFuncBit2 = Integer.parseInt(func.substring(7, 8));

                    if(getFuncBit2 == 1) {
                        homePagerBean.setSupportTemp(true);
                    } else {
                        homePagerBean.setSupportTemp(false);
                    }
                }

                if (func.length() >=  7) {
                    int getFuncBit3 = Integer.parseInt(func.substring(6, 7));

                    if (getFuncBit3 == 1) {
                        homePagerBean.setSupportFullSpo2(true);
                    } else {
                        homePagerBean.setSupportFullSpo2(false);
                    }
                }
                if(func.length() >= 5) {
                    int getFuncBit4 = Integer.parseInt(func.substring(4, 5));

                    if(getFuncBit4 == 1){
                        homePagerBean.setSupportEcg(true);
                    } else{
                        homePagerBean.setSupportEcg(false);
                    }
                }

                if (func.length() >= 4) {
                    int getFuncBit5 = Integer.parseInt(func.substring(3, 4));

                    if(getFuncBit5 == 1){
                        homePagerBean.setSupportHrv(true);
                    }else{
                        homePagerBean.setSupportHrv(false);
                    }
                }

                if (func.length() >= 3) {
                    int getFuncBit6 = Integer.parseInt(func.substring(2, 3));

                    if(getFuncBit6 == 1){
                        homePagerBean.setSupportSpo2(true);
                    }else{
                        homePagerBean.setSupportSpo2(false);
                    }
                }
                if(func.length() >=2){
                    int getFuncBit7= Integer.parseInt(func.substring(1, 2));

                    if(getFuncBit7 == 1) {
                        homePagerBean.setSupportBp(true);
                    } else {
                        homePagerBean.setSupportBp(false);
                    }
                }

            } else {
                Logger.i(getMyActivity(),"HomeFragment","func is null");
            }

            if (sdd == null) {
                sdd = new SleepDataDao(getMyActivity());
            }
            float totalSleep = sdd.getTotalSleep(theDay);
            // Sleep is stored in minutes. For example, 450 minutes gives 7.5 hours. Zero or a
            // negative value is shown as 0.
            if (totalSleep > 0) {
                homePagerBean.setSleepHour((float) totalSleep / 60f);
            } else {
                homePagerBean.setSleepHour(0f);
            }
        } else {
            Logger.i(getMyActivity(),"HomeFragment","funBean is null");
            if (sdd == null) {
                sdd = new SleepDataDao(getMyActivity());
            }
            // Without a feature record, sleep is divided straight through, so a negative total
            // would show as negative hours here.
            homePagerBean.setSleepHour(sdd.getTotalSleep(theDay) / 60f);
        }
    }

    /**
     * Scans the last `days` days, with days = 1 meaning today only. Saves any newly earned daily
     * and streak badges, then posts the final ones to handler. A value of days <= 0 runs no loop
     * and posts nothing.
     */
    private void queryGoal(final int days) {
        Logger.i(getMyActivity(), "HomeFragment", "query goal ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i(getMyActivity(), "HomeFragment", "days = " + days);
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(getMyActivity());
                }
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }

                Badge badge1 = null;
                Badge badge2 = null;
                Badge badge3 = null;
                Badge badge4 = null;
                Badge badge5 = null;
                Badge badge6 = null;
                for (int i = days; i > 0; i--) {
                    // i == 1 covers today, larger i the days before
                    long end = DateUtil.getDate(DateUtil.getTodayDate()) + (2 - i) * 24 * 60 * 60 * 1000L;
                    // The window length is an int product, 86,400,000, which fits in an int. The
                    // 12-hour and 24-hour offsets below also fit.
                    long start = end - 24 * 60 * 60 * 1000;
                    Logger.i(getMyActivity(), "HomeFragment", "end = " + DateUtil.toDate(end) + "start = " + DateUtil.toDate(start));
                    List<Badge> list1 = badgeDao.query(1, start, end);
                    List<Badge> list2 = badgeDao.query(2, start, end);
                    List<Badge> list3 = badgeDao.query(3, start, end);

                    List<SportStepBean> stepBeans = ssd.queryBetweenDate(start, end);

                    // A kcal badge is only considered when none is stored for this day yet.
                    // Otherwise badge1 is cleared, and no streak is checked for this day.
                    if (list1 == null || list1.size() <= 0) {
                        float sum = 0;
                        if (stepBeans != null && stepBeans.size() > 0) {
                            for (SportStepBean bean : stepBeans) {
                                sum = sum + bean.getCalcValue();
                            }
                        }
                        float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(start));
                        // The kcal total is the sum of step calories plus sport-session calories
                        // for the day. The target is met with >=, so if targetKcal is 0 the badge
                        // is always awarded.
                        if (sum + sportKcal >= targetKcal) {
                            badge1 = new Badge();
                            badge1.setBadgeID(1);
                            badge1.setDatestr(DateUtil.toDate(start));
                            // Today's badge gets the current time. Past days get noon, start + 12
                            // hours, as the award time.
                            if (i == 1) {
                                badge1.setT(DateUtil.getCurTime());
                            } else {
                                badge1.setT(start + 12 * 60 * 60 * 1000);
                            }
                            //save kcal badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge1);
                        } else {
                            badge1 = null;
                        }
                    } else {
                        badge1 = null;
                    }
                    if (list2 == null || list2.size() <= 0) {
                        int sum = 0;
                        if (stepBeans != null && stepBeans.size() > 0) {
                            for (SportStepBean bean : stepBeans) {
                                sum = sum + bean.getStep();
                            }
                        }
                        // The step badge compares the summed step count with the field target, not
                        // with curTarget from queryGeneralInfo.
                        if (sum >= target) {
                            badge2 = new Badge();
                            badge2.setBadgeID(2);
                            badge2.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge2.setT(DateUtil.getCurTime());
                            } else {
                                badge2.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save step badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge2);
                        } else {
                            badge2 = null;
                        }
                    } else {
                        badge2 = null;
                    }

                    if (list3 == null || list3.size() <= 0) {
                        List<SleepDataBean> sleepDataBeans = sdd.queryByDate(start);
                        int sum = 0;
                        if (sleepDataBeans != null && sleepDataBeans.size() > 0) {
                            for (SleepDataBean bean : sleepDataBeans) {
                                sum = sum + bean.getAllSleepTime();
                            }
                        }
                        // Sleep uses a strict >. Sleep time is summed in minutes and targetSleep
                        // is in hours, so for example 8.0 hours needs more than 480 minutes.
                        if (sum > targetSleep * 60) {
                            badge3 = new Badge();
                            badge3.setBadgeID(3);
                            badge3.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge3.setT(DateUtil.getCurTime());
                            } else {
                                badge3.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save sleep badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge3);

                        } else {
                            badge3 = null;
                        }
                    } else {
                        badge3 = null;
                    }

                    if (badge1 != null) {
                        // count consecutive badge days over the previous 21 days
                        long startT = start - 21 * 24 * 60 * 60 * 1000;
                        long endT = start + 24 * 60 * 60 * 1000;
                        // queryDate is asked for badge-1 dates from 21 days before start through
                        // the end of the current day. The badge for this day must already be
                        // saved, or the run ends at 0.
                        List dates = badgeDao.queryDate(1, startT, endT);
                        int count = 0;
                        Logger.i(getMyActivity(), "HomeFragment", "startT =" + DateUtil.toDate(startT) + "endT" + DateUtil.toDate(endT));
                        // dates.size() is read here before the null check on the next lines.
                        Logger.i(getMyActivity(), "HomeFragment", "badgeDates size1=" + dates.size());
                        if (dates != null && dates.size() > 0) {
                            // Any missing day resets count to 0, so count ends as the length of
                            // the unbroken run ending on day k = 21, which is start itself. Only
                            // the exact values 21, 7 and 3 award a streak badge. A run of 8 gets
                            // nothing.
                            for (int k = 1; k <= 21; k++) {
                                // k * 24 * 60 * 60 * 1000 is an int product. For k = 21 it is
                                // 1,814,400,000, which still fits. The looked-up keys are startT
                                // plus whole days, so the dates from queryDate must match those
                                // exact millisecond values to be counted.
                                if (dates.contains(startT + k * 24 * 60 * 60 * 1000)) {
                                    count++;
                                } else {
                                    count = 0;
                                }
                            }
                        }
                        Logger.i(getMyActivity(), "HomeFragment", "continueCount 1 = " + count);
                        // Kcal streaks map 21 days to id 6, 7 days to id 5 and 3 days to id 4.
                        // Step and sleep streaks below use ids 17/16/15 and 20/19/18.
                        if (count == 21) {
                            // badge4, badge5 and badge6 are shared by all three categories and
                            // never reset between days. A later category or day overwrites an
                            // earlier one, and one set on an older day stays set for the later
                            // days.
                            badge4 = new Badge();
                            badge4.setBadgeID(6);
                            badge4.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge4.setT(DateUtil.getCurTime());
                            } else {
                                badge4.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge4);
                        } else if (count == 7) {
                            badge5 = new Badge();
                            badge5.setBadgeID(5);
                            badge5.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge5.setT(DateUtil.getCurTime());
                            } else {
                                badge5.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge5);
                        } else if (count == 3) {
                            badge6 = new Badge();
                            badge6.setBadgeID(4);
                            badge6.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                badge6.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        }
                    }

                    if (badge2 != null) {
                        long startT = start - 21 * 24 * 60 * 60 * 1000;
                        long endT = start + 24 * 60 * 60 * 1000;
                        List dates = badgeDao.queryDate(2, startT, endT);
                        Logger.i(getMyActivity(), "HomeFragment", "badgeDates size2=" + dates.size());
                        int count = 0;
                        if (dates != null && dates.size() > 0) {
                            for (int k = 1; k <= 21; k++) {
                                if (dates.contains(startT + k * 24 * 60 * 60 * 1000)) {
                                    count++;
                                } else {
                                    count = 0;
                                }
                            }
                        }
                        Logger.i(getMyActivity(), "HomeFragment", "continueCount 2 = " + count);
                        if (count == 21) {
                            badge4 = new Badge();
                            badge4.setBadgeID(17);
                            badge4.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge4.setT(DateUtil.getCurTime());
                            } else {
                                badge4.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge4);
                        } else if (count == 7) {
                            badge5 = new Badge();
                            badge5.setBadgeID(16);
                            badge5.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge5.setT(DateUtil.getCurTime());
                            } else {
                                badge5.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge5);
                        } else if (count == 3) {
                            badge6 = new Badge();
                            badge6.setBadgeID(15);
                            badge6.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                badge6.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        }
                    }

                    if (badge3 != null) {
                        long startT = start - 21 * 24 * 60 * 60 * 1000;
                        long endT = start + 24 * 60 * 60 * 1000;
                        List dates = badgeDao.queryDate(3, startT, endT);
                        Logger.i(getMyActivity(), "HomeFragment", "badgeDates size3=" + dates.size());
                        int count = 0;
                        if (dates != null && dates.size() > 0) {
                            for (int k = 1; k <= 21; k++) {
                                if (dates.contains(startT + k * 24 * 60 * 60 * 1000)) {
                                    count++;
                                } else {
                                    count = 0;
                                }
                            }
                        }
                        Logger.i(getMyActivity(), "HomeFragment", "continueCount 3 = " + count);
                        if (count == 21) {
                            badge4 = new Badge();
                            badge4.setBadgeID(20);
                            badge4.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge4.setT(DateUtil.getCurTime());
                            } else {
                                badge4.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge4);
                        } else if (count == 7) {
                            badge5 = new Badge();
                            badge5.setBadgeID(19);
                            badge5.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge5.setT(DateUtil.getCurTime());
                            } else {
                                badge5.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge5);
                        } else if (count == 3) {
                            badge6 = new Badge();
                            badge6.setBadgeID(18);
                            badge6.setDatestr(DateUtil.toDate(start));
                            if (i == 1) {
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                badge6.setT(start + 12 * 60 * 60 * 1000);
                            }

                            //save streak badge
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        }
                    }


                }

                Message message = null;
                // After the loop, only the badges left from the last iterations are reported. If
                // any streak badge is set, only streak badges are sent and the daily badges are
                // not. Every message uses what = 16.
                if (badge4 != null || badge5 != null || badge6 != null) {//连续
                    if (badge4 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge4;
                        // This is sent from the worker thread. handler must already be set, and it
                        // delivers the message on its own looper.
                        handler.sendMessage(message);
                    }
                    if (badge5 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge5;
                        handler.sendMessage(message);
                    }
                    if (badge6 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge6;
                        handler.sendMessage(message);
                    }
                } else {//不连续
                    if (badge1 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge1;
                        handler.sendMessage(message);
                    }
                    if (badge2 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge2;
                        handler.sendMessage(message);
                    }
                    if (badge3 != null) {
                        message = new Message();
                        message.what = 16;
                        message.obj = badge3;
                        handler.sendMessage(message);
                    }
                }

            }
        }).start();

    }
}
