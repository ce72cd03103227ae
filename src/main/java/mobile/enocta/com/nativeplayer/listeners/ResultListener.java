/*
 * Callback that receives the ApiResult of a finished request.
 */
package mobile.enocta.com.nativeplayer.listeners;

import mobile.enocta.com.nativeplayer.DataModels.ApiResult;

public interface ResultListener {
    void onResult(ApiResult result);
}
