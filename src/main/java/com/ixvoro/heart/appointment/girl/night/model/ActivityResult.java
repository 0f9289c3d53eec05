/*
 * Holds the request code, result code and Intent of one activity result as a single immutable
 * value, so MainActivity can post all three on the EventBus as event 2.
 */
package com.ixvoro.heart.appointment.girl.night.model;

import android.content.Intent;

public class ActivityResult {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
