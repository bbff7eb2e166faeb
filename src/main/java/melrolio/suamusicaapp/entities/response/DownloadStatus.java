/*
 * Immutable snapshot of one download's bytes read so far against its expected length, reported as
 * a percentage through getProgress.
 */
package melrolio.suamusicaapp.entities.response;

public class DownloadStatus {

    private String id;
    private long bytesReadSoFar;
    private long contentLength;

    public DownloadStatus(String id, long bytesReadSoFar, long total) {
        this.id = id;
        this.bytesReadSoFar = bytesReadSoFar;
        // A total of 0 is stored as 1 so getProgress never divides by zero; getContentLength then
        // returns 1, not 0.
        this.contentLength = total == 0 ? 1 : total;
    }

    public String getId() {
        return id;
    }

    public float getProgress() {
        // Float math gives a percent, e.g. 512 of 2048 bytes is 25.0; it can go past 100 if more
        // bytes than the total are read.
        return bytesReadSoFar * 100f / contentLength;
    }

    public long getBytesReadSoFar() {
        return bytesReadSoFar;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String toString() {
        return "DownloadProgress{" +
                "bytesReadSoFar=" + bytesReadSoFar +
                ", contentLength=" + contentLength +
                '}';
    }
}
