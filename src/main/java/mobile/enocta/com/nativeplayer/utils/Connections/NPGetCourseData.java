/*
 * Loads a course's data files one after another from courseBaseHtmlUrl and gives the delegate a
 * parsed CourseModel. Each file is fetched by an NPDataConnection with this object as its
 * delegate. The echoed tag chooses the next fetch in the success or failure callback, so only one
 * request is running at a time and the texts collect in fields. The order is: the manifest with
 * the token, the config, then either the PPTX video and question lists or videoList, optionally
 * the glossary, then the transcript, the file list, and finally finalizeData. A failed manifest
 * ends the chain, while any other failed step is skipped. getTranscriptListPdf is a separate
 * download reported through fileDownloaded.
 */
package mobile.enocta.com.nativeplayer.Utils.Connections;

import java.net.CookieHandler;
import java.net.CookieManager;

import mobile.enocta.com.nativeplayer.DataModels.CourseModel;
import mobile.enocta.com.nativeplayer.Utils.Const;

public class NPGetCourseData implements NPDataConnection.NPDataConnectionDelegate {

    public static int allocNum;

    public interface NPGetCourseDataDelegate {
        void getCourseDataDidFailWithError();

        void getCourseDidFinishWithConfiguration(CourseModel config);

        void fileDownloaded(boolean downloadStatus);
    }

    NPGetCourseDataDelegate delegate;

    private String courseBaseHtmlUrl;
    private String token;
    private int courseType;

    /**
     * Each field stays null until its step succeeds. finalizeData passes null for steps that
     * failed or were not taken, such as the PPTX lists for a non-PPTX course.
     */
    private String xmlImsManifest;
    private String xmlConfig;
    private String xmlVideoList;
    private String xmlFileList;
    private String pptxVideoList;
    private String pptxQuestionList;
    private String glossaryList;
    private String transcriptList;
    /**
     * Static, so it holds the token-bearing manifest URL of whichever instance fetched a manifest
     * most recently.
     */
    public static String IMS_MANIFEST_URL;

    /**
     * Passed to NPDataConnection and echoed back in its callbacks; the values need only be
     * distinct within this class.
     */
    private final int TAG_MANIFEST = 1;
    private final int TAG_CONFIG = 2;
    private final int TAG_VIDEO = 3;
    private final int TAG_FILE_LIST = 4;
    private final int TAG_PPTX_VIDEO_LIST = 5;
    private final int TAG_PPTX_QUESTION_LIST = 6;
    private final int TAG_GLOSSARY_LIST = 7;
    private final int TAG_TRANSCRIPT_LIST = 8;
    private final int TAG_TRANSCRIPT_LIST_PDF = 9;


    public NPGetCourseData(String courseBaseHtmlUrl, String token, int courseType, NPGetCourseDataDelegate delegate) {
        this.courseBaseHtmlUrl = courseBaseHtmlUrl;
        this.token = token;
        this.courseType = courseType;
        this.delegate = delegate;

        // Installs a new process-wide default CookieHandler on each construction, which discards
        // the cookies held by the handler it replaces. This is separate from
        // NPDataConnection.msCookieManager.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);

    }

    /**
     * Starts the chain, and must be called on the main thread because AsyncTask.execute requires
     * that.
     */
    public void startGettingData() {
        getImsManifest();
    }

    private void getImsManifest() {
        String manifestUrl = courseBaseHtmlUrl + "/imsmanifest.xml";
        getData(manifestUrl, TAG_MANIFEST);
    }

    private void getConfig() {
        String configUrl = courseBaseHtmlUrl + "/config.xml";
        getData(configUrl, TAG_CONFIG);
    }

    private void getVideoList() {
        String videoListUrl = courseBaseHtmlUrl + "/videoList.xml";
        getData(videoListUrl, TAG_VIDEO);
    }

    private void getPPTXVideoList() {
        String pptxVideoListUrl = courseBaseHtmlUrl + "/xml/video_list.txt";
        getData(pptxVideoListUrl, TAG_PPTX_VIDEO_LIST);
    }

    private void getFileList() {
        String videoListUrl = courseBaseHtmlUrl + "/xml/file_list.xml";
        getData(videoListUrl, TAG_FILE_LIST);
    }

    private void getPPTXQuestionList() {
        String videoListUrl = courseBaseHtmlUrl + "/xml/question_list.txt";
        getData(videoListUrl, TAG_PPTX_QUESTION_LIST);
    }

    private void getGlossaryList() {
        String glossaryUrl = courseBaseHtmlUrl + "/glossary.txt";
        getData(glossaryUrl, TAG_GLOSSARY_LIST);
    }

    private void getTranscriptList() {
        String transcriptListUrl = courseBaseHtmlUrl + "/transcript.txt";
        getData(transcriptListUrl, TAG_TRANSCRIPT_LIST);
    }

    public void getTranscriptListPdf() {
        String transcriptListUrl = courseBaseHtmlUrl + "/transcript.pdf";
        getDataDownload(transcriptListUrl, TAG_TRANSCRIPT_LIST_PDF);
    }

    private void getData(String url, int dataTag) {

        if (url.contains("imsmanifest")) {
            url += "?mobiletoken=" + token;
            IMS_MANIFEST_URL = url;
        }
        NPDataConnection dc = new NPDataConnection(url, dataTag, NPDataConnection.DATA_TYPE_FILE, this);
        dc.execute();
    }

    private void getDataDownload(String url, int dataTag) {
        NPDataConnection dc = new NPDataConnection(url, dataTag, NPDataConnection.DATA_TYPE_FILE_DOWNLOAD, this);
        dc.execute();
    }

    @Override
    public void dataConnectionDidFinish(Object o, int tag) {
        // For the PDF download o is null, and casting null is harmless.
        String xmlData = (String) o;

        switch (tag) {
            case TAG_MANIFEST: {
                xmlImsManifest = (String) o;
                getConfig();
                break;
            }
            case TAG_CONFIG: {
                xmlConfig = xmlData;

                // PPTX courses fetch video_list.txt and question_list.txt instead of
                // videoList.xml.
                if (courseType == Const.COURSE_TYPE_PPTX) {
                    getPPTXVideoList();
                } else {
                    getVideoList();
                }
                break;
            }
            case TAG_VIDEO: {
                xmlVideoList = xmlData;

                // This is a plain substring check on the config text: the glossary is fetched only
                // when "showSelectMenu" appears anywhere in it.
                if (xmlConfig != null && xmlConfig.contains("showSelectMenu")){
                    getGlossaryList();
                }else {
                    getTranscriptList();
                }
                break;
            }
            case TAG_FILE_LIST: {
                xmlFileList = xmlData;
                finalizeData();
                break;
            }
            case TAG_PPTX_VIDEO_LIST: {
                pptxVideoList = xmlData;
                getPPTXQuestionList();
                break;
            }
            case TAG_PPTX_QUESTION_LIST: {
                pptxQuestionList = xmlData;
                if (xmlConfig != null && xmlConfig.contains("showSelectMenu")){
                    getGlossaryList();
                }else {
                    getTranscriptList();
                }
                break;
            }
            case TAG_GLOSSARY_LIST: {
                glossaryList = xmlData;
                getTranscriptList();
                break;
            }
            case TAG_TRANSCRIPT_LIST: {
                transcriptList = xmlData;
                getFileList();
                break;
            }

            case TAG_TRANSCRIPT_LIST_PDF: {
                delegate.fileDownloaded(true);
                break;
            }


        }
    }

    @Override
    public void dataConnectionDidFailedWithError(String error, int tag) {
        switch (tag) {
            case TAG_MANIFEST: {
                if (delegate != null) {
                    delegate.getCourseDataDidFailWithError();
                }
                break;
            }
            case TAG_CONFIG: {
                if (courseType == Const.COURSE_TYPE_PPTX) {
                    getPPTXVideoList();
                } else {
                    getVideoList();
                }
                break;
            }
            case TAG_VIDEO: {
                if (xmlConfig != null) {
                    if (xmlConfig.contains("showSelectMenu")){

                        getGlossaryList();
                    }else {
                        getTranscriptList();
                    }
                }
                else{
                    getTranscriptList();
                }
                break;
            }
            case TAG_FILE_LIST: {
                finalizeData();
                break;
            }
            case TAG_PPTX_VIDEO_LIST: {
                getPPTXQuestionList();
                break;
            }
            case TAG_PPTX_QUESTION_LIST: {
                if (xmlConfig != null && xmlConfig.contains("showSelectMenu")){
                    getGlossaryList();
                }else {
                    getTranscriptList();
                }
                break;
            }
            case TAG_GLOSSARY_LIST: {
                getTranscriptList();
                break;
            }
            case TAG_TRANSCRIPT_LIST: {
                getFileList();
                break;
            }

            case TAG_TRANSCRIPT_LIST_PDF: {
                // Reported for any status other than 200, including the 0 left after an exception.
                delegate.fileDownloaded(false);
                break;

            }

        }
    }

    /**
     * Parses every collected text, whether present or null, and then calls prepareAllItems. Only
     * the manifest parse result decides whether the delegate gets the model or a failure; the
     * other parse results are ignored.
     */
    private void finalizeData() {

        CourseModel config = new CourseModel(token);
        config.baseUrl = courseBaseHtmlUrl;

        boolean isLoaded = config.parseOrganization(xmlImsManifest);
        config.parseSettings(xmlConfig);
        config.parseQuizzes(pptxQuestionList);
        config.parseVideoItems(pptxVideoList);
        config.parseLanguages(xmlFileList);
        config.parseVideoList(xmlVideoList);
        config.parseLetters(glossaryList);
        config.parseTranscripts(transcriptList);
        config.prepareAllItems();

        if (isLoaded) {
            delegate.getCourseDidFinishWithConfiguration(config);
        } else {
            delegate.getCourseDataDidFailWithError();
        }
    }
}
