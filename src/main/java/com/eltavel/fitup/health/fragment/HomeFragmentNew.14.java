package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.view.View;
import com.eltavel.fitup.common.BaseFragment;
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
 * Home screen fragment. It fills a HomePagerBean with the daily summary and awards goal and streak
 * badges in the background. It also listens for clicks and BLE write responses.
 */
public class HomeFragmentNew extends BaseFragment implements View.OnClickListener,IBleWriteResponse{



    /**
     * Step count of the day last shown by queryGeneralInfo; queryGeneralInfo overwrites it on
     * every call.
     */
    private int step;

    private SportStepDao ssd;

    private SportDataDao sdd2;

    private DevFuncDao funcDao;


    private SleepDataDao sdd;

    private MyHandler handler;

    /**
     * Date string of the current day. queryGeneralInfo compares it with HomePagerBean.getDate() to
     * decide whether the live todayStep value may be used.
     */
    private String today;

    /**
     * Daily step goal. queryGoal awards badge 2 when a day's summed steps reach or exceed it.
     */
    private int target;

    /**
     * Daily calorie goal. queryGoal awards badge 1 when step calories plus sport calories reach or
     * exceed it.
     */
    private int targetKcal;

    /**
     * Daily sleep goal in hours. queryGoal multiplies it by 60 to compare with sleep minutes.
     */
    private float targetSleep;

    /**
     * Live step count for today. A value below 0 means there is no live reading, so the stored
     * count is used instead.
     */
    private int todayStep;


    /**
     * Fills the target, steps, calories, device feature flags and sleep hours of bean for the day
     * in bean.getDate(). DAOs are created on first use.
     */
    private void queryGeneralInfo(HomePagerBean bean) {
        if(ssd==null){
            ssd = new SportStepDao(getMyActivity());
        }
        String dateStr = bean.getDate();
        long l = DateUtil.getDate(dateStr);

        // Also kept in curTarget, so the last queried day's goal stays available outside this
        // method.
        curTarget = ssd.getTarget(l);
        bean.setTarget(curTarget);

        bean.setTargetKcal(ssd.getTargetKcal(l));
        // Only today can use the live step count; past days always read the stored step and
        // calorie totals.
        if(dateStr.equals(today)){
            int stepToday = todayStep;
            if (stepToday > -1) {
                step = stepToday;
                bean.setStep(stepToday);
                float kcal = ssd.getKcalCount(l);
                // A stored calorie count of exactly 0 is taken as missing, so calories are
                // estimated from the step count with a fixed 170.0 argument.
                if(kcal==0){
                    kcal = (float) SportUtil.getKcal0(step, 170.0, true);
                }
                if(sdd2==null){
                    sdd2 = new SportDataDao(getMyActivity());

                }
                float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(l));
                Logger.d(getMyActivity(),"HomeFragmentNew","queryGeneralInfo1 calc="+kcal+"\tsportKcal="+sportKcal+"\tstep="+step);
                // Shown calories are step calories plus calories from sport records of the same
                // day, truncated toward zero. For example, 123.7 + 50.6 = 174.3 becomes 174.
                bean.setKcal((int)(kcal+sportKcal));

            } else {
                step = ssd.getStepCount(l);
                bean.setStep(step);
                float kcal1 = ssd.getKcalCount(l);
                if(kcal1==0){
                    kcal1 = (float) SportUtil.getKcal0(step, 170.0, true);
                }

                if(sdd2==null){
                    sdd2 = new SportDataDao(getMyActivity());

                }
                float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(l));
                Logger.d(getMyActivity(),"HomeFragmentNew","queryGeneralInfo2 calc="+kcal1+"\tsportKcal="+sportKcal+"\tstep="+step);
                bean.setKcal((int) (kcal1+sportKcal));
            }
        }else {
            // Any other day reads the stored step and calorie totals. The same 0 fallback and the
            // same sport-calorie addition apply.
            step = ssd.getStepCount(l);
            bean.setStep(step);
            float kcal1 = ssd.getKcalCount(l);
            if(kcal1==0){
                kcal1 = (float) SportUtil.getKcal0(step, 170.0, true);
            }
            if(sdd2==null){
                sdd2 = new SportDataDao(getMyActivity());

            }
            float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(l));
            Logger.d(getMyActivity(),"HomeFragmentNew","queryGeneralInfo3 calc="+kcal1+"\tsportKcal="+sportKcal+"\tstep="+step);
            bean.setKcal((int) (kcal1+sportKcal));
        }
        if(funcDao==null){
            funcDao = new DevFuncDao(getMyActivity());
        }
        // Feature flags are stored per date as a string of digits. Each position is one feature
        // and the digit 1 means supported.
        DevFunBean funBean = funcDao.query(dateStr);
        if(funBean!=null){
            Logger.i(getMyActivity(),"HomeFragmentNew","funBean is not null");
            String func = funBean.getDevFunc();
            if(func!=null){
                Logger.i(getMyActivity(), "HomeFragmentNew","func = "+func);


                // Each flag is read only if the string is long enough to hold its position. A
                // shorter string leaves the bean's earlier value for that feature unchanged.
                // Position 9 (0-based) is RtkHrv; a string "0000000001" sets only this flag to
                // true.
                if(func.length()>=10){
                    // The character must be a decimal digit, or Integer.parseInt throws
                    // NumberFormatException. Any digit other than 1 clears the flag.
                    String substring = func.substring(9, 10);
                    int rtkFun = Integer.parseInt(substring);
                    Logger.i(getMyActivity(), "HomeFragmentNew","func = rtkFun = "+rtkFun);
                    if(rtkFun==1){
                        bean.setSupportRtkHrv(true);
                    }else {
                        bean.setSupportRtkHrv(false);
                    }
                }
                if(func.length()>=9){
                    // Position 8 is RtkSpo2.
                    String spo2_One_substring = func.substring(8, 9);
                    int rtkSpo2Fun = Integer.parseInt(spo2_One_substring);
                    if(rtkSpo2Fun==1){
                        bean.setSupportRtkSpo2(true);
                    }else {
                        bean.setSupportRtkSpo2(false);
                    }
                }
                if(func.length()>=8){
                    // Position 7 is Temp.
                    String temp_substring = func.substring(7, 8);
                    int rtkTempFun = Integer.parseInt(temp_substring);
                    if(rtkTempFun==1){
                        bean.setSupportTemp(true);
                    }else {
                        bean.setSupportTemp(false);
                    }
                }
                if(func.length()>=7){
                    // Position 6 is FullSpo2.
                    String fullSpo2_substring = func.substring(6, 7);
                    int rtkFullSpo2Fun = Integer.parseInt(fullSpo2_substring);
                    if(rtkFullSpo2Fun==1){
                        bean.setSupportFullSpo2(true);
                    }else {
                        bean.setSupportFullSpo2(false);
                    }
                }
                if(func.length()>=5){
                    // Position 4 is Ecg. Position 5 is never read here.
                    String ecg_substring = func.substring(4, 5);
                    int ecgFun = Integer.parseInt(ecg_substring);
                    if(ecgFun==1){
                        bean.setSupportEcg(true);
                    }else {
                        bean.setSupportEcg(false);
                    }
                }

                if(func.length()>=4){
                    // Position 3 is Hrv.
                    String fun = func.substring(3, 4);
                    int hrvFun = Integer.parseInt(fun);
                    Logger.i(getMyActivity(), "HomeFragmentNew","func = hrvFun = "+hrvFun);
                    if(hrvFun==1){
                        bean.setSupportHrv(true);
                    }else {
                        bean.setSupportHrv(false);
                    }
                }
                if(func.length()>=3){
                    // Position 2 is Spo2.
                    String spo2_substring = func.substring(2, 3);
                    int spo2Fun = Integer.parseInt(spo2_substring);
                    if(spo2Fun==1){
                        bean.setSupportSpo2(true);
                    }else {
                        bean.setSupportSpo2(false);
                    }
                }
                if(func.length()>=2){
                    // Position 1 is Bp. Position 0 is never read here.
                    String bp_substring = func.substring(1, 2);
                    int bpFun = Integer.parseInt(bp_substring);
                    if(bpFun==1){
                        bean.setSupportBp(true);
                    }else {
                        bean.setSupportBp(false);
                    }
                }
                // Position 10 is GLU. It is checked last, but it does not depend on the other
                // flags.
                if(func.length()>=11){
                    String gluFun_substring = func.substring(10, 11);
                    int gluFun = Integer.parseInt(gluFun_substring);
                    if(gluFun==1){
                        bean.setSupportGLU(true);
                    }else {
                        bean.setSupportGLU(false);
                    }
                }



            }else {
                Logger.i(getMyActivity(),"HomeFragmentNew","func is null");
            }
            if(sdd==null){
                sdd = new SleepDataDao(getMyActivity());

            }
            // Stored sleep is in minutes and is shown in hours. For example, 450 minutes is 7.5
            // hours. Totals of 0 or less are shown as 0.
            float totalSleep = sdd.getTotalSleep(l);
            if(totalSleep>0){
                float totalSleepHour = totalSleep/60.0f;
                bean.setSleepHour(totalSleepHour);
            }else {
                bean.setSleepHour(0);
            }
        }else {
            Logger.i(getMyActivity(),"HomeFragmentNew","funBean is null");
            if(sdd==null){
                sdd = new SleepDataDao(getMyActivity());

            }
            // Without a feature record, the sleep total is divided by 60 with no check for 0 or
            // less, and no feature flags are set.
            float sleep = sdd.getTotalSleep(l);
            float totalSleepHour = sleep/60.0f;
            bean.setSleepHour(totalSleepHour);
        }
    }



    private BadgeDao badgeDao;

    /**
     * On a new thread, checks the last days days for goal badges and streak badges, saves new ones
     * and posts them to handler. A value of 0 or less runs no iteration.
     */
    private void queryGoal(int days){
            Logger.i(getMyActivity(),"HomeFragmentNew","query goal ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.i(getMyActivity(),"HomeFragmentNew","days = "+days);
                    if(badgeDao==null){
                        badgeDao = new BadgeDao(getMyActivity());
                    }
                    if(ssd==null){
                        ssd = new SportStepDao(getMyActivity());
                    }
                    if(sdd==null){
                        sdd = new SleepDataDao(getMyActivity());
                    }
                    if(sdd2==null){
                        sdd2 = new SportDataDao(getMyActivity());
                    }
                    Badge b22_1 = null;

                    //连续21天badge
                    Badge b1 = null;
                    //连续7天badge
                    Badge b2 = null;
                    //当天卡路里badge
                    Badge b3 = null;
                    //三天badge
                    Badge b4 = null;

                    //当天步数badge
                    Badge b5 = null;


                // Days are processed from oldest to newest, so a streak can count badges saved for
                // earlier days in the same run.
                for(int i=days;i>0;i--){
                    // date is midnight today plus (2 - i) days, and the window is the one day
                    // ending there. With i = 1 the window is today; with days = 3 the windows are
                    // the day before yesterday, yesterday and today.
                    long date = DateUtil.getDate(DateUtil.getTodayDate())+(2-i)*24*60*60*1000L;
                    long endT = date;
                    long startT = endT-24*60*60*1000;
                    Logger.i(getMyActivity(),"HomeFragmentNew","end = "+DateUtil.toDate(endT)+"start = "+DateUtil.toDate(startT));
                    List<Badge> badges1 = badgeDao.query(1, startT, endT);
                    List<Badge> badges2 = badgeDao.query(2, startT, endT);
                    List<Badge> badges3 = badgeDao.query(3, startT, endT);

                    List<SportStepBean> list = ssd.queryBetweenDate(startT,endT);

                    // A day badge is created only if none of that type exists in the window, so
                    // running this again does not award the same day twice.
                    if(badges1==null||badges1.size()<=0){
                        float kcal = 0;
                        if(list!=null&&list.size()>0){
                            for (SportStepBean sportStepBean :
                                    list) {
                                float count = sportStepBean.getCalcValue();
                                kcal+=count;
                            }
                        }
                        float sportKcal = sdd2.queryKcalCount2(DateUtil.toDate(startT));
                        kcal+=sportKcal;
                        // Calorie badge 1 uses >= against targetKcal. Calories are the summed step
                        // records plus sport records of that day.
                        if(kcal>=targetKcal){
                            b3 = new Badge();
                            b3.setBadgeID(1);
                            b3.setDatestr(DateUtil.toDate(startT));
                            // Today's badge gets the current time. Earlier days get noon of that
                            // day (startT + 12 hours).
                            if(i==1){
                                b3.setT(DateUtil.getCurTime());
                            }else {
                                b3.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b3);

                        }else {
                            b3 = null;
                        }
                    }else {
                        b3 = null;
                    }
                    if(badges2==null||badges2.size()<=0){
                        int step = 0;
                        if(list!=null&&list.size()>0){
                            for (SportStepBean sportStepBean :
                                    list) {
                                int count = sportStepBean.getStep();
                                step+=count;
                            }
                        }
                        // Step badge 2 uses >= against target and sums the steps of all records in
                        // the window.
                        if(step>=target){
                            b5 = new Badge();
                            b5.setBadgeID(2);
                            b5.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b5.setT(DateUtil.getCurTime());
                            }else {
                                b5.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b5);

                        }else {
                            b5 = null;
                        }
                    }else {
                        b5 = null;
                    }

                    if(badges3==null||badges3.size()<=0){
                        int s = 0;
                        List<SleepDataBean> sleepDataBeans = sdd.queryByDate(startT);
                        if(sleepDataBeans!=null&&sleepDataBeans.size()>0){
                            for (SleepDataBean sleepDataBean :
                                    sleepDataBeans) {
                                int count = sleepDataBean.getAllSleepTime();
                                s+=count;
                            }
                        }
                        // Sleep badge 3 needs strictly more minutes than targetSleep hours times
                        // 60. For example, with a goal of 8.0, 481 minutes qualifies and 480 does
                        // not.
                        if(s>targetSleep*60){
                            b22_1 = new Badge();
                            b22_1.setBadgeID(3);
                            b22_1.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b22_1.setT(DateUtil.getCurTime());
                            }else {
                                b22_1.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b22_1);

                        }else {
                            b22_1 = null;
                        }
                    }else {
                        b22_1 = null;
                    }
                    // Streaks are checked only on a day whose day badge was newly created in this
                    // iteration.
                    if(b3!=null){
                        //连续21天
                        long startT_21 = startT-21*24*60*60*1000;
                        long date1 = startT+1*24*60*60*1000;
                        List<Long> badgeDates = badgeDao.queryDate(1, startT_21, date1);
                        Logger.i(getMyActivity(),"HomeFragmentNew","startT ="+DateUtil.toDate(startT_21)+"endT"+DateUtil.toDate(date1));
                        Logger.i(getMyActivity(),"HomeFragmentNew","badgeDates size1="+badgeDates.size());
                        int continueCount = 0;
                        if(badgeDates!=null&&badgeDates.size()>0){
                            // The loop checks midnights startT_21 + j days for j = 1..21; the last
                            // one is startT itself. A missing day resets the count, so the final
                            // value is the unbroken run ending on startT. The stored dates must
                            // equal these exact midnight values for contains to match.
                            for(int j = 1 ;j <= 21;j++){
                                long time = startT_21+j*24*60*60*1000;
                                boolean con = badgeDates.contains(time);
                                if(con){
                                    continueCount++;
                                }else {
                                    continueCount = 0;
                                }
                            }

                        }
                        Logger.i(getMyActivity(),"HomeFragmentNew","continueCount 1 = "+continueCount);

                        // Only exact run lengths award a badge. A run of 3, 7 or 21 gives calorie
                        // streak badge 4, 5 or 6; a run of 8 gives nothing. At most one streak
                        // badge is created per check.
                        if(continueCount==21){
                            b1 = new Badge();
                            //连续21天badge
                            b1.setBadgeID(6);
                            b1.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b1.setT(DateUtil.getCurTime());
                            }else {
                                b1.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b1);

                        }else if(continueCount==7){
                            b2 = new Badge();
                            //连续7天badge
                            b2.setBadgeID(5);
                            b2.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b2.setT(DateUtil.getCurTime());
                            }else {
                                b2.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b2);

                        }else if(continueCount==3){
                            b4 = new Badge();
                            //连续3天badge
                            b4.setBadgeID(4);
                            b4.setDatestr(DateUtil.toDate(startT));
                            if(i==1){
                                b4.setT(DateUtil.getCurTime());
                            }else {
                                b4.setT(startT+12*60*60*1000);
                            }
                            DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b4);
                        }
                    }

                    // The step streak uses the same 21-day run count on badge 2 dates. Runs of 3,
                    // 7 and 21 give badges 15, 16 and 17.
                    if(b5!=null) {
                                //连续21天
                                long startT_21 = startT-21*24*60*60*1000;
                                List<Long> badgeDates = badgeDao.queryDate(2, startT_21, startT + 24 * 60 * 60 * 1000);
                                Logger.i(getMyActivity(), "HomeFragmentNew", "badgeDates size2=" + badgeDates.size());

                                int continueCount = 0;
                                if (badgeDates != null && badgeDates.size() > 0) {
                                    for (int j = 1; j <= 21; j++) {
                                        long time = startT_21+ j * 24 * 60 * 60 * 1000;
                                        boolean con = badgeDates.contains(time);
                                        if (con) {
                                            continueCount++;
                                        } else {
                                            continueCount = 0;
                                        }
                                    }

                                }
                            Logger.i(getMyActivity(),"HomeFragmentNew","continueCount 2 = "+continueCount);
                            if(continueCount==21){
                                b1 = new Badge();
                                //连续21天badge
                                b1.setBadgeID(17);
                                b1.setDatestr(DateUtil.toDate(startT));
                                if(i==1){
                                    b1.setT(DateUtil.getCurTime());
                                }else {
                                    b1.setT(startT+12*60*60*1000);
                                }
                                DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b1);

                            }else if(continueCount==7){
                                b2 = new Badge();
                                //连续7天badge
                                b2.setBadgeID(16);
                                b2.setDatestr(DateUtil.toDate(startT));
                                if(i==1){
                                    b2.setT(DateUtil.getCurTime());
                                }else {
                                    b2.setT(startT+12*60*60*1000);
                                }
                                DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b2);

                            }else if(continueCount==3){
                                b4 = new Badge();
                                //连续3天badge
                                b4.setBadgeID(15);
                                b4.setDatestr(DateUtil.toDate(startT));
                                if(i==1){
                                    b4.setT(DateUtil.getCurTime());
                                }else {
                                    b4.setT(startT+12*60*60*1000);
                                }
                                DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b4);
                            }

                        }

                        // The sleep streak uses the same run count on badge 3 dates. Runs of 3, 7
                        // and 21 give badges 18, 19 and 20.
                        if(b22_1!=null) {
                                    //连续21天
                                    long startT_21 = startT-21*24*60*60*1000;
                                    List<Long> badgeDates = badgeDao.queryDate(3, startT_21, startT + 24 * 60 * 60 * 1000);
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "badgeDates size3=" + badgeDates.size());

                                    int continueCount_3_1 = 0;
                                    if (badgeDates != null && badgeDates.size() > 0) {
                                        for (int j = 1; j <= 21; j++) {
                                            long time = startT_21+  j * 24 * 60 * 60 * 1000;
                                            boolean con = badgeDates.contains(time);
                                            if (con) {
                                                continueCount_3_1++;
                                            } else {
                                                continueCount_3_1 = 0;
                                            }
                                        }

                                    }
                                Logger.i(getMyActivity(),"HomeFragmentNew","continueCount 3 = "+continueCount_3_1);
                                if(continueCount_3_1==21){
                                    b1 = new Badge();
                                    //连续21天badge
                                    b1.setBadgeID(20);
                                    b1.setDatestr(DateUtil.toDate(startT));
                                    if(i==1){
                                        b1.setT(DateUtil.getCurTime());
                                    }else {
                                        b1.setT(startT+12*60*60*1000);
                                    }
                                    DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b1);

                                }else if(continueCount_3_1==7){
                                    b2 = new Badge();
                                    //连续7天badge
                                    b2.setBadgeID(19);
                                    b2.setDatestr(DateUtil.toDate(startT));
                                    if(i==1){
                                        b2.setT(DateUtil.getCurTime());
                                    }else {
                                        b2.setT(startT+12*60*60*1000);
                                    }
                                    DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b2);

                                }else if(continueCount_3_1==3){
                                    b4 = new Badge();
                                    //连续3天badge
                                    b4.setBadgeID(18);
                                    b4.setDatestr(DateUtil.toDate(startT));
                                    if(i==1){
                                        b4.setT(DateUtil.getCurTime());
                                    }else {
                                        b4.setT(startT+12*60*60*1000);
                                    }
                                    DataUtils.getInstance((MyApplication)getMyActivity().getApplication()).saveBadge(b4);
                                }
                            }

                    }

                    // The handler gets message 16 per badge. If a streak badge is set, only the
                    // streak badges are posted; the day badges were already saved but are not
                    // posted.
                    if(b1==null&&b2==null&&b4==null) {
                            if (b3 != null) {

                                Message message = new Message();
                                message.what = 16;
                                message.obj = b3;
                                handler.sendMessage(message);
                            }
                        if (b5 != null) {

                            Message message = new Message();
                            message.what = 16;
                            message.obj = b5;
                            handler.sendMessage(message);

                        }

                        if (b22_1 != null) {
                            Message message = new Message();
                            message.what = 16;
                            message.obj = b22_1;
                            handler.sendMessage(message);
                        }
                    }else {
                            if (b1 != null) {

                                Message message = new Message();
                                message.what = 16;
                                message.obj = b1;
                                handler.sendMessage(message);

                            }
                            if (b2 != null) {

                                Message message = new Message();
                                message.what = 16;
                                message.obj = b2;
                                handler.sendMessage(message);
                            }

                            if (b4 != null) {
                                Message message = new Message();
                                message.what = 16;
                                message.obj = b4;
                                handler.sendMessage(message);
                            }
                    }

                }
            }).start();
    }

    private int curTarget;


}
