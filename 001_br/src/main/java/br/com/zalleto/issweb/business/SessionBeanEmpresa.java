/*
 * Reads settings of the company row with codEmp 1 and writes deploy start and stop rows to a log
 * table. Every lookup filters on that fixed code and returns null when the row is missing, instead
 * of passing NoResultException on. Reads run with no transaction. The two log methods require one
 * because the native insert is an update statement. Both go through one private builder and differ
 * only in the event label.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCadEmpresa;

import java.util.Date;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanEmpresa implements SessionBeanEmpresaLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public GrCadEmpresa queryCadEmpresaFindById() {
        try {
            // Loads the full entity for company 1.
            return (GrCadEmpresa) em.createQuery("select e from GrCadEmpresa e where e.codEmp = :empresa").setParameter("empresa", 1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public GrCadEmpresa queryCodIbgeEUfFindById() {
        try {
            // The constructor expression builds a GrCadEmpresa holding only the IBGE city code,
            // state, fiscal year and company code; the query creates this object, and it is not a
            // managed entity.
            return (GrCadEmpresa) em.createQuery("select new br.com.zalleto.issweb.persistence.GrCadEmpresa(e.cidadeIbge , e.ufEmp, e.exerEmp, e.codEmp) "
                    + "from GrCadEmpresa e where e.codEmp = :empresa").setParameter("empresa", 1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public String queryCodIbgeFindById() {
        try {
            // Returns the IBGE city code as a string; SessionBeanDeclaracaoSimplificada parses it
            // into an Integer.
            return (String) em.createQuery("select e.cidadeIbge from GrCadEmpresa e where e.codEmp = :empresa").setParameter("empresa", 1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public Integer queryCodSetorsseFindById() {
        try {
            return (Integer) em.createQuery("select e.codSetorsseEmp from GrCadEmpresa e where e.codEmp = :empresa").setParameter("empresa", 1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public String queryExercicioFindById() {
        try {
            return (String) em.createQuery("select e.exerEmp from GrCadEmpresa e where e.codEmp = :empresa").setParameter("empresa", 1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void registrarStart(String artefato, String versao) {
        // Same insert as registrarStop, but labelled START.
        inserirLog(artefato, versao, "START");
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void registrarStop(String artefato, String versao) {
        inserirLog(artefato, versao, "STOP");
    }

    /**
     * Writes one GR_DEPLOYS_LOG row describing the runtime. The ID comes from the Firebird
     * generator GEN_GR_DEPLOYS_LOG, advanced by one, and the other columns come from the
     * arguments, the current time and JVM system properties.
     */
    private void inserirLog(String artefato, String versao, String evento) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO GR_DEPLOYS_LOG (ID, EVENTO, DEPLOY, VERSAO, DATA_INICIALIZACAO, SO_NOME, SO_VERSAO, SO_ARQUITETURA, ");
        sql.append("                            JDK_VERSAO, JDK_FORNECEDOR, JEESERVER_HOME, JEESERVER_VERSAO, SERVIDOR_NOME) ");
        sql.append(" VALUES (");
        sql.append("GEN_ID(GEN_GR_DEPLOYS_LOG,1), ");
        sql.append(":evento,");
        sql.append(":deploy,"); //deploy
        sql.append(":versaoDeploy,"); //versao
        sql.append(":datahoraIni,"); //data_inicializacao
        sql.append(":osName,"); //so_nome
        sql.append(":osVersion,"); //so_versao
        sql.append(":osArch,"); //so_arquitetura
        sql.append(":javaVersion,"); //jdk_versao
        sql.append(":javaVendor,"); //jdk_fornecedor
        sql.append(":jeeServerName,"); //jeeserver_home
        sql.append(":jeeServerVersion, "); //jeeserver_versao
        sql.append(":hostName"); //servidor_nome
        sql.append(")");

        Query q = em.createNativeQuery(sql.toString());

        q.setParameter("evento", evento);
        // Keeps only the text before the first hyphen, capped at 100 characters, so "issweb-web"
        // becomes "issweb"; a null artefato is stored as null.
        q.setParameter("deploy", artefato != null ? StringUtils.truncate(StringUtils.substringBefore(artefato, "-"), 100) : artefato);
        q.setParameter("versaoDeploy", versao);
        q.setParameter("datahoraIni", new Date());
        // Each value is cut to the length given beside it; StringUtils.truncate passes an unset
        // system property through as null.
        q.setParameter("osName", StringUtils.truncate(System.getProperty("os.name"), 40));
        q.setParameter("osVersion", StringUtils.truncate(System.getProperty("os.version"), 40));
        q.setParameter("osArch", StringUtils.truncate(System.getProperty("os.arch"), 10));
        q.setParameter("javaVersion", StringUtils.truncate(System.getProperty("java.version"), 25));
        q.setParameter("javaVendor", StringUtils.truncate(System.getProperty("java.vendor"), 40));
        // When a jboss.* property is not set, its column receives null; the server version column
        // is always bound to null.
        q.setParameter("jeeServerName", StringUtils.truncate(System.getProperty("jboss.home.dir"), 100));//TODO A principio so faz sentido em JBOSS, verificar como tratar em outros AS
        q.setParameter("jeeServerVersion", null);//TODO A principio so faz sentido em JBOSS, verificar como tratar em outros AS
        q.setParameter("hostName", StringUtils.truncate(System.getProperty("jboss.host.name"), 40));

        // Native updates need an active transaction, which the REQUIRED callers provide.
        q.executeUpdate();
    }
}
