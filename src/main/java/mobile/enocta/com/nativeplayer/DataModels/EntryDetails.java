/*
 * Reads one entry record from a JSON object: id is read with getString and the other keys with
 * optString, so a missing optional key becomes an empty string.
 */
package mobile.enocta.com.nativeplayer.DataModels;

public class EntryDetails {
    public String id;
    public String evidenceId;
    public String contentType;
    public String fileId;
    public String entryId;
    public String flavorId;
    public String fileUrl;

    public EntryDetails(org.json.JSONObject obj)
    {
        // Any exception is swallowed; if id is missing, getString throws and every field stays
        // null.
        try {
            this.id = obj.getString("id");
            this.evidenceId = obj.optString("evidID");

            this.fileId = obj.optString("fileID");

            this.entryId = obj.optString("entryID");
            this.flavorId = obj.optString("flavorID");

        }
        catch (Exception ex)
        {
        }


    }
}
