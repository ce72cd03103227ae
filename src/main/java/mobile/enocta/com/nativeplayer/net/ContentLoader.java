/*
 * Downloads a course's text files one at a time and builds a CourseModel from them. Each request
 * carries a step tag; onSuccess or onError uses it to store the reply and start the next request.
 * The order is manifest, then config. Course type 6 then loads video_list.txt and
 * question_list.txt; other types load videoList.xml. The glossary follows only when the config
 * mentions showSelectMenu, then come transcript, file list and buildCourse. A failed step is
 * skipped, except the manifest, whose failure calls onFailure.
 */
package mobile.enocta.com.nativeplayer.net;

import java.net.CookieHandler;
import java.net.CookieManager;

import mobile.enocta.com.nativeplayer.DataModels.CourseModel;

public class ContentLoader implements DownloadTask.DownloadDelegate {
    private String baseUrl;
    private String token;
    private int courseType;
    private String imsManifest;
    private String configXml;
    private String videoListXml;
    private String videoListTxt;
    private String questionListTxt;
    private String fileListTxt;
    private String glossaryTxt;
    private String transcriptTxt;

    ContentListener delegate;
    /**
     * The step tags are compile-time constants, which the case labels in onSuccess and onError
     * require.
     */
    private final int imsManifestStep = 1;
    private final int configStep = 2;
    private final int videoListStep = 3;
    private final int fileListStep = 4;
    private final int videoListTxtStep = 5;
    private final int questionListStep = 6;
    private final int glossaryStep = 7;
    private final int transcriptStep = 8;
    private final int pdfStep = 9;
    /**
     * Static, so it holds the token-bearing manifest URL from the most recent load by any
     * ContentLoader instance.
     */
    public static String manifestUrl;

    public ContentLoader(String baseUrl, String token, int courseType, ContentListener listener){
        this.baseUrl = baseUrl;
        this.token = token;
        this.courseType = courseType;
        this.delegate = listener;
        // Installs a new CookieManager as the process-wide default cookie handler each time a
        // loader is built.
        CookieHandler.setDefault(new CookieManager());
    }

    public void startLoading(){
        loadManifest();
    }

    private void getConfig() {
        String url = baseUrl + "/config.xml";
        fetch(url, configStep);
    }

    private void loadVideoList() {
        String url = baseUrl + "/videoList.xml";
        fetch(url, videoListStep);
    }

    /**
     * Only the manifest URL gets the mobiletoken parameter. DownloadTask checks for that parameter
     * to store cookies from this reply instead of sending stored ones.
     */
    private void fetch(String url, int tag){
        if(url.contains("imsmanifest")){
            url = url + "?mobiletoken=" + token;
            manifestUrl = url;
        }

        DownloadTask task = new DownloadTask(url, tag, DownloadTask.TYPE_TEXT, this);
        task.execute();
    }

    private void buildCourse(){
        CourseModel courseModel = new CourseModel(this.token);
        courseModel.baseUrl = baseUrl;
        // Files from skipped or failed steps leave their fields null, and each parse call receives
        // that null. The outcome depends only on whether the manifest's organization parsed.
        boolean isXmlParsable = courseModel.parseOrganization(imsManifest);
        courseModel.parseSettings(configXml);
        courseModel.parseQuizzes(questionListTxt);
        courseModel.parseVideoItems(videoListTxt);
        courseModel.parseLanguages(fileListTxt);
        courseModel.parseVideoList(videoListXml);
        courseModel.parseLetters(glossaryTxt);
        courseModel.parseTranscripts(transcriptTxt);
        courseModel.prepareAllItems();

        if(isXmlParsable)
            delegate.onCourseLoaded(courseModel);
        else
            delegate.onFailure();
    }

    private void downloadFile(String url, int tag){
        DownloadTask task = new DownloadTask(url, tag, DownloadTask.TYPE_FILE, this);
        task.execute();
    }

    private void loadFileList(){
        String url = baseUrl + "/xml/file_list.xml";
        fetch(url, fileListStep);
    }

    private void loadGlossary(){
        String url = baseUrl + "/glossary.txt";
        fetch(url, glossaryStep);
    }

    private void loadManifest(){
        String url = baseUrl + "/imsmanifest.xml";
        fetch(url, imsManifestStep);
    }

    private void loadQuestionList(){
        String url = baseUrl + "/xml/question_list.txt";
        fetch(url, questionListStep);
    }

    private void loadVideoTxtList(){
        String url = baseUrl + "/xml/video_list.txt";
        fetch(url, videoListTxtStep);
    }

    private void loadTranscript(){
        String url = baseUrl + "/transcript.txt";
        fetch(url, transcriptStep);
    }

    @Override
    public void onSuccess(Object responseObject, int tag) {
        String response = (String) responseObject;
        switch (tag){
            case imsManifestStep: imsManifest = response; getConfig(); break;
            // The glossary is fetched only when the config text contains showSelectMenu; a null
            // config counts as not containing it.
            case videoListStep: videoListXml = response; if(configXml != null && configXml.contains("showSelectMenu")) loadGlossary(); else loadTranscript(); break;
            case videoListTxtStep: videoListTxt = response; loadQuestionList();break;
            // Course type 6 takes the text-list path, which rejoins the same
            // glossary-or-transcript branch after the question list.
            case configStep: configXml = response; if(courseType == 6) loadVideoTxtList(); else loadVideoList();break;
            case glossaryStep: glossaryTxt = response; loadTranscript(); break;
            case transcriptStep: transcriptTxt = response; loadFileList(); break;
            case fileListStep: fileListTxt = response; buildCourse(); break;
            case questionListStep: questionListTxt = response;if(configXml != null && configXml.contains("showSelectMenu")) loadGlossary(); else loadTranscript(); break;
            case pdfStep: delegate.onPdfDownloaded(true); break;
        }
    }
    @Override
    public void onError(final String response, int tag)
    {
        switch (tag) {
            case imsManifestStep: if(delegate != null) delegate.onFailure(); break;
            // Each error case starts the same next step as success would, so the course is still
            // built, with this step's field left null.
            case videoListStep: if(configXml != null && configXml.contains("showSelectMenu")) loadGlossary(); else loadTranscript(); break;
            case videoListTxtStep: loadQuestionList(); break;
            case configStep: if(courseType == 6) loadVideoTxtList(); else loadVideoList(); break;
            case glossaryStep: loadTranscript(); break;
            case transcriptStep: loadFileList(); break;
            case fileListStep: buildCourse(); break;
            case questionListStep:if(configXml != null && configXml.contains("showSelectMenu")) loadGlossary(); else loadTranscript(); break;
            case pdfStep: delegate.onPdfDownloaded(false); break;
        }
    }

    /**
     * Downloads transcript.pdf apart from the course chain; the result arrives through
     * onPdfDownloaded.
     */
    public void downloadTranscriptPdf() {
        String url = baseUrl + "/transcript.pdf";
        downloadFile(url, pdfStep);
    }

    public interface ContentListener{
        void onFailure();
        void onCourseLoaded(CourseModel courseModel);
        void onPdfDownloaded(boolean success);
    }
}
