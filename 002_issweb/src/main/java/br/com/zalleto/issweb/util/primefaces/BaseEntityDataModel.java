/*
 * Wraps an in-memory list of POJOGenerico entities as a PrimeFaces LazyDataModel that supports row
 * selection. Each row is identified by the entity's getChavePrimaria. The list-taking constructor
 * stores the list as wrapped data, and getRowKey and getRowData then use the key in both
 * directions.
 */
package br.com.zalleto.issweb.util.primefaces;

import br.com.zalleto.issweb.persistence.POJOGenerico;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SelectableDataModel;
import org.primefaces.model.SortOrder;

public class BaseEntityDataModel<E extends POJOGenerico> extends LazyDataModel<E> implements SelectableDataModel<E>, Serializable{

    public BaseEntityDataModel() {
    }

    public BaseEntityDataModel(List<E> lista) {
        setWrappedData(lista);
    }

    @Override
    public E getRowData(String rowKey) {
        // The raw cast assumes the wrapped data is a List of E.
        List<E> values = (List) getWrappedData();

        if (values != null) {
            for (E value : values) {
                // rowKey is compared with the key's toString, so a key type must print the same
                // text that getRowKey handed to PrimeFaces. The scan is linear; the first match
                // wins, and null comes back when nothing matches or no list is set.
                if (value.getChavePrimaria().toString().equals(rowKey)) {
                    return value;
                }
            }
        }

        return null;
    }

    @Override
    public Object getRowKey(E value) {
        return value.getChavePrimaria();
    }

    /**
     * Lazy loading through this method always throws, so rows come only from the wrapped list.
     */
    public List<E> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
