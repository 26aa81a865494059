/*
 * Remote contract for a CEP service: address search by street, district, municipality and state,
 * lookup by CEP, plus buscaPath and testaConexao, each throwing RemoteException.
 */
package br.com.zalleto.issweb.ws.cep;

import java.rmi.Remote;

public interface IcoWebCep extends Remote 
{

	public Object localizaCEP (String logradouro, String bairro, String municipio, String uf) throws java.rmi.RemoteException;

	public String buscaCEP (String cep) throws java.rmi.RemoteException;

	public String buscaPath () throws java.rmi.RemoteException;

	public String testaConexao () throws java.rmi.RemoteException;

}
