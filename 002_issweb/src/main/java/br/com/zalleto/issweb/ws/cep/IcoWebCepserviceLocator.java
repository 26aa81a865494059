package br.com.zalleto.issweb.ws.cep;

/**
 * Servico JAX-RPC (Apache Axis 1.4) do webservice de CEP: entrega o stub IcoWebCepBindingStub,
 * no endereco padrao ou no informado.
 */
public class IcoWebCepserviceLocator extends org.apache.axis.client.Service implements br.com.zalleto.issweb.ws.cep.IcoWebCepservice
{

	/**
	 * Endereco padrao do porto IcoWebCep; quem usa o proxy informa o seu endpoint.
	 */
	private final String IcoWebCepPort_address = "http://localhost:5660/CepService/WebCep.dll/soap/IcoWebCep";

	public String getIcoWebCepPortAddress ()
	{

		return IcoWebCepPort_address;

	}


	public br.com.zalleto.issweb.ws.cep.IcoWebCep getIcoWebCepPort () throws javax.xml.rpc.ServiceException
	{

		try
		{

			return getIcoWebCepPort(new java.net.URL(IcoWebCepPort_address));

		}
		catch (java.net.MalformedURLException e)
		{

			throw new javax.xml.rpc.ServiceException(e);

		}

	}


	public br.com.zalleto.issweb.ws.cep.IcoWebCep getIcoWebCepPort (java.net.URL portAddress) throws javax.xml.rpc.ServiceException
	{

		return new br.com.zalleto.issweb.ws.cep.IcoWebCepBindingStub(portAddress, this);

	}

}
