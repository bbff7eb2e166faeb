/*
 * Generic page of search results of type T; Gson fills the page number, last page and result list
 * from the "active_page", "qtd_pag" and "busca" keys.
 */
package melrolio.suamusicaapp.entities.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse<T> {

    int total;

    @SerializedName("active_page")
    int currentPage;

    @SerializedName("qtd_pag")
    int lastPage;

    @SerializedName("busca")
    List<T> result;

    public int getTotal() {
        return total;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public List<T> getResult() {
        return result;
    }
}
