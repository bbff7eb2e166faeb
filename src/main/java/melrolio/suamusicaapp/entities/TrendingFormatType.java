/*
 * Maps the singles and CDs formats to the string ids 0 and 1, which formatTypeId returns.
 */
package melrolio.suamusicaapp.entities;

public enum TrendingFormatType {
    SINGLES("0"), CDS("1");

    private String formatTypeId;

    TrendingFormatType(String formatTypeId) {
        this.formatTypeId = formatTypeId;
    }

    public String formatTypeId() {
        return formatTypeId;
    }
}
