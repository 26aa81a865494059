package br.com.zalleto.issweb.vo.consulta;

import java.io.Serializable;

/**
 * A FiltrosMap plus the page asked of a paginated query. firstResult and maxResults stay 0 until
 * set, and 0 means no offset and no limit.
 */
public class FiltrosConsulta implements Serializable {

    private static final long serialVersionUID = 1L;

    private final FiltrosMap filtrosMap;
    private int firstResult;
    private int maxResults;

    public FiltrosConsulta(FiltrosMap filtrosMap) {
        this.filtrosMap = filtrosMap;
    }

    public FiltrosMap getFiltrosMap() {
        return filtrosMap;
    }

    public int getFirstResult() {
        return firstResult;
    }

    public void setFirstResult(int firstResult) {
        this.firstResult = firstResult;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }
}
