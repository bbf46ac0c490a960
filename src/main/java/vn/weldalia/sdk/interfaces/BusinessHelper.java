/*
 * Carries out one merchant request for an activity, given the request's model.
 */
package vn.weldalia.sdk.interfaces;

import android.app.Activity;

import vn.weldalia.sdk.models.BaseModel;

public interface BusinessHelper {
    void handle(Activity activity, BaseModel baseModel);
}
