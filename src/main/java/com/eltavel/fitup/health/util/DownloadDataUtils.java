/*
 * Stores health and sport records downloaded from a server in local DAOs, and each save runs on a
 * thread of its own. There are two entry paths. translateData2 takes per-day bundles that are
 * already grouped by category. translateData3 takes a flat list of records, each tagged with a
 * type string. Both paths gather the records into one list per category and pass each list to a
 * save method that starts a thread and returns at once. The save variants that take a
 * CountDownLatch count it down after their DAO call, so a caller can wait for a fixed number of
 * saves. Sport data takes a separate path: downLoadSportData fetches it over HTTP, and saveSport
 * parses the JSON and writes each record.
 */
package com.eltavel.fitup.health.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeGluBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.DowloadSportDataRequestBean;
import com.eltavel.fitup.sport.model.DowloadSportDataResultBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DownloadDataUtils {
    private MyApplication myApplication;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile DownloadDataUtils instance=null;
    private String tag="DownloadDataUtils";
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private HeartRateDao hrd;
    private BloodPressureDao bpd;
    private Spo2Dao spo2Dao;
    private HrvDao hrvDao;
    private DevFuncDao funcDao;
    private EcgDao ecgDao;
    private TemperatureDao tempDao;
    private BloodSugarDao gluDao;
    private SportDataDao sportDao;
    private DownloadDataUtils(MyApplication myApplication) {
        this.myApplication = myApplication;
    }
    /**
     * Only the first call builds the instance, and it keeps the MyApplication from that call. The
     * argument on every later call is ignored.
     */
    public static DownloadDataUtils getInstance(MyApplication myApplication) {
        if (instance == null) {
            synchronized (DownloadDataUtils.class) {
                if (instance == null) {
                    instance = new DownloadDataUtils(myApplication);
                }
            }
        }
        return instance;
    }
    /**
     * Starts a thread that saves the step list and then counts the latch down once. The countDown
     * comes after save2, so a caller awaiting the latch resumes only after this save has returned.
     * The caller must size the latch to match the number of latch-taking saves it starts.
     */
    public void saveStep(final List<HomeStepBean> totalStep , final CountDownLatch cdl){

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created on first use by any step save and stored in the field, so
                // later step saves on other threads reuse the same object.
                if (ssd==null)ssd=new SportStepDao(myApplication);
                ssd.save2(totalStep);
                cdl.countDown();
            }
        }).start();
    }
    /**
     * Same as saveStep but without a latch, so the caller gets no signal when the save finishes.
     * translateData2 and translateData3 use this form.
     */
    public void saveStep2(final List<HomeStepBean> totalStep ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd==null)ssd=new SportStepDao(myApplication);
                ssd.save2(totalStep);

            }
        }).start();
    }
    /**
     * Sleep counterpart of saveStep: it saves through SleepDataDao.save2 on a new thread, then
     * counts the latch down once.
     */
    public void saveSleep(final List<HomeSleepBean> totalSleep, final CountDownLatch cdl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd==null)sdd=new SleepDataDao(myApplication);
                sdd.save2(totalSleep);
                cdl.countDown();
            }
        }).start();
    }
    public void saveSleep2(final List<HomeSleepBean> totalSleep ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd==null)sdd=new SleepDataDao(myApplication);
                sdd.save2(totalSleep);

            }
        }).start();
    }
    /**
     * Heart-rate counterpart of saveStep; the latch is counted down after HeartRateDao.save2
     * returns.
     */
    public void saveRate(final List<HomeRateBean> totalRate, final CountDownLatch cdl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd==null)hrd=new HeartRateDao(myApplication);
                hrd.save2(totalRate);
                cdl.countDown();
            }
        }).start();
    }
    /**
     * Blood-glucose save with a latch. Only the translateData3 path produces glucose records,
     * through dearDlownload2.
     */
    public void saveGlu(final List<HomeGluBean> gluBeans, final CountDownLatch cdl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(gluDao==null)gluDao=new BloodSugarDao(myApplication);
                gluDao.save2(gluBeans);
                cdl.countDown();
            }
        }).start();
    }
    public void saveRate2(final List<HomeRateBean> totalRate){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd==null)hrd=new HeartRateDao(myApplication);
                hrd.save2(totalRate);

            }
        }).start();
    }
    public void saveGlu2(final List<HomeGluBean> gluBeans){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(gluDao==null)gluDao=new BloodSugarDao(myApplication);
                gluDao.save2(gluBeans);

            }
        }).start();
    }
    /**
     * Blood-pressure save; the latch is counted down after BloodPressureDao.save2 returns.
     */
    public void saveBp(final List<HomeBpBean> totalBp, final CountDownLatch cdl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd==null)bpd=new BloodPressureDao(myApplication);
                bpd.save2(totalBp);
                cdl.countDown();
            }
        }).start();
    }
    public void saveBp2(final List<HomeBpBean> totalBp ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd==null)bpd=new BloodPressureDao(myApplication);
                bpd.save2(totalBp);

            }
        }).start();
    }
    /**
     * Unlike the step, sleep and rate saves, SpO2 records go through insert2 rather than save2.
     */
    public void saveSpo2(final List<HomeSpo2Bean> totalSpo2, final CountDownLatch cdl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao==null)spo2Dao=new Spo2Dao(myApplication);
                spo2Dao.insert2(totalSpo2);
                cdl.countDown();
            }
        }).start();
    }
    public void saveSpo22(final List<HomeSpo2Bean> totalSpo2){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao==null)spo2Dao=new Spo2Dao(myApplication);
                spo2Dao.insert2(totalSpo2);

            }
        }).start();
    }
    /**
     * HRV records go through insert2. This list holds both HRV and RTKHRV records when it is built
     * by dearDlownload2.
     */
    public void saveHrv(final List<HomeHrvBean> totalHrv, final CountDownLatch cdl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao==null)hrvDao=new HrvDao(myApplication);
                hrvDao.insert2(totalHrv);
                cdl.countDown();
            }
        }).start();
    }

    public void saveHrv2(final List<HomeHrvBean> totalHrv ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao==null)hrvDao=new HrvDao(myApplication);
                hrvDao.insert2(totalHrv);

            }
        }).start();
    }
    /**
     * Device-function records go through DevFuncDao.save2, then the latch is counted down.
     */
    public void saveDevFun(final List<DevFunBean> totalDev, final CountDownLatch cdl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (funcDao==null)funcDao=new DevFuncDao(myApplication);
                funcDao.save2(totalDev);
                cdl.countDown();
            }
        }).start();
    }
    public void saveDevFun2(final List<DevFunBean> totalDev ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (funcDao==null)funcDao=new DevFuncDao(myApplication);
                funcDao.save2(totalDev);

            }
        }).start();
    }
    /**
     * ECG records go through EcgDao.insert2 on a new thread.
     */
    public void saveEcg(final List<EcgData> totalEcg, final CountDownLatch cdl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ecgDao==null)ecgDao=new EcgDao(myApplication);
                ecgDao.insert2(totalEcg);
                cdl.countDown();
            }
        }).start();
    }

    public void saveEcg2(final List<EcgData> totalEcg ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ecgDao==null)ecgDao=new EcgDao(myApplication);
                ecgDao.insert2(totalEcg);

            }
        }).start();
    }
    /**
     * Temperature records go through TemperatureDao.save3, not save2 like most other categories.
     */
    public void saveTemp(final List<HomeTempBean> totalTemp, final CountDownLatch cdl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao==null)tempDao=new TemperatureDao(myApplication);
                tempDao.save3(totalTemp);
                cdl.countDown();
            }
        }).start();
    }

    public void saveTemp2(final List<HomeTempBean> totalTemp ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao==null)tempDao=new TemperatureDao(myApplication);
                tempDao.save3(totalTemp);

            }
        }).start();
    }

    /**
     * Runs entirely on a new thread and returns at once. Nothing is saved when getData returns
     * null or an empty list. After the lists are filled, each of the nine save calls starts its
     * own thread, so the categories are written at the same time and in no set order.
     */
    public void translateData2(final GetDataByDateResultBean gdbd){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserDataDayBean> data = gdbd.getData();
                if(data!=null&&data.size()>0){
                    List<HomeStepBean> totalStep =new ArrayList<>();
                    List<HomeSleepBean> totalSleep =new ArrayList<>();
                    List<HomeRateBean> totalRate =new ArrayList<>();
                    List<HomeBpBean> totalBp =new ArrayList<>();
                    List<HomeSpo2Bean> totalSpo2 =new ArrayList<>();
                    List<HomeHrvBean> totalHrv =new ArrayList<>();
                    List<DevFunBean> totalDevice =new ArrayList<>();
                    List<EcgData> totalEcg =new ArrayList<>();
                    List<HomeTempBean> totalTemp =new ArrayList<>();
                    // Gathers every day's entries before any save, so each DAO gets one batched
                    // call. For example, two days with 48 step entries each give one save2 call
                    // with 96 entries, not two calls.
                    dearDlownload(data,totalStep,totalSleep,totalRate,totalBp,totalSpo2,totalHrv,totalDevice,totalEcg,totalTemp);
                    // All nine lists are passed on, even empty ones, so a DAO may be called with
                    // an empty list.
                    saveStep2(totalStep);
                    saveSleep2(totalSleep);
                    saveRate2(totalRate);
                    saveBp2(totalBp);
                    saveSpo22(totalSpo2);
                    saveHrv2(totalHrv);
                    saveDevFun2(totalDevice);
                    saveEcg2(totalEcg);
                    saveTemp2(totalTemp);
                }
            }
        }).start();
    }
    /**
     * Flat-list counterpart of translateData2. It also builds a glucose list, so it starts ten
     * save threads instead of nine. A null or empty input logs the entry message and then does
     * nothing else.
     */
    public void translateData3(final List<DownloadDataBean> downloadDataBeans){
        new Thread(new Runnable() {
            @Override
            public void run() {

                Logger.d(myApplication,tag,"translateData3()");
                if(downloadDataBeans!=null&&downloadDataBeans.size()>0){

                    List<HomeStepBean> totalStep =new ArrayList<>();
                    List<HomeSleepBean> totalSleep =new ArrayList<>();
                    List<HomeRateBean> totalRate =new ArrayList<>();
                    List<HomeBpBean> totalBp =new ArrayList<>();
                    List<HomeSpo2Bean> totalSpo2 =new ArrayList<>();
                    List<HomeHrvBean> totalHrv =new ArrayList<>();
                    List<DevFunBean> totalDevice =new ArrayList<>();
                    List<EcgData> totalEcg =new ArrayList<>();
                    List<HomeTempBean> totalTemp =new ArrayList<>();
                    List<HomeGluBean> gluBeans=new ArrayList<>();
                    // Every record is sorted into exactly one list or dropped, depending on its
                    // type string; see dearDlownload2.
                    dearDlownload2(downloadDataBeans,totalStep,totalSleep,totalRate,totalBp,totalSpo2,totalHrv,totalDevice,totalEcg,totalTemp,gluBeans);
                    saveStep2(totalStep);
                    saveSleep2(totalSleep);
                    saveRate2(totalRate);
                    saveBp2(totalBp);
                    saveSpo22(totalSpo2);
                    saveHrv2(totalHrv);
                    saveDevFun2(totalDevice);
                    saveEcg2(totalEcg);
                    saveTemp2(totalTemp);
                    saveGlu2(gluBeans);
                }
            }
        }).start();
    }







    /**
     * Appends each day's category lists to the matching output lists, in day order, and never
     * clears them. The caller must pass non-null, usually empty, lists. A null or empty category
     * list on a day is skipped, but a null uddbs itself makes the for-each throw a
     * NullPointerException. Glucose has no output list here, so it is not collected on this path.
     */
    public void dearDlownload(List<UserDataDayBean> uddbs,List<HomeStepBean> totalStep,List<HomeSleepBean> totalSleep,List<HomeRateBean>
                              totalRate,List<HomeBpBean> totalBp,List<HomeSpo2Bean> totalSpo2,List<HomeHrvBean> totalHrv,List<DevFunBean> totalDevice,
                              List<EcgData> totalEcg,List<HomeTempBean> totalTemp){
        // Each day bundle can hold any mix of categories. A day with only sleep data adds to
        // totalSleep alone.
        for (UserDataDayBean bean:uddbs) {
            List<HomeStepBean> halfhour_step = bean.getHALFHOUR_STEP();
            if(halfhour_step!=null&&halfhour_step.size()>0)
                totalStep.addAll(halfhour_step);
            List<HomeSleepBean> sleep = bean.getSLEEP();
            if(sleep!=null&&sleep.size()>0)
                totalSleep.addAll(sleep);
            List<HomeRateBean> halfhour_hb = bean.getHALFHOUR_HB();
            if(halfhour_hb!=null&&halfhour_hb.size()>0)
                totalRate.addAll(halfhour_hb);
            List<HomeBpBean> bpdata = bean.getBP();
            if(bpdata!=null&&bpdata.size()>0)
                totalBp.addAll(bpdata);
            List<HomeSpo2Bean> spo2 = bean.getSPO2();
            if(spo2!=null&&spo2.size()>0)
                totalSpo2.addAll(spo2);
            List<HomeHrvBean> hrv = bean.getHRV();
            if(hrv!=null&&hrv.size()>0)
                totalHrv.addAll(hrv);
            List<DevFunBean> devFunBeans = bean.getDEVICE();
            if(devFunBeans!=null&&devFunBeans.size()>0)
                totalDevice.addAll(devFunBeans);
            List<EcgData> ecg = bean.getECG();
            if(ecg!=null&&ecg.size()>0)
                totalEcg.addAll(ecg);
            List<HomeTempBean> temperature = bean.getTEMPERATURE();
            if(temperature!=null&&temperature.size()>0)
                totalTemp.addAll(temperature);



        }
    }
    /**
     * Converts each record into the bean for its dataType and adds it to the matching list. The
     * type string is compared without regard to case, and only the first matching branch runs.
     * Records whose type is null or matches none of the names are dropped without a log entry. For
     * example, the types "sleep", "BP", "RTKHRV" and "foo" give one sleep bean, one blood-pressure
     * bean and one HRV bean, and "foo" is ignored.
     */
    public void dearDlownload2(List<DownloadDataBean> dateDataBeans, List<HomeStepBean> totalStep,List<HomeSleepBean> totalSleep,List<HomeRateBean>
            totalRate,List<HomeBpBean> totalBp,List<HomeSpo2Bean> totalSpo2,List<HomeHrvBean> totalHrv,List<DevFunBean> totalDevice,
                             List<EcgData> totalEcg,List<HomeTempBean> totalTemp, List<HomeGluBean> totalGl){
        for (DownloadDataBean bean:dateDataBeans) {
            String dataType = bean.getDataType();
            // Guards against a null dataType, which would otherwise throw on equalsIgnoreCase.
            if(dataType!=null) {
                if (dataType.equalsIgnoreCase("HALFHOUR_STEP")) {
                    totalStep.add(new HomeStepBean(bean));
                } else if (dataType.equalsIgnoreCase("SLEEP")) {

                    totalSleep.add(new HomeSleepBean(bean));
                } else if (dataType.equalsIgnoreCase("HALFHOUR_HB")) {
                    totalRate.add(new HomeRateBean(bean));
                } else if (dataType.equalsIgnoreCase("BP")) {
                    totalBp.add(new HomeBpBean(bean));
                } else if (dataType.equalsIgnoreCase("DEVICE")) {
                    totalDevice.add(new DevFunBean(bean));
                } else if (dataType.equalsIgnoreCase("SPO2")) {
                    totalSpo2.add(new HomeSpo2Bean(bean));
                } else if (dataType.equalsIgnoreCase("HRV")) {
                    totalHrv.add(new HomeHrvBean(bean));
                } else if (dataType.equalsIgnoreCase("RTKHRV")) {
                    totalHrv.add(new HomeHrvBean(bean));
                } else if (dataType.equalsIgnoreCase("ECG")) {
                    totalEcg.add(new EcgData(bean));
                } else if (dataType.equalsIgnoreCase("TEMPERATURE")) {
                    totalTemp.add(new HomeTempBean(bean));
                }else if(dataType.equalsIgnoreCase("BloodGlucose")){
                    totalGl.add(new HomeGluBean(bean));
                }
            }
        }
    }



    /**
     * Does nothing when the application holds no UserInfoResultBean. Otherwise it sends a request
     * carrying that session ID and user ID, and the callback passes a non-empty response body to
     * saveSport.
     */
    public void downLoadSportData(){
        UserInfoResultBean uirb = myApplication.getUirb();
        if(uirb!=null){
            DowloadSportDataRequestBean request=new DowloadSportDataRequestBean();
            request.setSessionID(uirb.getSessionID());
            request.setUserID(uirb.getUserID());
            FitupHttpUtil.getInstance(myApplication).downloadSportData(request, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    // The raw response is written to sportInfo.txt before any check. It is parsed
                    // and stored only when it is non-null and non-empty.
                    FileUtil.writeToFile(myApplication.getApplicationContext(),result,"sportInfo.txt");
                    if(result!=null&&!result.isEmpty())
                        saveSport(result);

                }

                // onStart and onNetWorkError do nothing, so a network error leaves no log entry,
                // while onFail logs one.
                @Override
                public void onStart() {

                }
                @Override
                public void onFail(String errormsg) {
                    Logger.i(myApplication,tag,"dowload sport data fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    /**
     * Parses and stores on a new thread. A JsonParseException is caught and treated like a null
     * result, so malformed input is only logged. A result_code of 0 leads to storage, and any
     * other code is logged. Each non-null SportInfoBean gets upload flag 1 and goes through
     * insertOrUpdate one at a time; null entries are skipped.
     */
    public void saveSport(final String result){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson=new Gson();
                DowloadSportDataResultBean resultBean;
                try {
                    resultBean = gson.fromJson(result, DowloadSportDataResultBean.class);
                } catch (JsonParseException e) {
                    resultBean = null;
                }
                if(resultBean!=null){
                    if(resultBean.getResult_code()==0){
                        List<SportInfoBean> data = resultBean.getData();
                        // The sport DAO is created lazily and kept in the field, like the health
                        // DAOs.
                        if(sportDao==null)sportDao=new SportDataDao(myApplication);
                        if(data!=null)for (SportInfoBean bean:data) {
                            if(bean!=null){
                                // Each downloaded record is stored with upload flag 1 set here
                                // before insertOrUpdate.
                                bean.setUploadFlag(1);
                                sportDao.insertOrUpdate(bean);
                            }
                        }
                        // Set whenever result_code is 0, even when the data list is null or empty.
                        SpUtil.setSportDowload(myApplication.getApplicationContext(),true);
                    }else{
                        Logger.i(myApplication,tag,"dowload sport data fail");
                    }
                }else{
                    Logger.i(myApplication,tag,"dowload sport data fail");
                }

            }
        }).start();
    }
}
