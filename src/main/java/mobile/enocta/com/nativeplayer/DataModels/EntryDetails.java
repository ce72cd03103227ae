package mobile.enocta.com.nativeplayer.DataModels;

public class EntryDetails {
    public String id;
    public String evidenceId;
    public String contentType;
    public String fileId;
    public String entryId;
    public String flavorId;
    public String fileUrl;

    public EntryDetails(j.b.d_2 obj)
    {
        // Any exception leaves the remaining fields null but still builds the object. contentType
        // and fileUrl are never set here.
        try {
            this.id = obj.getString("id");
            this.evidenceId = obj.Te("evidID");

            this.fileId = obj.Te("fileID");

            this.entryId = obj.Te("entryID");
            this.flavorId = obj.Te("flavorID");

        }
        catch (Exception ex)
        {
        }


    }
}
