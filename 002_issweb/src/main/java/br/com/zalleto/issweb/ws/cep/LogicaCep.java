package br.com.zalleto.issweb.ws.cep;

import br.com.zalleto.issweb.business.SessionBeanMunicipio;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.CodigoDescricao;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.util.EjbUtil;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

public class LogicaCep
{

	/**
	 * Constante com o caractere pipe usado como separador da String de endereco do CEP
	 */
	private final char SEPARADOR = "|".charAt(0);

	/**
	 * Constante para codigo nulo
	 */
	private final Integer ID_NULO = 0;

	/**
	 * Endpoint para o acesso do webservice que localiza o endereco pelo CEP (configuracao issweb.cep.url)
	 */
	private final String ENDPOINT_ZALLETO_CEP = System.getProperty("issweb.cep.url", "http://cep-service.example:5660/CepService/WebCep.dll/soap/IcoWebCep");

	/**
	 * Endpoint para o acesso do webservice de CEP ViaCEP (configuracao issweb.viacep.url)
	 */
	private final String ENDPOINT_VIA_CEP = System.getProperty("issweb.viacep.url", "https://viacep.com.br/ws/");

	public LogicaCep() {

	}

	/**
	 * Recupera o endereco do CEP informado e associa o municipio pelo codigo IBGE, se existir
	 *
	 * @param cep
	 * @return Um endereco relacionado com o cep informado
	 * @throws ZalletoException
	 */
	public Endereco recuperarEndereco(String cep) throws ZalletoException {
		// Only ViaCEP is queried on this path.
		return this.getPorViaCepWS(cep);
	}

	/**
	 * Instancia eh feita atraves do proxy que recebe o endpoint do webservice como parametro. <br/>
	 * Utilizando-se o metodo buscaCEP com o CEP informado.
	 *
	 * @param cep
	 * @return Uma String de um endereco relacionado com o cep
	 * @throws ZalletoException
	 *             Se ocorrer algum problema de acesso
	 */
	public String recuperarEnderecoPorCep(String cep) throws ZalletoException {
		// A new proxy is built on every call, pointing at the fixed endpoint.
		IcoWebCep fiorilliweb = new IcoWebCepProxy(ENDPOINT_ZALLETO_CEP);
		cep = Formatacao.remove_caracteres(cep);
		try {
			return fiorilliweb.buscaCEP(cep);
		} catch (RemoteException ex) {
			// Only RemoteException is mapped, to the message key webServiceCep.erro.
			throw new ZalletoException("webServiceCep.erro");
		}
	}

	/**
	 * Preenche o endereco a partir da String separada por pipe retornada pelo webservice de CEP
	 *
	 * @param cep
	 * @return Um objeto com os dados do endereco localizado que sao armazenados no banco de dados
	 * @throws ZalletoException
	 */
	private Endereco getPorZalletoWS(String cep) throws ZalletoException {
		Endereco endereco = new Endereco();

		String result = this.recuperarEnderecoPorCep(cep);

		Integer index = 0;
		// Fields are read in order (logradouro, bairro, municipio); each call starts at the index
		// returned by the previous one.
		CodigoDescricao indexComResultado = this.recuperarCampo(index, result);
		if (indexComResultado != null) {
			index = Integer.parseInt(indexComResultado.getCodigo());
			endereco.setLogradouro(indexComResultado.getDescricao());
		}

		indexComResultado = this.recuperarCampo(index, result);
		if (indexComResultado != null) {
			index = Integer.parseInt(indexComResultado.getCodigo());
			endereco.setBairro(indexComResultado.getDescricao());
		}

		// The third field is matched by municipio name; a miss stores an empty Municipio, and a
		// missing field leaves the municipio unset.
		indexComResultado = this.recuperarCampo(index, result);
		if (indexComResultado != null) {
			SessionBeanMunicipioLocal ejbCidade = (SessionBeanMunicipioLocal) EjbUtil.lookupEar(SessionBeanMunicipio.class);
			Municipio cidade = ejbCidade.recuperarPorNome(indexComResultado.getDescricao());
			if (cidade == null) {
				endereco.setMunicipio(new Municipio());
			} else {
				endereco.setMunicipio(cidade);
			}
		}
		return endereco;
	}

	/**
	 * Recupera a substring que esta entre o indexInicial e o separador
	 *
	 * @param indexInicial
	 * @return a substring do resultado
	 */
	private CodigoDescricao recuperarCampo(Integer indexInicial, String result) {
		// The field must start before the last character, so null, empty or exhausted input yields
		// null, which ends the field sequence.
		if (!Utils.isNullOrEmpty(result) && indexInicial < result.length() - 1) {
			int fim = indexInicial;
			for (char letra : result.substring(indexInicial, result.length()).toCharArray()) {
				if (SEPARADOR == letra) {
					break;
				}
				fim++;
			}
			String campo = result.substring(indexInicial, fim);
			// The code is the next start index, one past the separator. Example: "RUA A|CENTRO|X"
			// from 0 gives "RUA A" and 6; with no separator the code is the length plus one.
			return new CodigoDescricao(++fim, campo);
		}
		return null;
	}

	/**
	 * Realiza a conexao com ViaCep
	 *
	 * @param cep
	 * @return O endereco retornado pelo ViaCep
	 * @throws ZalletoException
	 */
	private Endereco getPorViaCepWS(String cep) throws ZalletoException {
		HttpURLConnection con = null;
		try {
			URL url = new URL(ENDPOINT_VIA_CEP + cep + "/xml");

			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setRequestProperty( "Accept-Charset", "UTF-8" );
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			con.connect();

			// Any status other than 200 is thrown here and wrapped into ZalletoException by the
			// catch below.
			if ( con.getResponseCode() != HttpsURLConnection.HTTP_OK ) {
				throw new RuntimeException("HTTP error code : "
						+ con.getResponseCode());
			}
			StringReader reader = new StringReader(inputStreamToString(con.getInputStream()));
			JAXBContext jaxbContext = JAXBContext.newInstance(Endereco.class);
	        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
	        Endereco endereco = (Endereco) jaxbUnmarshaller.unmarshal(reader);
			// The ibge value is used as the Municipio id; a non-numeric value makes
			// Integer.valueOf throw, surfacing as ZalletoException. A miss stores an empty
			// Municipio; no ibge leaves it unset.
			if (endereco.getIbge() != null) {
				SessionBeanMunicipioLocal ejbCidade = (SessionBeanMunicipioLocal) EjbUtil.lookupEar(SessionBeanMunicipio.class);
				Municipio cidade = ejbCidade.queryMunicipioFindById(Integer.valueOf(endereco.getIbge()));
				if (cidade == null) {
					endereco.setMunicipio(new Municipio());
				} else {
					endereco.setMunicipio(cidade);
				}
			}
			return endereco;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ZalletoException(e);
		} finally {
			// Releases the connection on success and failure alike.
			if ( con != null ) {
				con.disconnect();
			}
		}
	}

	/**
	 * Lê o InputStream e converte para String
	 *
	 * @param is
	 * @return O conteudo lido, ou vazio se o InputStream for nulo
	 * @throws IOException
	 */
	private static String inputStreamToString( InputStream is ) throws IOException {
		if ( is != null ) {
			Writer writer = new StringWriter( );

			char[] buffer = new char[ 1024 ];
			try {
				// The body is always decoded as UTF-8, whatever charset the response declares; the
				// stream is closed in finally even if reading fails.
				Reader reader = new BufferedReader( new InputStreamReader( is, "UTF-8" ) );
				int n;
				while ( ( n = reader.read( buffer ) ) != -1 ) {
					writer.write( buffer, 0, n );
				}
			} finally {
				is.close( );
			}
			return writer.toString( );
		} else {
			return "";
		}
	}

}
