/*
 * Holds the outcome of one API call as an error flag, a status code and a message, set by the
 * constructor and read through getters.
 */
package mobile.enocta.com.nativeplayer.DataModels;

public class ApiResult {
    boolean error;
    String message;
    int statusCode;

    public ApiResult(boolean error, int statusCode, String message){
        this.error = error;
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }
    public boolean isError(){
        return error;
    }
    public String getMessage(){
        return message;
    }
}
