package com.eltavel.fitup.health.listener;

/**
 * Callback for daily activity data; steps is an int while calories and distance are floats.
 */
public interface UpdateStepListener {
    /**
     * 监听运动数据更新
     *
     * @param datestr  运动数据日期
     * @param steps    步数
     * @param calValue 卡路里
     * @param distance 距离
     */
    void onUpdateStep(String datestr, int steps, float calValue, float distance);

    /**
     * 运动数据更新失败
     */
    void onUpdateStepFail();
}
