/*
 * Callback contract that hands an ApiResult to whoever implements it.
 */
package mobile.enocta.com.nativeplayer.Interfaces;

import mobile.enocta.com.nativeplayer.DataModels.ApiResult;

public interface DidGetResponse {
    public void getResponse(ApiResult result);
}
