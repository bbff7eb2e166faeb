/*
 * Holds a response with two integer totals and a list of CdResponse items, read and written only
 * through plain getters and setters.
 */
package melrolio.suamusicaapp.entities.response;

import java.util.List;

public class CdsInfoResponse {

    /**
     * total and cdstotal are boxed Integers, so either stays null when it is never set.
     */
    private Integer total;

    private Integer cdstotal;

    private List<CdResponse> cds;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getCdstotal() {
        return cdstotal;
    }

    public void setCdstotal(Integer cdstotal) {
        this.cdstotal = cdstotal;
    }

    public List<CdResponse> getCds() {
        return cds;
    }

    public void setCds(List<CdResponse> cds) {
        this.cds = cds;
    }
}
