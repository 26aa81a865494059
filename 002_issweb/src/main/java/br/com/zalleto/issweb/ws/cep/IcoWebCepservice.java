/*
 * Service interface that hands out IcoWebCep ports, at the default port address or at a given URL,
 * failing with ServiceException.
 */
package br.com.zalleto.issweb.ws.cep;

public interface IcoWebCepservice extends javax.xml.rpc.Service
{

	public String getIcoWebCepPortAddress ();

	public br.com.zalleto.issweb.ws.cep.IcoWebCep getIcoWebCepPort () throws javax.xml.rpc.ServiceException;

	public br.com.zalleto.issweb.ws.cep.IcoWebCep getIcoWebCepPort (java.net.URL portAddress) throws javax.xml.rpc.ServiceException;

}
