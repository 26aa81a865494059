/*
 * Wraps a stub from IcoWebCepserviceLocator and forwards each IcoWebCep call to it. An endpoint
 * given to the constructor or to setEndpoint is written into the stub's endpoint address property.
 * With none given, the stub's own address is read back. A stub that failed to load is created
 * again before the next call.
 */
package br.com.zalleto.issweb.ws.cep;

import java.rmi.RemoteException;

public class IcoWebCepProxy implements br.com.zalleto.issweb.ws.cep.IcoWebCep
{

	private String _endpoint = null;

	private br.com.zalleto.issweb.ws.cep.IcoWebCep icoWebCep = null;

	public IcoWebCepProxy ()
	{

		_initIcoWebCepProxy();

	}


	public IcoWebCepProxy (String endpoint)
	{

		_endpoint = endpoint;

		_initIcoWebCepProxy();

	}


	private void _initIcoWebCepProxy ()
	{

		try
		{

			// A ServiceException is swallowed below, so icoWebCep stays null and the next call
			// tries again.
			icoWebCep = (new br.com.zalleto.issweb.ws.cep.IcoWebCepserviceLocator()).getIcoWebCepPort();

			if (icoWebCep != null)
			{

				if (_endpoint != null)
				{

					((javax.xml.rpc.Stub) icoWebCep)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);

				}
				else
				{

					// With no endpoint supplied, the stub's default address is recorded so that
					// getEndpoint reports where calls go.
					_endpoint = (String) ((javax.xml.rpc.Stub) icoWebCep)._getProperty("javax.xml.rpc.service.endpoint.address");

				}

			}


		}
		catch (javax.xml.rpc.ServiceException serviceException)
		{

		}


	}


	public String getEndpoint ()
	{

		return _endpoint;

	}


	public void setEndpoint (String endpoint)
	{

		_endpoint = endpoint;

		// Before a stub exists, the value is only stored, and _initIcoWebCepProxy applies it once
		// the stub loads.
		if (icoWebCep != null)
		{

			((javax.xml.rpc.Stub) icoWebCep)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);

		}


	}


	public br.com.zalleto.issweb.ws.cep.IcoWebCep getIcoWebCep ()
	{

		if (icoWebCep == null)
		{

			_initIcoWebCepProxy();

		}


		return icoWebCep;

	}


	public Object localizaCEP (java.lang.String logradouro, java.lang.String bairro, java.lang.String municipio, java.lang.String uf) throws RemoteException
	{

		// Stub creation is retried if it failed earlier; the same guard comes before every
		// delegated call.
		if (icoWebCep == null)
		{

			_initIcoWebCepProxy();

		}


		return icoWebCep.localizaCEP(logradouro, bairro, municipio, uf);

	}


	public String buscaCEP (java.lang.String cep) throws RemoteException
	{

		if (icoWebCep == null)
		{

			_initIcoWebCepProxy();

		}


		return icoWebCep.buscaCEP(cep);

	}


	public String buscaPath () throws RemoteException
	{

		if (icoWebCep == null)
		{

			_initIcoWebCepProxy();

		}


		return icoWebCep.buscaPath();

	}


	public String testaConexao () throws RemoteException
	{

		if (icoWebCep == null)
		{

			_initIcoWebCepProxy();

		}


		return icoWebCep.testaConexao();

	}


}
