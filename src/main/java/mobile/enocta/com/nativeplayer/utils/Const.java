/*
 * Shared integer codes and string keys. The course type codes are 0, 2, 4 and 6. NPGetCourseData
 * compares a course's type with COURSE_TYPE_PPTX to choose the PPTX file chain.
 */
package mobile.enocta.com.nativeplayer.Utils;

public class Const {
    public static final int COURSE_TYPE_HYBRIT = 0;
    public static final int COURSE_TYPE_VIDEO = 2;
    public static final int COURSE_TYPE_AUDIO = 4;
    public static final int COURSE_TYPE_PPTX = 6;

    /**
     * Search type codes are 0, 2 and 3; the gap at 1 is not used here.
     */
    public static final int SEARCH_TYPE_CONTENTS = 0;
    public static final int SEARCH_TYPE_COMMENTS = 2;
    public static final int SEARCH_TYPE_GLOSSARY = 3;

    /**
     * The string value, not the constant's name, is the actual key text, and the two often differ.
     * For example, ARG_BASE_URL is "NPCourseBaseHtmlURL" and ARG_COMPANY_NAME is
     * "ARG_APP_COMPANY_NAME". Renaming a constant is harmless, but changing a value breaks any
     * code that still writes or reads the old text.
     */
    public static final String ARG_APP_CODE = "ARG_APP_CODE";
    public static final String ARG_APP_LANGUAGE_CODE = "ARG_APP_LANGUAGE_CODE";
    public static final String ARG_BASE_URL = "NPCourseBaseHtmlURL";
    public static final String ARG_BROAD_CAST_ACTION = "ARG_BROAD_CAST_ACTION";
    public static final String ARG_BROAD_CAST_APPLICATION_ID = "ARG_BROAD_CAST_APPLICATION_ID";
    public static final String BROADCAST_COMPONENT_NAME = "BROADCAST_COMPONENT_NAME";
    public static final String ARG_CMS_DATA = "NPCmsData";
    public static final String ARG_COURSE_TYPE = "NPCourseType";
    public static final String ARG_COMPANY_NAME = "ARG_APP_COMPANY_NAME";
    public static final String ARG_COMPANY_UNIQUE_NAME = "NPUserCompUniqueName";
    public static final String ARG_COMPANY_SERVICE_URL = "COMPANY_SERVIVE_URL";
    public static final String ARG_COMPANY_SERVICE_PASSWORD = "COMPANY_SERVIVE_PASSWORD";

    public static final String ARG_EVID_SERVICE_URL = "EVID_SERVIVE_URL";
    public static final String ARG_EVID_PARTNERID = "EVID_PARTNERID";
    public static final String ARG_EVID_CLIENTID = "EVID_CLIENT_ID";
    public static final String ARG_EVID_REQUEST_URL = "EVID_REQUEST_URL";

    public static final String ARG_ACTIVITY_ID = "NPActivityID";
    public static final String ARG_COURSE_TITLE = "NPCourseTitle";
    public static final String ARG_USER_ID = "NPUserID";
    public static final String ARG_UNIT_ID = "NPUnitID";
    public static final String ARG_USER_TOKEN = "NPUserToken";
    public static final String ARG_AUDIO_OR_VIDEO_URL = "NPAudioOrVideoURL";
    public static final String ARG_AUDIO_OR_VIDEO_THUMBNAIL = "NPAudioOrVideoThumbnail";
    public static final String ARG_AICC_OR_SCORM_DATA = "NP_AICC_OR_SCORM_DATA";
    public static final String ARG_AICC_OR_SCORM_SYSTEM_ID = "NP_AICC_OR_SCORM_SYSTEM_ID";
    public static final String ARG_IS_STARTED = "NP_IS_STARED";
    public static final String ARG_INTERACTION_ID = "NP_INTERACTION_ID";
    public static final String ARG_INTERACTION_TYPE = "NP_INTERACTION_TYPE";

}
