package mobile.enocta.com.nativeplayer.DataModels;

/**
 * One entry of the [comments] section parsed by ScormSession.
 */
public class Comment {
    public String author;
    public String text;

    public Comment(){

    }
}
