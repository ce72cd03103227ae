package mobile.enocta.com.nativeplayer.DataModels;

/**
 * One entry of the [comments] section parsed by AiccSession.
 */
public class Comment {
    public String pageId;
    public String text;

    public Comment(){

    }
}
