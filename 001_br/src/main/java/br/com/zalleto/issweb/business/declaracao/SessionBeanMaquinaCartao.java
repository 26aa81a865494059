/*
 * Lists the card machines linked to one contributor registration, read through JPA with no
 * container transaction started or joined.
 */
package br.com.zalleto.issweb.business.declaracao;

import br.com.zalleto.issweb.persistence.LiMaquinacartao;
import br.com.zalleto.issweb.vo.ContribuinteVO;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanMaquinaCartao {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Uses a JPQL constructor expression, so each row becomes a new unmanaged LiMaquinacartao
     * built from six selected values, two of which are the linked contributor's CNPJ and name.
     * Rows come from the link entity joined to the machine and its contributor. They are filtered
     * by empresa fixed at 1 plus the VO's module id and cadastro, and sorted newest inclusion
     * first.
     */
    public List<LiMaquinacartao> getMaquinascartao(ContribuinteVO contribuinteVO) {
        StringBuilder sb = new StringBuilder("select new ").append(LiMaquinacartao.class.getName());
        sb.append("(m.liMaquinacartaoPK.codEmpMqc, m.liMaquinacartaoPK.codMqc, m.numlogicoMqc, m.codCntMqc, c.cnpjCnt, c.nomeCnt)");
        sb.append(" from LiMaquinacartaoCadastro mc");
        sb.append(" inner join mc.liMaquinacartao m");
        sb.append(" inner join m.grContribuintes c");
        sb.append(" where mc.liMaquinacartaoCadastroPK.codEmpMcc = :empresa");
        sb.append(" and mc.liMaquinacartaoCadastroPK.codModMcc = :modulo");
        sb.append(" and mc.liMaquinacartaoCadastroPK.cadastroMcc = :cadastro");
        sb.append(" order by m.dtaIncMqc desc");

        return em.createQuery(sb.toString(), LiMaquinacartao.class)
                .setParameter("empresa", 1)
                .setParameter("modulo", contribuinteVO.getModulo().getId())
                .setParameter("cadastro", contribuinteVO.getCadastro())
                .getResultList();
    }
}
