package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.sendCare.
 */
public class SendCareBean {
}
