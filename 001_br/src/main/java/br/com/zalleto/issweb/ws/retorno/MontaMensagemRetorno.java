/*
 * Builds web-service reply messages, each made of a code, a text and a correction, from codes
 * looked up in resource bundles. It also turns exceptions that carry either a key or a raw text
 * into such replies. A lookup forms its key from the code alone or from the code plus "." and a
 * type such as MENSAGEM or CORRECAO. It fetches the default-locale bundle through a per-resource,
 * per-locale cache and runs MessageFormat over the text when parameters are given. A key missing
 * from a loaded bundle gives null or a supplied default instead of an exception.
 */
package br.com.zalleto.issweb.ws.retorno;

import br.com.zalleto.issweb.nacional.schema.Mensagem;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.MensagemRetornoVO;
import br.org.jalnemex.nfse.TcIdentificacaoRps;
import br.org.jalnemex.nfse.TcMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetornoLote;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MontaMensagemRetorno {
    /**
     * Two-level cache: the outer key is the Resource that Resource.getResource returns for a
     * bundle location, and the inner key is the locale. The inner maps are read and written only
     * from getResourceBundle, which holds the class lock.
     */
    private static final Map<Resource, Map<Locale, ResourceBundle>> caches = new HashMap<Resource, Map<Locale, ResourceBundle>>();

    private static TcMensagemRetorno getNovaTcMensagemRetorno(String codigo,
            String mensagem, String correcao) {
        TcMensagemRetorno tcMensagemRetorno = new TcMensagemRetorno();
        tcMensagemRetorno.setCodigo(codigo);
        tcMensagemRetorno.setMensagem(mensagem);
        tcMensagemRetorno.setCorrecao(correcao);
        return tcMensagemRetorno;
    }

    private static TcMensagemRetornoLote getNovaTcMensagemRetornoLote(
            String codigo, String mensagem,
            TcIdentificacaoRps tcIdentificacaoRps) {
        TcMensagemRetornoLote tcMensagemRetornoLote = new TcMensagemRetornoLote();
        tcMensagemRetornoLote.setCodigo(codigo);
        tcMensagemRetornoLote.setMensagem(mensagem);
        tcMensagemRetornoLote.setIdentificacaoRps(tcIdentificacaoRps);
        return tcMensagemRetornoLote;
    }

    private static MensagemRetornoVO getNovaMensagemRetornoVO(int linha,
            String codigo, String mensagem, String motivo, String correcao) {
        MensagemRetornoVO mensagemRetornoVO = new MensagemRetornoVO();
        mensagemRetornoVO.setLinha(linha);
        mensagemRetornoVO.setCodigo(codigo);
        mensagemRetornoVO.setMensagem(mensagem);
        mensagemRetornoVO.setMotivo(motivo);
        mensagemRetornoVO.setCorrecao(correcao);
        return mensagemRetornoVO;
    }

    /**
     * With a key, the text and correction come from the exception's own resource through
     * getTcMensagemRetorno. Without a key, code EF001 is used and the exception's bundle key is
     * sent as the text itself, with a fixed correction, so no bundle is read.
     */
    public static TcMensagemRetorno getTcMensagemRetornoZalletoException(
            ZalletoExceptionWS zalletoException) {
        if (zalletoException.getKey() != null) {
            return getTcMensagemRetorno(zalletoException.getCodigoErro(),
                    zalletoException.getKey(), zalletoException.getParams(), zalletoException.getResource());
        } else {
            return getNovaTcMensagemRetorno("EF001",
                    zalletoException.getResource_bundle_key(),
                    "Erro Interno - Fale com a prefeitura!");
        }

    }

    /**
     * Unlike the single-message variant, the code here always comes from the exception. With a
     * key, a key absent from the bundle falls back to the exception's bundle-key text; without a
     * key, that text is used directly. The RPS identification is copied as given.
     */
    public static TcMensagemRetornoLote getTcMensagemRetornoLoteZalletoException(
            ZalletoExceptionWS zalletoException) {
        return getNovaTcMensagemRetornoLote(zalletoException.getCodigoErro(),
                zalletoException.getKey() == null ? zalletoException.getResource_bundle_key() :
                getMensagem(getResourceBundle(Locale.getDefault(), zalletoException.getResource().getLocalizacao()),
                        zalletoException.getKey(), 
                        zalletoException.getResource_bundle_key(),  
                        zalletoException.getParams()),
                        zalletoException.getTcIdentificacaoRps());
    }
    
    
    public static TcMensagemRetorno getTcMensagemRetorno(String codigo) {
    		// The cast selects the Object[] overload with a null array, so both texts are read
    		// unformatted from the default web-service bundle.
    		return getTcMensagemRetorno(codigo, (Object[]) null);
    }

    public static TcMensagemRetorno getTcMensagemRetorno(String codigo, String key, Object[] params, Resource resource) {
    	// For EF001 the key itself is looked up in the resource and no correction is set.
    	if("EF001".equals(codigo)) {
    		return getNovaTcMensagemRetorno(codigo, getMensagemFromBundle(key, resource.getLocalizacao(), params), null);
    		
    	} else {	
    		if(resource == Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL) {
    			// Codes starting with "N-" are looked up under the bare code, e.g. key "N-12"
    			// rather than "N-12.MENSAGEM", and get no correction.
    			if(codigo.startsWith("N-")) {
    				return getNovaTcMensagemRetorno(codigo, getBundleString(Locale.getDefault(), codigo, resource.getLocalizacao(), null, params),
            				null);
    			}
        		String mensagem = getBundleString(Locale.getDefault(), codigo, resource.getLocalizacao(), "MENSAGEM", params);
        		// When the national bundle lacks "<code>.MENSAGEM", both texts are read again from
        		// the default web-service bundle instead.
        		if(mensagem == null) {
        			return getTcMensagemRetorno(codigo, params);
        		}
        		return getNovaTcMensagemRetorno(codigo, mensagem,
        				getBundleString(Locale.getDefault(), codigo, resource.getLocalizacao(), "CORRECAO", params));        		
        	} 
    		
    		// Any resource other than the national one reads both texts from that resource.
    		return getTcMensagemRetorno(codigo, params, resource);
    	}
    	
    }

    /**
     * Whether the parameters are listed one by one or passed as an array, they are looked up in
     * RESOURCE_BUNDLE_WEBSERVICE.
     */
    public static TcMensagemRetorno getTcMensagemRetorno(String codigo, Object... params) {
        return getTcMensagemRetorno(codigo, params, Resource.RESOURCE_BUNDLE_WEBSERVICE);
    }

    public static TcMensagemRetorno getTcMensagemRetorno(String codigo, Resource resource) {
        // A null parameter array means the texts are returned exactly as stored, with no
        // MessageFormat pass.
        return getTcMensagemRetorno(codigo, null, resource);
    }

    /**
     * Reads "<code>.MENSAGEM" and "<code>.CORRECAO" from the resource's location; for code "E172"
     * the keys are "E172.MENSAGEM" and "E172.CORRECAO". A missing key leaves that field null.
     */
    public static TcMensagemRetorno getTcMensagemRetorno(String codigo, Object[] params, Resource resource) {
		return getNovaTcMensagemRetorno(codigo, getBundleString(
				Locale.getDefault(), codigo, resource.getLocalizacao(), "MENSAGEM", params),
				getBundleString(Locale.getDefault(), codigo, resource.getLocalizacao(), "CORRECAO", params));
    }

    /**
     * Copies the three fields one to one into the national schema's message type.
     */
    public static Mensagem convertNacional(TcMensagemRetorno tcMensagemRetorno) {
    	Mensagem mensagem = new Mensagem();
    	mensagem.setCodigo(tcMensagemRetorno.getCodigo());
    	mensagem.setMensagem(tcMensagemRetorno.getMensagem());
    	mensagem.setCorrecao(tcMensagemRetorno.getCorrecao());
    	return mensagem;
    }
    
    
    /**
     * Monta um MensagemRetornoVO formatado baseado em N parâmetros.<BR>
     * O objeto params deve conter no index 0 um Integer referente a linha do arquivo (index base 1), do segundo index em diante, cada um será
     * transferido para a lista de parâmetros da mensagem
     * @param codigo código da informação no readle
     * @param params parâmetros necessários para a composição da mensagem
     * @return MensagemRetornoVO
     */
    public static MensagemRetornoVO montarMensagemDesif(String codigo, Object[] params) {
    	
    	//params deverá conter pelo menos 1 um parâmetro, referente a linha
    	int linha =  (Integer) params[0];
    	
    	// Example: params {12, "X", "Y"} gives linha 12 and msgParams {"X", "Y"}, so {0} in the
    	// text becomes "X". With params {12}, msgParams stays null and the texts come back
    	// unformatted, with placeholders intact.
    	Object[] msgParams = null;
    	
    	if (params.length > 1) {
    		msgParams = new Object[params.length - 1];
    		
    		for(int i = 0; i <= params.length - 1; i++) {
    			if (i != 0){
    				//msgParams 0 passará a ser referente a params 1 ...
    				msgParams[i - 1] = params[i];
    			}
    		}    		
    	}
    	
    	// Keys are "<code>.mensagem", "<code>.motivo" and "<code>.solucao" in the DESIF bundle.
    	// Mensagem and solucao share msgParams, while motivo is never formatted.
    	return getNovaMensagemRetornoVO(
		    				linha, 
		    				codigo,
		    				getBundleString(Locale.getDefault(), codigo, "br.com.zalleto.issweb.conf.desif.resources_desif", "mensagem", msgParams), 
							getBundleString(Locale.getDefault(), codigo, "br.com.zalleto.issweb.conf.desif.resources_desif", "motivo", null),  
							getBundleString(Locale.getDefault(), codigo, "br.com.zalleto.issweb.conf.desif.resources_desif", "solucao", msgParams));
    }

    /**
     * Uses codigo as the full key, with no type suffix, in the default-locale bundle at the given
     * location; a missing key gives null.
     */
    public static String getMensagemFromBundle(String codigo, String resource) {
        Locale locale = Locale.getDefault();
        
        return getStringSafely(getResourceBundle(locale, resource), codigo, null);
    }
    
    public static String getMensagemFromBundle(String codigo, String resource, Object[] params) {
        Locale locale = Locale.getDefault();
        
        return getStringSafely(getResourceBundle(locale, resource), codigo, params);
    }

    /**
     * No default is passed, so a missing key gives null rather than an exception.
     */
    private static String getStringSafely(ResourceBundle bundle, String codigoMensagem, Object[] params) {
            return getMensagem(bundle, codigoMensagem, null, params);
    }

    /**
     * A null code yields null without touching any bundle, and a null tipo uses the code alone as
     * the key.
     */
    private static String getBundleString(Locale localidade, String codigo, String resource, String tipo, Object[] params) {
        if (codigo != null) {
            return getStringSafely(getResourceBundle(localidade, resource), codigo.concat(tipo == null ? "" : ".".concat(tipo)), params);
        }else {
        	return null;
        }
        
    }

    /**
     * Creates the inner map on the first use of a resource, so the returned map is never null.
     * Synchronization keeps two threads from both creating it.
     */
    private static synchronized Map<Locale, ResourceBundle> getCacheLocalidadeResourceBundle(String localizacaoResource) {
    	Resource resource = Resource.getResource(localizacaoResource);
        if (!caches.containsKey(resource)) {
            caches.put(resource, new HashMap<Locale, ResourceBundle>());
        }
        return caches.get(resource);
    }

    private static ResourceBundle getLocalidadeMensagensExcessao(Locale localidade, String resource) {
        return getCacheLocalidadeResourceBundle(resource).get(localidade);
    }

    /**
     * Loads each bundle once per resource and locale, then reuses it. ResourceBundle.getBundle
     * throws MissingResourceException when no bundle exists at the location, and that is not
     * caught here, unlike a missing key.
     */
    private static synchronized ResourceBundle getResourceBundle(Locale localidade, String resource) {
        ResourceBundle mensagensExcessao = getLocalidadeMensagensExcessao(localidade, resource);
        if (mensagensExcessao == null) {
            mensagensExcessao = ResourceBundle.getBundle(resource, localidade);
            getCacheLocalidadeResourceBundle(resource).put(localidade, mensagensExcessao);
        }
        return mensagensExcessao;
    }

    private static String getMensagem(ResourceBundle resourceBundle, String codigoMensagem, String valorPadrao, Object[] params) {
        String mensagem;
        try {
            mensagem = resourceBundle.getString(codigoMensagem);
            if (params != null) {
                // MessageFormat treats single quotes and braces specially, so a formatted text can
                // differ from the raw bundle string even apart from its placeholders.
                MessageFormat mf = new MessageFormat(mensagem, resourceBundle.getLocale());
                mensagem = mf.format(params, new StringBuffer(), null).toString();
            }
        } catch (MissingResourceException mrex) {
            // Only a missing key lands here; other lookup failures propagate to the caller.
            if (valorPadrao != null) {
                mensagem = valorPadrao;
            } else {
                mensagem = null;
            }
        }
        return mensagem;
    }
}
