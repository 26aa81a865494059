/*
 * Calls the CEP SOAP service. Each public operation passes its name, return type and name/value
 * string pairs to invocar, which builds a fresh Axis Call against the endpoint given to the
 * constructor, sends it rpc/encoded and returns the decoded result. Between calls the stub keeps
 * no state beyond the endpoint and the service.
 */
package br.com.zalleto.issweb.ws.cep;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;

/**
 * Stub JAX-RPC (Apache Axis 1.4, SOAP 1.1 rpc/encoded) do porto IcoWebCep. O servico de CEP e
 * um modulo SOAP Delphi: o namespace das operacoes e o SOAPAction seguem a convencao dele
 * (urn:Unidade-Interface e urn:Unidade-Interface#operacao).
 */
public class IcoWebCepBindingStub extends org.apache.axis.client.Stub implements br.com.zalleto.issweb.ws.cep.IcoWebCep
{

	/**
	 * Serves both as the operation's namespace and as the SOAPAction prefix, so buscaCEP goes out
	 * with SOAPAction "urn:WebCepIntf-IcoWebCep#buscaCEP".
	 */
	private static final String NAMESPACE = "urn:WebCepIntf-IcoWebCep";

	public IcoWebCepBindingStub (java.net.URL endpointURL, javax.xml.rpc.Service service)
	{

		super.cachedEndpoint = endpointURL;
		super.service = service;

	}


	/**
	 * Chama a operacao com os parametros string informados (nome, valor, nome, valor...).
	 */
	private Object invocar (String operacao, QName tipoRetorno, String... parametros) throws RemoteException
	{

		// Checked before the Call is built, so a stub made with a null URL fails on first use, not
		// when it is created.
		if (super.cachedEndpoint == null)
		{

			throw new org.apache.axis.NoEndPointException();

		}

		Call call;
		try
		{

			call = super._createCall();

		}
		catch (javax.xml.rpc.ServiceException e)
		{

			throw new org.apache.axis.AxisFault("Falha ao criar a chamada", e);

		}

		call.setTargetEndpointAddress(super.cachedEndpoint);
		call.setUseSOAPAction(true);
		call.setSOAPActionURI(NAMESPACE + "#" + operacao);
		call.setOperationStyle(Style.RPC);
		call.setOperationUse(Use.ENCODED);
		call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
		call.setOperationName(new QName(NAMESPACE, operacao));

		// Arguments come as name/value pairs, so the count is halved: localizaCEP passes 8 strings
		// and sends 4 values. With no pairs, as in buscaPath, an empty array is sent.
		Object[] valores = new Object[parametros.length / 2];
		for (int i = 0; i < valores.length; i++)
		{

			call.addParameter(parametros[2 * i], org.apache.axis.Constants.XSD_STRING, String.class, ParameterMode.IN);
			valores[i] = parametros[2 * i + 1];

		}

		call.setReturnType(tipoRetorno);
		setRequestHeaders(call);
		setAttachments(call);

		Object resposta = call.invoke(valores);
		// Axis can return a remote fault as the call's result; it is rethrown so callers only ever
		// receive a result of the declared type.
		if (resposta instanceof RemoteException)
		{

			throw (RemoteException) resposta;

		}

		extractAttachments(call);
		return resposta;

	}


	public Object localizaCEP (String logradouro, String bairro, String municipio, String uf) throws RemoteException
	{

		return invocar("localizaCEP", org.apache.axis.Constants.XSD_ANYTYPE, "logradouro", logradouro, "bairro", bairro, "municipio", municipio, "uf", uf);

	}


	public String buscaCEP (String cep) throws RemoteException
	{

		return (String) invocar("buscaCEP", org.apache.axis.Constants.XSD_STRING, "cep", cep);

	}


	public String buscaPath () throws RemoteException
	{

		return (String) invocar("buscaPath", org.apache.axis.Constants.XSD_STRING);

	}


	public String testaConexao () throws RemoteException
	{

		return (String) invocar("testaConexao", org.apache.axis.Constants.XSD_STRING);

	}

}
