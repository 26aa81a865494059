/*
 * Looks up one user record by login in a separate database that it reaches over plain JDBC rather
 * than through JPA. Each call asks the updater bean for configuration record 1 to get the host,
 * port and path. It then fills the URL pattern from tabdef.properties with them, opens a fresh
 * connection, runs one query and closes everything before returning. The properties file is read
 * once into a static field that every bean instance shares.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrAtualizadorJava;
import br.com.zalleto.issweb.persistence.tabdef.Usuarios;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.commons.lang3.StringUtils;

/**
 * Methods run outside any container transaction, and the JDBC connection used here is opened and
 * closed by this class itself.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanTabdef implements SessionBeanTabdefLocal {

    private static final Logger LOG = Logger.getLogger(SessionBeanTabdef.class.getName());
    private static final String TABDEF = "tabdef.properties";
    /**
     * Filled lazily by getPropriedades and then kept for the life of the class, so the file is not
     * re-read on later calls.
     */
    private static Properties propriedades;

    @EJB
    private SessionBeanAtualizadorLocal ejbAtualizador;

    @Override
    public Usuarios recuperarUsuario(String login) throws ZalletoException {
        Usuarios usuario = null;
        StringBuilder sb = new StringBuilder();
        // The eight columns are read back by position (1 to 8) in the loop below, so reordering
        // them here means changing those indexes too.
        sb.append(" select usu.cod_usu, usu.nome_usu, usu.cargo_usu, usu.login_usu, usu.senha_usu, usu.loginok_usu, usu.tipo_usu, usu.cartao_usu");
        sb.append(" from usuarios usu");
        sb.append(" where (usu.login_usu = ? or usu.login_usu = ?)");


        GrAtualizadorJava grAtualizadorJava = null;
        try {
            // Configuration record 1 supplies the host, port and path of the tabdef database. Any
            // failure while reading it is wrapped as ZalletoException.
            grAtualizadorJava = ejbAtualizador.recuperarConfAtualizador(1);
        } catch (Exception e) {
            throw new ZalletoException(e);
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;

        try {
            connection = getConnection(grAtualizadorJava.getIpTabdefAtu(),
                    grAtualizadorJava.getPortaTabdefAtu(),
                    grAtualizadorJava.getCaminhoTabdefAtu());
            ps = connection.prepareStatement(sb.toString());
            // login limitado a 10 caracteres, com ou sem o prefixo "@"
            ps.setString(1, StringUtils.substring(login, 0, 10));
            // Example: login "joao" binds "joao" and "@joao"; login "abcdefghijk" binds
            // "abcdefghij" and "@abcdefghi", since the prefix uses up one of the ten characters.
            ps.setString(2, StringUtils.substring("@"+login, 0, 10));
            rs = ps.executeQuery();

            // Each matching row overwrites usuario, so when both forms match, the row read last is
            // returned; with no match the method returns null.
            while (rs.next()) {
                usuario = new Usuarios();
                usuario.setCodUsu(rs.getInt(1));
                usuario.setNomeUsu(rs.getString(2));
                usuario.setCargoUsu(rs.getString(3));
                usuario.setLoginUsu(rs.getString(4));
                usuario.setSenhaUsu(rs.getString(5));
                usuario.setLoginokUsu(rs.getString(6));
                usuario.setTipoUsu(rs.getString(7));
                usuario.setCartaoUsu(rs.getInt(8));
            }

        } catch (SQLException e) {
            throw new ZalletoException(e);
        } finally {
            // Closes in reverse order of opening; a failure while closing is also wrapped as
            // ZalletoException.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException ex) {
                throw new ZalletoException(ex);
            }
        }

        return usuario;
    }

    /**
     * Synchronized so that concurrent first calls load the file only once. On IOException the
     * error is logged and the Properties object stays cached, so later calls do not retry the
     * load.
     */
    private static synchronized Properties getPropriedades() {
        if (SessionBeanTabdef.propriedades == null) {
            SessionBeanTabdef.propriedades = new Properties();
            try {
                ClassLoader cl = NotafiscalUtil.class.getClassLoader();
                SessionBeanTabdef.propriedades.load(cl.getResourceAsStream(SessionBeanTabdef.TABDEF));
            } catch (IOException ioex) {
                Logger.getLogger(NotafiscalUtil.class.getName()).log(Level.SEVERE, "Erro ao carregar o arquivo de comandos de compilação." + ioex.getMessage());
            }
        }
        return SessionBeanTabdef.propriedades;
    }
    
    private Connection getConnection(final String ip, final String porta, final String caminho) throws ZalletoException {
        // jdbc_url_value is a MessageFormat pattern whose placeholders {0}, {1} and {2} receive
        // ip, porta and caminho in that order.
        final String DB_CONN_STRING = MessageFormat.format(getPropriedades().getProperty("jdbc_url_value"), ip, porta, caminho);
        final String DRIVER_CLASS_NAME = getPropriedades().getProperty("jdbc_driver_value");
        final String PASSWORD = getPropriedades().getProperty("default_jdbc_password_value");
        final String USER_NAME = getPropriedades().getProperty("default_jdbc_user_value");

        Connection result = null;
        try {
            // Loading and instantiating the configured driver class runs its static initialisation
            // before DriverManager is asked for a connection.
            Class.forName(DRIVER_CLASS_NAME).newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            LOG.log(Level.SEVERE, null, ex);
            throw new ZalletoException(ex);
        }
        try {
            result = DriverManager.getConnection(DB_CONN_STRING, USER_NAME, PASSWORD);
        } catch (SQLException e) {
            LOG.log(Level.SEVERE, null, e);
            throw new ZalletoException(e);
        }

        return result;
    }
}
