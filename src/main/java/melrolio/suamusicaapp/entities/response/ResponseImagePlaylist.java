package melrolio.suamusicaapp.entities.response;

/**
 * Reply of the playlist image upload (json_imageUpload.php): the status and the S3 key and bucket
 * where the image was stored, which json_editPL.php then sets as the playlist cover. It carries a
 * status like every playlist reply, so it extends ResponsePlaylist (plid stays null).
 */
public class ResponseImagePlaylist extends ResponsePlaylist {

    private String key;

    private String bucket;

    public String getKey() {
        return key;
    }

    public String getBucket() {
        return bucket;
    }
}
