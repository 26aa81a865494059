/*
 * Orders LiMovimentoeco records by their getMesMec value, using that value's own compareTo for
 * ascending order.
 */
package br.com.zalleto.issweb.comparator;

import br.com.zalleto.issweb.persistence.LiMovimentoeco;

import java.util.Comparator;

public class MovimentoComparator implements Comparator<LiMovimentoeco> {

    @Override
    public int compare(LiMovimentoeco o1, LiMovimentoeco o2) {
        return o1.getMesMec().compareTo(o2.getMesMec());
    }

}
