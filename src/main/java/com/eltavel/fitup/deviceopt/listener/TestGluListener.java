/*
 * Blood sugar test callbacks: an int progress value, the final result bean, a disconnect notice, a
 * start failure, and separate success and failure callbacks for a stop command.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.health.model.BloodSugarBean;

/**
 * ================================================
 * 描述：血糖测试的回调监听
 * <p>
 */
public interface TestGluListener {
    void onTestProgress(int progress);//血糖测试的进度

    void onTestGlu(BloodSugarBean bloodSugarBean);//测试完成后的结果

    void onTestDis();//手机端主动断开， 血糖仪断开的情况有

    void onStartFail();//开始测量血糖失败

    void onStopSuccess();//主动发送停止血糖测量的指令成功后走的回调

    void onStopFail();//主动发送停止血糖测量的指令失败后走的回调
}
