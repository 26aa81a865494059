package br.com.zalleto.util;

import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * Busca de session beans por JNDI para as classes que o contêiner não injeta (conversores,
 * serviços do Spring).
 */
public final class EjbUtil {

    private EjbUtil() {
    }

    /**
     * Visão local do session bean na aplicação implantada: a interface de mesmo pacote chamada
     * &lt;Bean&gt;Local (SessionBeanX tem SessionBeanXLocal), pelo nome portável
     * &lt;Bean&gt;!&lt;interface&gt;. Procura primeiro em java:module/ (o jar de negócio dentro do war) e
     * depois em java:app/&lt;módulo&gt;/ para cada módulo da aplicação (módulo EJB à parte no mesmo
     * ear). Se nenhum nome resolve, lança IllegalStateException com a falha da última busca.
     */
    public static Object lookupEar(Class<?> bean) {
        String nome = bean.getSimpleName() + "!" + bean.getName() + "Local";
        NamingException falha;
        try {
            InitialContext ctx = new InitialContext();
            try {
                return ctx.lookup("java:module/" + nome);
            } catch (NamingException e) {
                falha = e;
            }
            NamingEnumeration<NameClassPair> modulos = ctx.list("java:app");
            while (modulos.hasMore()) {
                try {
                    return ctx.lookup("java:app/" + modulos.next().getName() + "/" + nome);
                } catch (NamingException e) {
                    falha = e;
                }
            }
        } catch (NamingException e) {
            falha = e;
        }
        throw new IllegalStateException("EJB não encontrado: " + nome, falha);
    }
}
