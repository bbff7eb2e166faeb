/*
 * Maps the downloads and plays trending types to the string ids 0 and 1, which trendingTypeId
 * returns.
 */
package melrolio.suamusicaapp.entities;

public enum TrendingType {
    DOWNLOADS("0"), PLAYS("1");

    private String trendingTypeId;

    TrendingType(String trendingTypeId) {
        this.trendingTypeId = trendingTypeId;
    }

    public String trendingTypeId() {
        return trendingTypeId;
    }

}
