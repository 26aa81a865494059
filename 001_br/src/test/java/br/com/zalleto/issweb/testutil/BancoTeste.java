/*
 * Builds a throwaway Firebird database and an EntityManagerFactory the first time em() is called,
 * then hands out session beans wired by reflection. bean() creates and caches each bean class
 * once, injecting the shared EntityManager proxy and other beans, and wraps calls made through a
 * local interface in emTransacao. The proxy forwards every call to the thread's transaction
 * EntityManager when one is open, and otherwise to a per-thread one with no transaction. Only the
 * outermost emTransacao on a thread begins and ends a transaction; nested calls join it. A
 * shutdown hook closes the factory and drops the database file.
 */
package br.com.zalleto.issweb.testutil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.PostConstruct;
import javax.ejb.ApplicationException;
import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContext;
import org.firebirdsql.ds.FBSimpleDataSource;
import org.firebirdsql.management.FBManager;

/**
 * Os session beans sobre um banco Firebird de teste, ligados como o container os liga: um banco novo por
 * JVM de teste (as tabelas das entidades feitas pelo Hibernate, depois db/02-objetos.sql e db/03-dados.sql),
 * o EntityManager de cada transacao nos campos @PersistenceContext, os beans nos campos @EJB, e cada
 * chamada pela interface local numa transacao (REQUIRED).
 * Configuracao: -Dissweb.fb.host (localhost), -Dissweb.fb.senha (senao a de /etc/firebird/3.0/SYSDBA.password).
 */
public final class BancoTeste {

    /**
     * Null until iniciar runs; em() tests it under the class lock, so initialisation happens once
     * per JVM.
     */
    private static EntityManagerFactory emf;
    private static EntityManager emProxy;
    /**
     * Non-null only while the outermost emTransacao on this thread is running; nested calls see it
     * set and run inside the same transaction.
     */
    private static final ThreadLocal<EntityManager> EM_TRANSACAO = new ThreadLocal<>();
    /**
     * Used outside transactions; kept per thread and replaced when closed.
     */
    private static final ThreadLocal<EntityManager> EM_LEITURA = new ThreadLocal<>();
    private static final Map<Class<?>, Object> BEANS = new HashMap<>();

    private BancoTeste() {
    }

    /** O EntityManager da transacao corrente (fora de uma, um que so le). */
    public static synchronized EntityManager em() {
        // Lazy start: the first call from any of bean(), transacao() or the helpers pays for
        // creating the database.
        if (emf == null) {
            iniciar();
        }
        return emProxy;
    }

    /** O session bean por tras da interface local (SessionBeanXLocal -> SessionBeanX), ou o proprio bean. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T bean(Class<T> tipo) {
        // Ensures emProxy exists before instancia copies it into @PersistenceContext fields.
        em();
        // For an interface, the class with "Local" removed from its name is instantiated, e.g.
        // SessionBeanNotaFiscalLocal gives SessionBeanNotaFiscal. A concrete class is returned as
        // is, so calls on it get no transaction from here.
        Object alvo = instancia(tipo.isInterface() ? implementacao(tipo) : tipo);
        if (!tipo.isInterface()) {
            return (T) alvo;
        }
        // metodo.invoke wraps the bean's exception in InvocationTargetException; desembrulhar
        // unwraps it, so callers of the proxy receive the bean's own exception, checked ones
        // included.
        return (T) Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[]{tipo},
                (proxy, metodo, args) -> emTransacao(() -> metodo.invoke(alvo, args)));
    }

    /** Executa o codigo numa transacao, confirmada ao fim (desfeita numa excecao de sistema). */
    public static void transacao(Runnable codigo) {
        em();
        try {
            emTransacao(() -> {
                codigo.run();
                return null;
            });
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like Callable, but allowed to throw any Throwable, so reflective calls and their unwrapped
     * causes pass through without wrapping.
     */
    private interface Chamada {
        Object executar() throws Throwable;
    }

    private static Object emTransacao(Chamada chamada) throws Throwable {
        // Already inside a transaction: run in it (REQUIRED semantics), leaving the commit or
        // rollback to the outer call.
        if (EM_TRANSACAO.get() != null) {
            return desembrulhar(chamada);
        }
        EntityManager em = emf.createEntityManager();
        EM_TRANSACAO.set(em);
        em.getTransaction().begin();
        try {
            Object resultado = desembrulhar(chamada);
            // A bean may have marked the transaction rollback-only; in that case even a normal
            // return ends in rollback.
            if (em.getTransaction().getRollbackOnly()) {
                em.getTransaction().rollback();
            } else {
                em.getTransaction().commit();
            }
            return resultado;
        } catch (Throwable e) {
            // Follows the EJB rules. Unchecked exceptions and errors roll back. A checked
            // exception rolls back only if its class has @ApplicationException(rollback = true);
            // otherwise the work done before it is committed and the exception is rethrown.
            ApplicationException app = e.getClass().getAnnotation(ApplicationException.class);
            boolean desfaz = e instanceof RuntimeException || e instanceof Error || (app != null && app.rollback());
            // If commit itself threw, the transaction may no longer be active, so nothing more is
            // tried before rethrowing.
            if (em.getTransaction().isActive()) {
                if (desfaz || em.getTransaction().getRollbackOnly()) {
                    em.getTransaction().rollback();
                } else {
                    em.getTransaction().commit();
                }
            }
            throw e;
        } finally {
            // Cleared before close, so the thread's next call starts a new transaction instead of
            // finding a closed manager.
            EM_TRANSACAO.remove();
            em.close();
        }
    }

    private static Object desembrulhar(Chamada chamada) throws Throwable {
        try {
            return chamada.executar();
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Class<?> implementacao(Class<?> local) {
        // The regex strips only a trailing "Local". If no class has the remaining name, the result
        // is IllegalArgumentException.
        String nome = local.getName().replaceAll("Local$", "");
        try {
            return Class.forName(nome);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Sem bean para " + local.getName(), e);
        }
    }

    private static Object instancia(Class<?> classe) {
        Object bean = BEANS.get(classe);
        if (bean != null) {
            return bean;
        }
        try {
            bean = classe.getDeclaredConstructor().newInstance();
            // Cached before injection, so an @EJB chain that leads back to this class gets this
            // same instance instead of recursing without end.
            BEANS.put(classe, bean);
            // Walks superclasses so inherited injected fields are filled too; @PostConstruct is
            // looked for only among the class's own declared methods.
            for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(PersistenceContext.class)) {
                        f.setAccessible(true);
                        f.set(bean, emProxy);
                    } else if (f.isAnnotationPresent(EJB.class)) {
                        f.setAccessible(true);
                        // Goes through bean(), so a field typed with an interface receives a
                        // transactional proxy.
                        f.set(bean, bean(f.getType()));
                    }
                }
            }
            for (Method m : classe.getDeclaredMethods()) {
                if (m.isAnnotationPresent(PostConstruct.class)) {
                    m.setAccessible(true);
                    // Runs after every field is injected, so the callback can use them.
                    m.invoke(bean);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            // Drops the half-built bean so a later request retries instead of getting it from the
            // cache.
            BEANS.remove(classe);
            throw new IllegalStateException("Nao foi possivel criar " + classe.getName(), e);
        }
    }

    private static void iniciar() {
        java.util.logging.Logger.getLogger("org.hibernate").setLevel(java.util.logging.Level.SEVERE);
        String host = System.getProperty("issweb.fb.host", "localhost");
        String senha = senha();
        // Time-stamped file name, so each test JVM has its own database.
        String arquivo = "/tmp/issweb-teste-" + System.currentTimeMillis() + ".fdb";
        String url = "jdbc:firebird://" + host + ":3050/" + arquivo + "?charSet=UTF-8";
        try {
            FBManager manager = new FBManager();
            manager.setServer(host);
            manager.setPort(3050);
            manager.setPageSize(16384);
            manager.setDefaultCharacterSet("UTF8");
            manager.start();
            manager.createDatabase(arquivo, "SYSDBA", senha);
            manager.stop();
            // Registered right after creation, so the file is dropped even if a later setup step
            // fails.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> apagar(host, arquivo, senha)));
            // Runs before the factory is built; scripts 02 and 03 run after it, once the entity
            // tables exist.
            executarScript(url, senha, "db/01-geradores.sql");
        } catch (Exception e) {
            throw new IllegalStateException("Firebird de teste em " + host + ":3050", e);
        }
        Map<String, Object> p = new HashMap<>();
        // RESOURCE_LOCAL lets emTransacao drive transactions through getTransaction().
        p.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        FBSimpleDataSource ds = new FBSimpleDataSource();
        ds.setServerName(host);
        ds.setDatabaseName(arquivo);
        ds.setCharSet("UTF-8");
        ds.setUser("SYSDBA");
        ds.setPassword(senha);
        p.put("javax.persistence.jtaDataSource", ds);
        emf = Persistence.createEntityManagerFactory("ISS_Web", p);
        executarScript(url, senha, "db/02-objetos.sql");
        executarScript(url, senha, "db/03-dados.sql");
        emProxy = (EntityManager) Proxy.newProxyInstance(EntityManager.class.getClassLoader(),
                new Class<?>[]{EntityManager.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
                EntityManager em = EM_TRANSACAO.get();
                if (em == null) {
                    em = EM_LEITURA.get();
                    // A new manager is made when none exists for this thread or the previous one
                    // was closed.
                    if (em == null || !em.isOpen()) {
                        em = emf.createEntityManager();
                        EM_LEITURA.set(em);
                    }
                    // Cleared before every call, so reads outside a transaction see the database
                    // and not entities cached earlier. As a result, entities loaded by one call
                    // are detached by the next.
                    em.clear();
                }
                try {
                    return metodo.invoke(em, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    private static void apagar(String host, String arquivo, String senha) {
        try {
            // The factory is closed first, releasing its connections, before the file is dropped.
            // A failure is only printed because the JVM is exiting.
            emf.close();
            FBManager manager = new FBManager();
            manager.setServer(host);
            manager.setPort(3050);
            manager.start();
            manager.dropDatabase(arquivo, "SYSDBA", senha);
            manager.stop();
        } catch (Exception e) {
            System.err.println("Banco de teste nao apagado: " + arquivo + ": " + e);
        }
    }

    private static String senha() {
        String senha = System.getProperty("issweb.fb.senha");
        if (senha != null) {
            return senha;
        }
        try {
            String texto = new String(Files.readAllBytes(Paths.get("/etc/firebird/3.0/SYSDBA.password")), StandardCharsets.UTF_8);
            // Takes the value after ISC_PASSWORD=, skipping an optional opening quote and stopping
            // at a quote or whitespace.
            Matcher m = Pattern.compile("ISC_PASSWORD=\"?([^\"\\s]*)").matcher(texto);
            if (m.find()) {
                return m.group(1);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Senha do SYSDBA: use -Dissweb.fb.senha", e);
        }
        throw new IllegalStateException("Senha do SYSDBA: use -Dissweb.fb.senha");
    }

    /** Onde o terminador fecha o comando, fora dos textos entre aspas simples; -1 se nao fecha. */
    private static int fimDoComando(String texto, String terminador, int inicio) {
        // Toggles on every single quote, so a doubled quote inside a literal leaves the state
        // unchanged. Example: in 'it''s;' the ";" falls while emTexto is true and is skipped.
        boolean emTexto = false;
        for (int i = inicio; i < texto.length(); i++) {
            if (texto.charAt(i) == '\'') {
                emTexto = !emTexto;
            } else if (!emTexto && texto.startsWith(terminador, i)) {
                return i;
            }
        }
        return -1;
    }

    /** Executa um script do isql (SET TERM, SET AUTODDL, COMMIT), como o run-web.sh: um comando que falha nao para os outros. */
    private static void executarScript(String url, String senha, String recurso) {
        String texto;
        // A missing resource is silently skipped.
        try (InputStream in = BancoTeste.class.getClassLoader().getResourceAsStream(recurso)) {
            if (in == null) {
                return;
            }
            texto = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(recurso, e);
        }
        // Block comments and whole-line -- comments are removed before splitting, so quotes or
        // terminators inside them cannot cut a command. A -- comment after code on the same line
        // is kept.
        texto = texto.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("(?m)^\\s*--.*$", "");
        try (Connection c = DriverManager.getConnection(url, "SYSDBA", senha); Statement st = c.createStatement()) {
            String terminador = ";";
            int inicio = 0;
            while (true) {
                int fim = fimDoComando(texto, terminador, inicio);
                // Trailing text without a terminator is never executed.
                if (fim < 0) {
                    break;
                }
                String comando = texto.substring(inicio, fim).trim();
                inicio = fim + terminador.length();
                // "SET TERM ^ ;" is cut at the old ";" and leaves "SET TERM ^", so the terminator
                // becomes "^". A later "SET TERM ; ^" ends at "^" and restores ";".
                Matcher term = Pattern.compile("(?is)^SET\\s+TERM\\s+(\\S+)").matcher(comando);
                if (term.find()) {
                    terminador = term.group(1);
                    continue;
                }
                // These isql-only commands are skipped. Each statement instead commits on its own,
                // because JDBC connections start in auto-commit mode.
                if (comando.isEmpty() || comando.matches("(?is)^(SET\\s+AUTODDL.*|COMMIT(\\s+WORK)?)$")) {
                    continue;
                }
                try {
                    // A failing command is only reported, and the loop moves on to the next one.
                    st.execute(comando);
                } catch (SQLException e) {
                    System.err.println(recurso + ": " + e.getMessage());
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(recurso, e);
        }
    }
}
