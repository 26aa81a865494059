/*
 * Sends the tax system's e-mails over SMTP with Apache Commons Email: notices for issued,
 * cancelled or substituted service invoices (NFS-e), with or without the invoice XML attached,
 * plus bulk invoice mailings, new-user credentials, error reports to support, withholding receipts
 * and correction-letter notices. Every sender first calls criarHtmlEmail, which checks the SMTP
 * settings and sets server, sender, subject, authentication and encryption. It takes these from
 * GrConfEmail when one is given, otherwise from the GrCadEmpresa record. Invoice mails then pass
 * through montarCorpoEmailNfse, which fills template placeholders.
 * verificaNotaSubstituidaCancelada picks the template variant; the three injected beans supply the
 * lookups this needs.
 */
package br.com.zalleto.issweb.business.comunicacao;

import static br.com.zalleto.issweb.util.enums.VarianteEmailNfse.*;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.business.ws.nfse.NfseUtil;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrConfEmail;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.LiCadusuarioPK;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.DadosPrestador;
import br.com.zalleto.issweb.util.assinatura.AssinaturaXML;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.vo.CartaCorrecaoVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;
import br.com.zalleto.util.exception.ZalletoException.ExceptionLevel;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcCompNfse;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

/**
 * Stateless EJB: no per-client state is kept between calls, so every method receives all the
 * configuration and entities it needs as parameters.
 */
@Stateless
@LocalBean
public class SessionBeanComunicacao {

	/**
	 * Used only by enviarEmailNfseXml to check whether the tax guide for a note has been paid
	 * before the XML may be mailed.
	 */
	@EJB
	private SessionBeanGuiaIss ejbGuiasISS;

	/**
	 * Used only by validarPermissaoAssinatura to list the sub-users of the registration, whose
	 * CPF/CNPJ may also sign.
	 */
	@EJB(name = "SessionBeanUsuario")
	private SessionBeanUsuarioLocal ejbUsuario;

	/**
	 * Used only by verificaNotaSubstituidaCancelada to find out whether another note replaced this
	 * one.
	 */
	@EJB
	private SessionBeanNotaFiscalLocal ejbNotaFiscal;
	
	/**
	 * Sends the invoice notice to the service taker (emailNfs), to the provider (the
	 * contribuinte's emailCnt), and to the accounting office when configured. A null
	 * liConfiguraCadastro enables the taker and provider recipients but not the accounting office.
	 * Returns without sending when no recipient remains. fileNfseXml is optional; when null, no
	 * attachment is added.
	 */
	public void enviarEmailNfse(GrConfEmail confEmail, GrCadEmpresa empresa,
			LiConfiguracadastro liConfiguraCadastro, LiNotafiscal liNotafiscal,
			GrConfissweb grConfissweb, File fileNfseXml, String contextPath) throws ZalletoException {
		try {
			// The SMTP settings are checked here, before any recipient is read, so a misconfigured
			// server raises ZalletoException even when there would be nobody to mail.
			HtmlEmail emailHtml = criarHtmlEmail(confEmail, empresa, grConfissweb, true, verificaNotaSubstituidaCancelada(liNotafiscal));
			List<InternetAddress> listaDestinatario = new ArrayList<>();
			
			if ((liConfiguraCadastro == null || !liConfiguraCadastro.isNaoEnviarEmailtomador()) && !Utils.isNullOrEmpty(liNotafiscal.getEmailNfs())) {					
				final String[] emails = liNotafiscal.getEmailNfs().split("[;]");
				for (String email : emails) {
					if (Utils.isEmailValido(email)) {
						listaDestinatario.add(new InternetAddress(email));
					}
				}
			}

			// Provider addresses go both to To and to Reply-To, so a taker who answers the notice
			// writes to the provider rather than to the sender account.
			if ((liConfiguraCadastro == null || !liConfiguraCadastro.isNaoRecebeEmailPrestador()) && (liNotafiscal.getGrContribuintes() != null && !Utils.isNullOrEmpty(liNotafiscal.getGrContribuintes().getEmailCnt()))) {
				final String[] emails = liNotafiscal.getGrContribuintes().getEmailCnt().split("[;]");
				List<InternetAddress> listaResposta = new ArrayList<>(emails.length);
				for (String email : emails) {
					if (Utils.isEmailValido(email)) {
						listaDestinatario.add(new InternetAddress(email));
						listaResposta.add(new InternetAddress(email));
					}
				}
				emailHtml.setReplyTo(listaResposta);
			}

			// setTo replaces the whole To list, so it must run before the addTo of the accounting
			// office below; the emptiness guard keeps setTo from being called with no addresses.
			if (!listaDestinatario.isEmpty()) {
				emailHtml.setTo(listaDestinatario);
			}

			if(liConfiguraCadastro!=null && liConfiguraCadastro.isEnviaemailEscContabil()){
				emailHtml.addTo(liConfiguraCadastro.getEmailEscContabilCca());
			}
			
			// Covers the case where both recipient groups are disabled or empty and no accounting
			// office is configured; nothing is sent and no error is raised.
			if (emailHtml.getToAddresses() == null || emailHtml.getToAddresses().isEmpty()) {
				return;
			}

			// The body is built only after the recipients are known, so logo embedding and
			// template filling are skipped for mails that would not be sent.
			emailHtml = montarCorpoEmailNfse(confEmail, empresa,liConfiguraCadastro, liNotafiscal,grConfissweb, emailHtml, contextPath, verificaNotaSubstituidaCancelada(liNotafiscal));

			if (fileNfseXml != null) {
				EmailAttachment xml = new EmailAttachment();
				xml.setPath(fileNfseXml.getAbsolutePath());
				xml.setDisposition(EmailAttachment.ATTACHMENT);
				xml.setDescription("XML NFS-e");
				xml.setName(fileNfseXml.getName());
				emailHtml.attach(xml);
			}

			// Only malformed-URL, mail and address errors are translated to the
			// "envioNota.email.erro" message; a ZalletoException from configuration checks passes
			// through unchanged.
			emailHtml.send();

		} catch (MalformedURLException | EmailException | AddressException ex) {
			throw new ZalletoException("envioNota.email.erro",
					new Object[] { ex.getMessage()},
					ExceptionLevel.ERROR);
		}
	}
	
	/**
	 * Runs on a container thread and returns to the caller at once. The status argument is not
	 * forwarded, because enviarEmailNfse works the status out again from the note. No XML is
	 * attached. For a void asynchronous EJB method, exceptions are not delivered to the caller.
	 */
	@Asynchronous
	public void enviarEmailNfseAssincrono(GrConfEmail confEmail, GrCadEmpresa empresa,
			LiConfiguracadastro liConfiguraCadastro, LiNotafiscal liNotafiscal,
			GrConfissweb grConfissweb, String contextPath,
			StatusNotaFiscalEnum statusNotaFiscalEnum) throws ZalletoException {

		enviarEmailNfse(confEmail, empresa, liConfiguraCadastro, liNotafiscal, grConfissweb, null, contextPath);
	}

	/**
	 * Mails a note whose signed XML already sits in the signed-notes temp folder, named after the
	 * note's security code; for example code 98765 gives
	 * REAL_PATH/TEMP_DIR_NOTAS_ASSINADAS/98765.xml. The signature and the signer's permission are
	 * both checked first, and either failure throws before any e-mail is built.
	 */
	public void enviarEmailNfseAssinada(GrConfEmail confEmail, GrCadEmpresa empresa,
			LiConfiguracadastro liConfiguraCadastro, LiNotafiscal liNotafiscal,
			GrConfissweb grConfissweb, LiConfig liConfig,
			List<String> destinatarioList, ContribuinteVO prestador,
			String cpfCnpj, boolean administrador, String login,
			LiCadusuarioPK liCadusuarioPK, String contextPath) throws ZalletoException {

		final File xmlNota = new File(Constantes.REAL_PATH
				.concat(File.separator)
				.concat(Constantes.TEMP_DIR_NOTAS_ASSINADAS)
				.concat(File.separator)
				.concat(String.valueOf(liNotafiscal.getCodsegurancaNfs()))
				.concat(".xml"));

		validarAssinatura(xmlNota);
		validarPermissaoAssinatura(prestador, cpfCnpj, administrador, login,
				liCadusuarioPK);

		// With no explicit recipient list, the normal recipient rules of enviarEmailNfse apply and
		// the signed file is attached. With a list, enviarEmailNfseXml sends only to the given
		// addresses.
		if (destinatarioList == null || destinatarioList.isEmpty()) {
			enviarEmailNfse(confEmail, empresa, liConfiguraCadastro,
					liNotafiscal, grConfissweb, xmlNota, contextPath);
		} else {
			enviarEmailNfseXml(confEmail, empresa, liConfiguraCadastro,
					liNotafiscal, grConfissweb, liConfig, destinatarioList,
					prestador, xmlNota, contextPath);
		}
	}
	
	
	/**
	 * Sends the invoice with its XML to an explicit list of addresses, ignoring the recipient
	 * settings of the registration. When fileNfseXml is null, the XML is generated from the note
	 * with gerarXmlNfse.
	 */
	public void enviarEmailNfseXml(GrConfEmail confEmail, GrCadEmpresa empresa,
			LiConfiguracadastro liConfiguraCadastro, LiNotafiscal liNotafiscal,
			GrConfissweb grConfissweb, LiConfig liConfig,
			List<String> destinatarioList, ContribuinteVO prestador,
			File fileNfseXml, String contextPath) throws ZalletoException {
		
		// For notes of the MODULO_DIVERSOS module, a campo05 of "S" or "A" in LiConfig means the
		// XML may only be mailed once the ISS guide is paid; otherwise the check is skipped
		// entirely.
		if(Constantes.MODULO_DIVERSOS == liNotafiscal.getCodModNfs() && liConfig != null && liConfig.getCampo05() != null && (liConfig.getCampo05().equals("S") || liConfig.getCampo05().equals("A"))){
			if(!ejbGuiasISS.getNotaComImpostoPago(liNotafiscal.getLiNotafiscalPK().getCodNfs())){
				throw new ZalletoException("envioNota.email.somenteComGuiaPaga");
			}
		}
		
		try {
			StatusNotaFiscalEnum statusNotaFiscalEnum = verificaNotaSubstituidaCancelada(liNotafiscal);
			HtmlEmail emailHtml = criarHtmlEmail(confEmail, empresa, grConfissweb, true, statusNotaFiscalEnum);
			emailHtml = montarCorpoEmailNfse(confEmail, empresa, liConfiguraCadastro, liNotafiscal, grConfissweb, emailHtml, contextPath, statusNotaFiscalEnum);

			if (fileNfseXml == null) {
				fileNfseXml = gerarXmlNfse(liNotafiscal, prestador);
			}

			EmailAttachment xml = new EmailAttachment();
			xml.setPath(fileNfseXml.getAbsolutePath());
			xml.setDisposition(EmailAttachment.ATTACHMENT);
			xml.setDescription("XML NFS-e");
			xml.setName(fileNfseXml.getName());
			emailHtml.attach(xml);
			emailHtml.setTo(getInternetAddress(destinatarioList));
			emailHtml.send();

		} catch (MalformedURLException | EmailException | AddressException ex) {
			throw new ZalletoException("envioNota.email.erro",
					new Object[] { ex.getMessage()},
					ExceptionLevel.ERROR);
		}
	}
	
	/**
	 * Sends the notice (without XML) for each selected note and never stops at a per-note mail or
	 * address error. Such errors are recorded as failures and the loop goes on. A
	 * ZalletoException, such as invalid SMTP settings, is not caught here and ends the whole run.
	 * Returns a map whose "msg" key holds the summary text and whose "detalhes" key holds the
	 * report File.
	 */
	public Map<String,Object> enviarEmailListaNfse(GrConfEmail confEmail, GrCadEmpresa empresa, 
			LiNotafiscal[] liNotafiscalList, GrConfissweb grConfissweb, String usuarioLogado, String contextPath) throws ZalletoException {
		
		if (liNotafiscalList == null || liNotafiscalList.length == 0) {
			throw new ZalletoException("envioNota.email.listavazia");
		}
		List<String> sucessoList = new ArrayList<>();
		List<String> falhaList = new ArrayList<>();
		for (LiNotafiscal liNotafiscal : liNotafiscalList) {
			try {
				StatusNotaFiscalEnum statusNotaFiscalEnum = verificaNotaSubstituidaCancelada(liNotafiscal);
				HtmlEmail emailHtml = criarHtmlEmail(confEmail, empresa, grConfissweb, true, statusNotaFiscalEnum);
				// null is passed as the registration settings, so the security-phrase placeholder
				// is always filled with "NÃO DEFINIDA" in bulk mailings.
				emailHtml = montarCorpoEmailNfse(confEmail, empresa, null, liNotafiscal, grConfissweb, emailHtml, contextPath, statusNotaFiscalEnum);
				
				if (!Utils.isNullOrEmpty(liNotafiscal.getEmailNfs())) {
					// Unlike enviarEmailNfse, addresses here are not filtered through
					// Utils.isEmailValido; an entry InternetAddress rejects throws
					// AddressException, and the note goes to the failure list with that message.
					final String[] emails = liNotafiscal.getEmailNfs().split("[;]");
					List<InternetAddress> listaTomadorDestinatario = new ArrayList<>(emails.length);
					for (String email : emails) {
						listaTomadorDestinatario.add(new InternetAddress(email));
					}
					emailHtml.setTo(listaTomadorDestinatario);
				}

				if (liNotafiscal.getGrContribuintes() != null && !Utils.isNullOrEmpty(liNotafiscal.getGrContribuintes().getEmailCnt())){
					// The reply-to address carries the provider's name encoded as utf-8, which is
					// what may raise UnsupportedEncodingException below.
					emailHtml.setReplyTo(Collections.singletonList(new InternetAddress(liNotafiscal.getGrContribuintes().getEmailCnt(),
							liNotafiscal.getGrContribuintes().getNomeCnt(), "utf-8")));
				}

				// A note with no taker address is counted as a failure with a fixed reason instead
				// of being sent; for example, two such notes out of five give falhas=2 in the
				// summary.
				if (emailHtml.getToAddresses() == null || emailHtml.getToAddresses().isEmpty()) {
					falhaList.add(getInfoNfse(liNotafiscal, new Exception("E-mail do tomador está vazio.")));
				} else {
					emailHtml.send();
					sucessoList.add(getInfoNfse(liNotafiscal));
				}
				
			} catch (MalformedURLException | EmailException | UnsupportedEncodingException | AddressException ex) {
				falhaList.add(getInfoNfse(liNotafiscal, ex));
			}
		}

		// Capacity 2 matches the two entries stored.
		Map<String, Object> resumo = new HashMap<>(2);
		resumo.put("msg", getResumo(falhaList.size(), sucessoList.size()));
		resumo.put("detalhes", getArquivoRetorno(sucessoList, falhaList,usuarioLogado));
		return resumo;
	}
	/**
	 * Writes the bulk-mailing report to a new temp file: a banner, the summary line, then the
	 * failed notes, then the successful ones, and finally an audit line with the time and user.
	 * Each group is written only when non-empty. The writer is closed by try-with-resources; any
	 * IOException is wrapped in ZalletoException. The caller receives the file; this method never
	 * deletes it.
	 */
	private File getArquivoRetorno(List<String> sucessoList,List<String> falhaList,	String usuario) throws ZalletoException {
		File tempFile = null;
		try {
			tempFile = File.createTempFile("Resumo dos envios ", ".txt");
			try (BufferedWriter buffWriter = new BufferedWriter(new FileWriter(tempFile))) {
				buffWriter.write("##########################################################################################");
				buffWriter.newLine();
				buffWriter.write("##########################################################################################");
				buffWriter.newLine();
				buffWriter.write("################                                                            ##############");
				buffWriter.newLine();
				buffWriter.write("################   RESULTADO DOS ENVIOS DE CADA NOTA FISCAL SELECIONADA     ##############");
				buffWriter.newLine();
				buffWriter.write("################                                                            ##############");
				buffWriter.newLine();
				buffWriter.write("##########################################################################################");
				buffWriter.newLine();
				buffWriter.write("##########################################################################################"); 
				buffWriter.newLine();
				buffWriter.newLine();
				buffWriter.write(getResumo(falhaList.size(), sucessoList.size()));
				
				if (falhaList.size() > 0) {
					buffWriter.newLine();
					buffWriter.newLine();
					buffWriter.write("## NÃO ENVIADAS ##");
					buffWriter.newLine();
					for (String string : falhaList) {
						buffWriter.write(string);
						buffWriter.newLine();
					}
				}
				
				if (sucessoList.size() > 0) {
					buffWriter.newLine();
					buffWriter.newLine();
					buffWriter.write("## ENVIADAS COM SUCESSO ##");
					buffWriter.newLine();
					for (String string : sucessoList) {
						buffWriter.write(string);
						buffWriter.newLine();
					}
				}
				
				buffWriter.newLine();
				buffWriter.newLine();
				buffWriter.write("------------------------------------------------------------------------------------------");
				buffWriter.newLine();
				buffWriter.write(getAuditoria(usuario));
				buffWriter.flush();
			} 
			
		} catch (IOException ex) {
			throw new ZalletoException(ex);
		}
		
		return tempFile;
	}
	/**
	 * Builds the closing audit line from the current time formatted by Formatacao and the given
	 * user name.
	 */
	private String getAuditoria(String usuario) {
		return "Operação realizada em "
				.concat(Formatacao.getDataHoraFormatada(new Date()))
				.concat(" pelo usuário ")
				.concat(usuario);
	}

	private String getInfoNfse(LiNotafiscal liNotafiscal) {
		return "NFS-e: ".concat(liNotafiscal.getNrnotaNfs().toString())
				.concat(" - Tomador: ")
				.concat(!Utils.isNullOrEmpty(liNotafiscal.getNomeRazaosocialNfs())
						? liNotafiscal.getNomeRazaosocialNfs()
						: "")
				.concat(" - E-mail: ")
				.concat(!Utils.isNullOrEmpty(liNotafiscal.getEmailNfs())
						? liNotafiscal.getEmailNfs()
						: "");
	}

	/**
	 * Failure variant: adds the exception message as the reason, e.g. "... - MOTIVO: E-mail do
	 * tomador está vazio.".
	 */
	private String getInfoNfse(LiNotafiscal liNotafiscal, Exception ex) {
		return getInfoNfse(liNotafiscal).concat(" - MOTIVO: ").concat(ex.getMessage());
	}

	/**
	 * Counts are reported only when above zero. For falhas=2 and sucesso=3 the text reads "Você
	 * selecionou 5 notas fiscais. 2 não foram enviadas. 3 foram enviadas com sucesso." followed by
	 * the fixed hint about the "Visualizar" button.
	 */
	private String getResumo(int falhas, int sucesso) {
		final StringBuilder sb = new StringBuilder("Você selecionou ").append(String.valueOf(falhas+sucesso)).append(" notas fiscais. ");
		if(falhas > 0) {
			sb.append(String.valueOf(falhas)).append(" não foram enviadas. ");
		}
		if(sucesso > 0) {
			sb.append(String.valueOf(sucesso)).append(" foram enviadas com sucesso. ");
		}
		sb.append("Para mais detalhes clique no botão \"Visualizar\" ao lado.");
		return sb.toString();
	}
	/**
	 * Mails a user their access data. emailNfse=false makes criarHtmlEmail take sender name and
	 * subject from grConfissweb's user-mail fields, so grConfissweb must not be null here. The
	 * single recipient is the user's own address.
	 */
	public void enviarEmailUsuario(GrConfEmail confEmail, GrCadEmpresa empresa,
			GrConfissweb grConfissweb, LiUsuario liUsuario, String contextPath) throws ZalletoException {
		
		try {
			HtmlEmail emailHtmlUser = criarHtmlEmail(confEmail, empresa, grConfissweb, false, null);
			emailHtmlUser = montarCorpoEmailUsuario(empresa,grConfissweb,liUsuario,emailHtmlUser,contextPath);
			emailHtmlUser.addTo(liUsuario.getEmailUsr());
			emailHtmlUser.send();

		} catch (MalformedURLException | EmailException ex) {
			throw new ZalletoException("envioNota.email.erro",
					new Object[] { ex.getMessage()},
					ExceptionLevel.ERROR);
		}
		
	}

	/**
	 * Marshals the note, with the provider data from DadosPrestador, into
	 * REAL_PATH+TEMP_DIR/<security code>.xml. The folder is created on first use, and an existing
	 * file of the same name is overwritten. Any failure, JAXB or otherwise, is reported as
	 * "envioNota.email.errogerarxml" with the original message.
	 */
	public File gerarXmlNfse(LiNotafiscal liNotafiscal, ContribuinteVO prestador) throws ZalletoException {
		File xmlNota = null;
		try {
			File fileDir = new File(Constantes.REAL_PATH.concat(Constantes.TEMP_DIR));
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			xmlNota = new File(Constantes.REAL_PATH.concat(Constantes.TEMP_DIR).concat(File.separator).concat(liNotafiscal.getCodsegurancaNfs() + ".xml"));
			JAXBContext jaxbContext = JAXBContext.newInstance(TcCompNfse.class);  
			Marshaller marshaller = jaxbContext.createMarshaller();
			// Unformatted output keeps the XML compact, with no added indentation or line breaks.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,false);      
			TcCompNfse tcCompNfse = new ObjectFactory().createTcCompNfse(liNotafiscal, DadosPrestador.populaDadosPrestador(prestador));
			// The service description is passed through NfseUtil.converterQuebraLinha before
			// marshalling, so its line breaks are written the way that helper encodes them instead
			// of as raw characters.
			tcCompNfse.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getServico().setDiscriminacao(NfseUtil.converterQuebraLinha(tcCompNfse.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getServico().getDiscriminacao()));
			marshaller.marshal(new ObjectFactory().createCompNfse(tcCompNfse), xmlNota);
		} catch (Exception ex) {
			throw new ZalletoException("envioNota.email.errogerarxml",
					new Object[] { ex.getMessage()},
					ExceptionLevel.ERROR);
		}
		
		return xmlNota;
	}

	/**
	 * Sends an error report to the fixed support mailbox. Every free-text value is HTML-escaped
	 * with escaparHtml before it enters the body; the formatted date and the numeric status code
	 * are appended as they are. User and login lines appear only when a login is given.
	 */
	public void enviarEmailErros(GrConfEmail confEmail, GrCadEmpresa empresa,
			String login, final String nomeUsuarioLogado,
			final String emailContato, final String obs,
			final String remoteAddr, final Date dataOcorrencia,
			final String requestURI, final Integer statusCode,
			final String exceptionType, final String exceptionMessage,
			final String stackTrace) throws ZalletoException {

		final StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
		html.append("<head>");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		html.append("</head>");
		html.append("<body style=\"margin: 0; padding: 0;\">");
		html.append("<p>Equipe do Suporte do SIA, ");
		html.append("<br/><br/>");
		html.append("Foi identificado um erro no sistema ISSWEB, segue abaixo mais detalhes.");
		html.append("<br/><br/>");
		html.append("<b>Empresa: </b>").append(escaparHtml(empresa.getNomeEmp())).append(" <br/>");
		if (!Utils.isNullOrEmpty(login)) {
			html.append("<b>Usuário: </b>").append(escaparHtml(nomeUsuarioLogado)).append("<br/>");
			html.append("<b>Login: </b>").append(escaparHtml(login)).append("<br/>");
		}
		html.append("<b>E-mail Contato: </b>").append(escaparHtml(emailContato)).append("<br/><br/>");
		html.append("<b>Descrição Usuário: </b>").append(escaparHtml(obs)).append("<br/><br/>");
		html.append("<b>IP: </b>").append(escaparHtml(remoteAddr)).append("<br/><br/>");
		html.append("<b>Data/Hora: </b>").append(Formatacao.getDataHoraFormatada(dataOcorrencia)).append("<br/>");
		html.append("<b>Request URI: </b>").append(escaparHtml(requestURI)).append("<br/>");
		html.append("<b>Código: </b>").append(statusCode).append("<br/>");
		html.append("<b>Tipo: </b>").append(escaparHtml(exceptionType)).append("<br/>");
		html.append("<b>Mensagem: </b>").append(escaparHtml(exceptionMessage)).append("<br/>");
		html.append("<b>Detalhes: </b>").append(escaparHtml(stackTrace)).append("<br/>");
		html.append("<br/><br/>");
		html.append("<hr align='center'/>");
		html.append("<em>Esta mensagem foi gerada automaticamente e não precisa ser respondida.</em>");
		html.append("</body>");
		html.append("</html>");

		try {
			// A null grConfissweb with status NORMAL yields the default subject and sender, and
			// both are replaced just below. The sender name becomes "City/UF" from the company
			// record; for example "Cidade" and "SP" give "Cidade/SP".
			final HtmlEmail email = criarHtmlEmail(confEmail, empresa, null, true, StatusNotaFiscalEnum.NORMAL);
			email.setSubject("ERRO ISSWEB - ".concat(empresa.getNomeEmp()));
			email.setFrom(empresa.getEmailenvEmp(),
					empresa.getCidadeEmp().concat("/").concat(empresa.getUfEmp()));
			email.setHtmlMsg(html.toString());
			email.addTo("suporte@exemplo.example");
			email.send();
		} catch (final EmailException ex) {
			throw new ZalletoException("envioNota.email.erro",
					new Object[] { ex.getMessage() },
					ExceptionLevel.ERROR);
		}
	}
	
	/**
	 * Mails the ISSQN withholding receipt PDF to the given addresses. The contribuinte linked to
	 * the note is listed under the tomador heading, while the note's own name, e-mail and CPF/CNPJ
	 * fields are listed under the prestador heading. An empty or null contribuinte e-mail is shown
	 * as a blank.
	 */
	public void enviarEmailReciboRetencaoPdf(GrConfEmail confEmail, GrCadEmpresa empresa, GrConfissweb grConfissweb,
			LiNotafiscal liNotafiscal, File reciboPdf, List<String> emailList ) throws ZalletoException {
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
		html.append("<head>");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		html.append("</head>");
		html.append("<body style=\"margin: 0; padding: 0;\">");
		html.append("<p>Prezado(a), ");
		html.append("<br/><br/>");
		html.append("Esta mensagem refere-se ao Recibo de Retenção de ISSQN da Nota Fiscal de Serviços Nro. ").append(liNotafiscal.getNrnotaNfs());
		html.append(" emitida pelo tomador de serviços: <br/><br/>");
		html.append("<b>Nome/Razão Social: </b>").append(escaparHtml(liNotafiscal.getGrContribuintes().getNomeCnt())).append("<br/>");
		html.append("<b>E-mail: </b>");
		html.append(liNotafiscal.getGrContribuintes().getEmailCnt() != null
				&& !"".equals(liNotafiscal.getGrContribuintes().getEmailCnt())
						? escaparHtml(liNotafiscal.getGrContribuintes().getEmailCnt()) : " ");
		html.append("<br/>");
		html.append("<b>Cadastro: </b>").append(liNotafiscal.getCadastroNfs()).append(" <br/>");
		html.append("<b>CPF/CNPJ: </b>").append(liNotafiscal.getGrContribuintes().getCnpjCntFormatado()).append("<br/><br/>");
		html.append("<br/><br/>");		
		html.append("Para o prestador de serviço: <br/><br/>");
		html.append("<b>Nome/Razão Social: </b>").append(escaparHtml(liNotafiscal.getNomeRazaosocialNfs())).append("<br/>");
		html.append("<b>E-mail: </b>");
		html.append(liNotafiscal.getEmailNfs() != null && !"".equals(liNotafiscal.getEmailNfs())
				? escaparHtml(liNotafiscal.getEmailNfs()) : " ");
		html.append("<br/>");
		html.append("<b>CPF/CNPJ: </b>").append(liNotafiscal.getCpfCnpjNfsFormatado()).append("<br/><br/>");		
		html.append("<br/><br/>");		
		html.append("<br/><br/>");		
		html.append("Segue em anexo o Recibo de Retenção de ISSQN.");
		html.append("<hr align='center'/>");
		html.append("<em>Esta mensagem foi gerada automaticamente e não precisa ser respondida.</em>");
		html.append("</body>");
		html.append("</html>");
		
		try {
			final HtmlEmail email = criarHtmlEmail(confEmail, empresa, grConfissweb, true, StatusNotaFiscalEnum.NORMAL);
			email.setSubject("Recibo de Retenção de ISSQN");
			email.setHtmlMsg(html.toString());			
			// Addresses are trimmed and parsed by getInternetAddress; one malformed entry aborts
			// the whole mail with AddressException.
			email.setTo(getInternetAddress(emailList));
			EmailAttachment recibo = new EmailAttachment();
			recibo.setPath(reciboPdf.getAbsolutePath());
			recibo.setDisposition(EmailAttachment.ATTACHMENT);
			recibo.setDescription("PDF Recibo Retenção");
			recibo.setName(reciboPdf.getName());
			email.attach(recibo);			
			email.send();
		} catch (EmailException | AddressException ex) {
			throw new ZalletoException("envioNota.email.erro",
					new Object[] { ex.getMessage() },
					ExceptionLevel.ERROR);
		}
	}
	
	/**
	 * Notifies the taker that a correction letter was attached to an NFS-e. A mail is sent only
	 * when the registration settings exist, enable taker mail, and the letter carries a taker
	 * address. In every other case the method ends silently. It runs asynchronously like
	 * enviarEmailNfseAssincrono.
	 */
	@Asynchronous
	public void enviarEmailCartaCorrecao(final GrConfEmail confEmail,
			final GrCadEmpresa empresa,
			final LiConfiguracadastro liConfiguraCadastro,
			final CartaCorrecaoVO cartaVO,
			final String contextPath) throws ZalletoException {

		try {
			final HtmlEmail emailHtml = criarHtmlEmail(confEmail, empresa, null, true, StatusNotaFiscalEnum.NORMAL);
			
			if (liConfiguraCadastro != null && liConfiguraCadastro.isEnviaemailtomador() && !Utils.isNullOrEmpty(cartaVO.getEmailTomador())) {
				// Same ';'-separated format as the note's taker field; each entry is parsed
				// without the validity filter.
				final String[] emails = cartaVO.getEmailTomador().split("[;]");
				List<InternetAddress> listaTomadorDestinatario = new ArrayList<>(emails.length);
				for (String email : emails) {
					listaTomadorDestinatario.add(new InternetAddress(email));
				}
				emailHtml.setTo(listaTomadorDestinatario);
			}
			
			if (emailHtml.getToAddresses() != null && !emailHtml.getToAddresses().isEmpty()) {
				final StringBuilder html = new StringBuilder();
				html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
				html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
				html.append("<head>");
				html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
				html.append("</head>");
				html.append("<body style=\"margin: 0; padding: 0;\">");
				html.append("<p>");
				html.append("<span style=\"font - size: 10pt;font - family: 'Verdana','sans-serif'; color:black;font - weight: bold;\">Prezado(a) ").append(escaparHtml(cartaVO.getNomeRazaoTomador())).append(", ");
				html.append("</span>");
				html.append("</p>");
				html.append("<br/>");
				html.append("<p>");
				html.append("Foi anexada a Carta de Correção de número <b>").append(cartaVO.getNumero()).append("</b>")
					.append("à Nota Fiscal Eletrônica de Serviços Nro. <b>").append(cartaVO.getNumeroNfse()).append("</b>")
					.append(" com código de verificação <b>").append(escaparHtml(cartaVO.getCodigoAutenticidadeNfse())).append("</b>")
					.append(" emitida pelo prestador de serviços: <br/> <br/>");
				html.append("</p>");
				html.append("<p><b>Nome/Razão Social: </b>").append(escaparHtml(cartaVO.getNomeRazaoPrestador())).append("</p>");
				html.append("<p><b>CPF/CNPJ: </b>").append(escaparHtml(cartaVO.getCpfCnpjPrestadorFormatado())).append("</p>");
				html.append("<p><b>E-mail: </b>").append(escaparHtml(cartaVO.getEmailPrestador())).append("</p>");
				html.append("<p><b>Cadastro: </b>").append(escaparHtml(cartaVO.getCadastroPrestador())).append("</p>");
				html.append("<br/>");
				html.append("Para conferir você deve consultar a NFS-e no sistema <i>").append(
						Constantes.LINK_CONSULTAR_AUTENTICIDADE.replaceAll(":p1", contextPath)).append("</i>");
				html.append("<br/><br/>");
				html.append("<hr align='center'/>");
				html.append("<em>Esta mensagem foi gerada automaticamente e não precisa ser respondida.</em>");
				html.append("<br />");
				html.append("</span></span>");
				html.append("</body>");
				html.append("</html>");
				
				emailHtml.setSubject("Notificação de Carta de Correção Anexada à NFS-e");
				emailHtml.setMsg(html.toString());
				emailHtml.send();
			}

		} catch (EmailException | AddressException ex) {
			throw new ZalletoException("envioNota.email.erro",
					new Object[] { ex.getMessage() },
					ExceptionLevel.ERROR);
		}
	}
	
	/**
	 * Requires sender address (also checked with Utils.isEmailValido), SMTP host, non-zero port,
	 * user and password. All six are read from confEmail when it is given, else from the company
	 * record; the two sources are never mixed.
	 */
	private void validarConfiguracoesEmailPrefeitura(GrConfEmail confEmail, GrCadEmpresa empresa) throws ZalletoException {
		if (Utils.isNullOrEmpty(confEmail != null ? confEmail.getEmailEnvioCem() : empresa.getEmailenvEmp()) 
				|| !Utils.isEmailValido(confEmail != null ? confEmail.getEmailEnvioCem() : empresa.getEmailenvEmp())
				|| Utils.isNullOrEmpty(confEmail != null ? confEmail.getServidorSmtpCem() : empresa.getServsmtpEmp())
				|| Utils.isNullOrZero(confEmail != null ? confEmail.getPortaSmtpCem() : empresa.getPortaEmp())
				|| Utils.isNullOrEmpty(confEmail != null ? confEmail.getUsuarioEmailCem() : empresa.getUsuemailEmp()) 
				|| Utils.isNullOrEmpty(confEmail != null ? confEmail.getSenhaEmailCem() : empresa.getSenhaemailEmp())) {
			throw new ZalletoException("emailNaoConfigurado");
		}
	}
	
	/**
	 * Creates the utf-8 message shared by every sender. When emailNfse is true, the subject and
	 * sender name depend on the note status, so the status must not be null, because the switch
	 * would fail on null. Callers pass null only together with emailNfse=false. Without
	 * grConfissweb, an invoice mail gets "Notificação da <company>" as subject and the company
	 * name as sender.
	 */
	private HtmlEmail criarHtmlEmail(GrConfEmail confEmail,
			GrCadEmpresa empresa,
			GrConfissweb grConfissweb,
			boolean emailNfse,
			StatusNotaFiscalEnum statusNotaFiscalEnum) throws EmailException, ZalletoException {
		
		validarConfiguracoesEmailPrefeitura(confEmail, empresa);

		HtmlEmail emailHtml = new HtmlEmail();
		emailHtml.setCharset("utf-8");
		emailHtml.setHostName(confEmail != null ? confEmail.getServidorSmtpCem() : empresa.getServsmtpEmp());
		
		if (emailNfse) {
			String assunto = "";
			String remetente = "";
			
			final String emailRemetente = confEmail != null ? confEmail.getEmailEnvioCem() : empresa.getEmailenvEmp();
			switch (statusNotaFiscalEnum) {
			case NORMAL:
				assunto = grConfissweb != null ? grConfissweb.getAssuntoEmailnotaCiw() : "Notificação da ".concat(empresa.getNomeEmp());
				remetente = grConfissweb != null ? grConfissweb.getRemetenteEmailnotaCiw() : empresa.getNomeEmp();
				break;
			case CANCELADA:
				assunto = grConfissweb != null ? grConfissweb.getAssuntoEmailNfseCancelada() : "Notificação da ".concat(empresa.getNomeEmp());
				remetente = grConfissweb != null ? grConfissweb.getRemetenteEmailNfseCancelada() : empresa.getNomeEmp();
				break;
			case SUBSTITUIDA:
				assunto = grConfissweb != null ? grConfissweb.getAssuntoEmailNfseSusbstituida() : "Notificação da ".concat(empresa.getNomeEmp());
				remetente = grConfissweb != null ? grConfissweb.getRemetenteEmailNfseSusbstituida() : empresa.getNomeEmp();
				break;
			}
		
			emailHtml.setSubject(assunto);
			emailHtml.setFrom(emailRemetente, remetente);
		} else {
			emailHtml.setFrom(confEmail != null ? confEmail.getEmailEnvioCem() : empresa.getEmailenvEmp(), 
					grConfissweb.getRemetenteEmailusuarioCiw());
			emailHtml.setSubject(grConfissweb.getAssuntoEmailusuarioCiw());
		}
			
		// The stored user and password are sent to the server only when the chosen configuration
		// asks for authentication; validation above still requires both to be filled.
		if (confEmail != null ? confEmail.isAutentica() : empresa.isAutentica()) {
			emailHtml.setAuthenticator(new DefaultAuthenticator(confEmail != null ? confEmail.getUsuarioEmailCem() : empresa.getUsuemailEmp(), 
					confEmail != null ? confEmail.getSenhaEmailCem() : empresa.getSenhaemailEmp()));
		}
			
		emailHtml.setSmtpPort(confEmail != null ? confEmail.getPortaSmtpCem() : empresa.getPortaEmp());
		
		// The encryption setting is matched case-insensitively by substring, and the order of
		// tests matters. "TLS 1.2" must be tested before plain "tls", since it also contains
		// "tls". So "TLS 1.2" gives SSL-on-connect restricted to TLSv1.2, "STARTTLS" gives
		// STARTTLS on the plain port, and "SSL" gives SSL-on-connect. Empty or "Nenhum" leaves the
		// connection unencrypted.
		if (!Utils.isNullOrEmpty(confEmail != null ? confEmail.getTipoCriptCem() : empresa.getTipocriptemailEmp()) 
				&& !"Nenhum".equals(confEmail != null ? confEmail.getTipoCriptCem() : empresa.getTipocriptemailEmp())) {
			if ((confEmail != null ? confEmail.getTipoCriptCem().toLowerCase().contains("tls 1.2") : empresa.getTipocriptemailEmp().toLowerCase().contains("tls 1.2"))) {
				emailHtml.setSSLOnConnect(true);
				emailHtml.setSslSmtpPort(confEmail != null ? confEmail.getPortaSmtpCem().toString() : empresa.getPortaEmp().toString());
				// The same port is used for the SSL socket factory so the implicit-TLS connection
				// opens on the configured port instead of a default one.
				emailHtml.getMailSession().getProperties().put("mail.smtp.socketFactory.port", confEmail != null ? confEmail.getPortaSmtpCem() : empresa.getPortaEmp());
				emailHtml.getMailSession().getProperties().put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				emailHtml.getMailSession().getProperties().put("mail.smtp.ssl.protocols", "TLSv1.2");
			} else if ((confEmail != null ? confEmail.getTipoCriptCem().toLowerCase().contains("tls") : empresa.getTipocriptemailEmp().toLowerCase().contains("tls"))) {
				emailHtml.setStartTLSEnabled(true);
				emailHtml.setSmtpPort(confEmail != null ? confEmail.getPortaSmtpCem() : empresa.getPortaEmp());
				emailHtml.getMailSession().getProperties().put("mail.transport.protocol", "smtp");
				emailHtml.getMailSession().getProperties().put("mail.smtp.ssl.checkserveridentity", true);
				emailHtml.getMailSession().getProperties().put("mail.smtp.starttls.enable", true);
				emailHtml.getMailSession().getProperties().put("mail.smtp.EnableSSL.enable", true);
			} else if ((confEmail != null ? confEmail.getTipoCriptCem().toLowerCase().contains("ssl") : empresa.getTipocriptemailEmp().toLowerCase().contains("ssl"))) {
				emailHtml.setSSLOnConnect(true);
				emailHtml.setSslSmtpPort(confEmail != null ? confEmail.getPortaSmtpCem().toString() : empresa.getPortaEmp().toString());
				emailHtml.getMailSession().getProperties().put("mail.smtp.socketFactory.port", confEmail != null ? confEmail.getPortaSmtpCem() : empresa.getPortaEmp());
				emailHtml.getMailSession().getProperties().put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				emailHtml.getMailSession().getProperties().put("mail.smtp.ssl.protocols", "TLSv1.2");
			}
		}
		emailHtml.setDebug(false);
		return emailHtml;
	}
	
	/**
	 * Replaces the five HTML-special characters with entities, e.g. "a<b & 'c'" becomes "a&lt;b
	 * &amp; &#39;c&#39;". String.valueOf turns a null value into the text "null", which is then
	 * written into the mail.
	 */
	private static String escaparHtml(Object valor) {
		final String texto = String.valueOf(valor);
		final StringBuilder sb = new StringBuilder(texto.length());
		for (char c : texto.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Trims and parses each entry; the result keeps the list's order, and the first malformed
	 * entry throws AddressException.
	 */
	private Collection<InternetAddress> getInternetAddress(List<String> destinatarioList) throws AddressException{
		Collection<InternetAddress> toReturn = new ArrayList<>(destinatarioList.size());
		for (String e : destinatarioList) {
			toReturn.add(new InternetAddress(e.trim()));
		}
		return toReturn;
	}
		
	/**
	 * Fills the status-specific template from grConfissweb with company, provider, taker and note
	 * data and sets it as the HTML part, with a fixed plain-text fallback. An emailHtml of null is
	 * replaced by a fresh message from criarHtmlEmail. grConfissweb and the note's contribuinte
	 * must be non-null, as both are dereferenced.
	 */
	private HtmlEmail montarCorpoEmailNfse(GrConfEmail confEmail, GrCadEmpresa grCadEmpresa, LiConfiguracadastro liConfiguraCadastro, 
			LiNotafiscal liNotafiscal, GrConfissweb grConfissweb,
			HtmlEmail emailHtml, String contextPath, StatusNotaFiscalEnum statusNotaFiscalEnum)
			throws MalformedURLException, EmailException, ZalletoException {
		
		if (emailHtml == null) {
			emailHtml = criarHtmlEmail(confEmail, grCadEmpresa, grConfissweb, true, statusNotaFiscalEnum);
		}
		
		String cid = null;
		// The logo is embedded when the normal-note template contains the crest placeholder; the
		// returned content id then replaces that placeholder in whichever template the switch
		// below selects, and an empty id removes it.
		if(grConfissweb.getTextoEmailnotaCiw().contains(PREFEITURA_BRASAO.getValor())) {
			final URL url = new File(Constantes.CAMINHO_LOGO).toURI().toURL();
			if (url != null) {
				cid = emailHtml.embed(url, "Brasão Prefeitura");
			}
		}
		
		String textoNota = "";
		switch (statusNotaFiscalEnum) {
		case NORMAL:
			textoNota = grConfissweb.getTextoEmailnotaCiw();
			break;
		case CANCELADA:
			textoNota = grConfissweb.getTextoEmailNfseCancelada();
			break;
		case SUBSTITUIDA:
			textoNota = grConfissweb.getTextoEmailNfseSusbstituida();
			break;
		}
		
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
		html.append("<head>");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		html.append("</head>");
		html.append("<body style=\"margin: 0; padding: 0;\">");	
		// Each placeholder is a regex for replaceAll, and each value is a replacement string, so a
		// '$' or '\' inside a value is read as replacement syntax. A null template yields an empty
		// body. The PDF link gets five tokens: :p1 context path, :p2 note number, :p3 verification
		// code, :p4 provider CNPJ, :p5 security code.
		html.append(textoNota == null ? "" : textoNota
						.replaceAll(PREFEITURA_NOME.getValor(), grCadEmpresa.getNomeEmp())
						.replaceAll(PREFEITURA_CNPJ.getValor(), grCadEmpresa.getCnpjEmpFormatado())
						.replaceAll(PREFEITURA_FONE.getValor(), grCadEmpresa.getFoneEmpFormatado())
						.replaceAll(PREFEITURA_BRASAO.getValor(), !Utils.isNullOrEmpty(cid) ? "<img src=\"cid:" + cid + "\">" : "")
						.replaceAll(PREFEITURA_MUNICIPIO.getValor(), grCadEmpresa.getCidadeEmp().concat("-").concat(grCadEmpresa.getUfEmp()))
						.replaceAll(PRESTADOR_NOME.getValor(), liNotafiscal.getGrContribuintes().getNomeCnt())
						.replaceAll(PRESTADOR_CNPJ.getValor(), liNotafiscal.getGrContribuintes().getCnpjCntFormatado())
						.replaceAll(PRESTADOR_FRASE_SEGURANCA.getValor(), liConfiguraCadastro != null ? !Utils.isNullOrEmpty(liConfiguraCadastro.getFrasesegurancaCca()) ? liConfiguraCadastro.getFrasesegurancaCca() : "NÃO DEFINIDA" : "NÃO DEFINIDA")	
						.replaceAll(TOMADOR_NOME.getValor(), !Utils.isNullOrEmpty(liNotafiscal.getNomeRazaosocialNfs()) ? liNotafiscal.getNomeRazaosocialNfs() : "")
						.replaceAll(TOMADOR_CNPJ.getValor(), liNotafiscal.getCpfCnpjNfsFormatado())
						.replaceAll(NFSE_NUMERO.getValor(), liNotafiscal.getNrnotaNfs().toString())
						.replaceAll(NFSE_DATA.getValor(), Formatacao.getDataFormatada(liNotafiscal.getDataemissaoNfs()))
						.replaceAll(NFSE_HORA.getValor(), Formatacao.getHoraFormatada(liNotafiscal.getHoraemissaoNfs()))
						.replaceAll(NFSE_CODIGO_AUTENTICIDADE.getValor(), liNotafiscal.getCodigoverificacaoNfs())
						.replaceAll(NFSE_LINK_PDF.getValor(), Constantes.LINK_NFSE_PDF
								.replaceAll(":p1", contextPath)
								.replaceAll(":p2", liNotafiscal.getNrnotaNfs().toString())
								.replaceAll(":p3", liNotafiscal.getCodigoverificacaoNfs())
								.replaceAll(":p4", liNotafiscal.getGrContribuintes().getCnpjCnt())
								.replaceAll(":p5", liNotafiscal.getCodsegurancaNfs()))
						.replaceAll(NFSE_LINK_CONSULTAR_AUTENTICIDADE.getValor(), Constantes.LINK_CONSULTAR_AUTENTICIDADE.replaceAll(":p1", contextPath))
						);
		html.append("</body>");
		html.append("</html>");
		
		emailHtml.setHtmlMsg(html.toString());
		emailHtml.setTextMsg("Seu servidor de e-mail não suporta mensagem HTML");
		
		return emailHtml;
	}
	
	/**
	 * Fills the user-mail template with company and user data and the user's password, which is
	 * taken from the stored value through Utils.cifrarDescifrar, plus a login link built from the
	 * context path. The crest logo is embedded only when the template contains its placeholder.
	 */
	private HtmlEmail montarCorpoEmailUsuario(GrCadEmpresa grCadEmpresa,
			GrConfissweb grConfissweb, LiUsuario liUsuario,
			HtmlEmail emailHtml, String contextPath)
			throws MalformedURLException,
			EmailException {

		String cid = null;
		if (grConfissweb.getTextoEmailusuarioCiw().contains(
				PREFEITURA_BRASAO.getValor())) {
			final URL url = new File(Constantes.CAMINHO_LOGO).toURI().toURL();
			if (url != null) {
				cid = emailHtml.embed(url, "Brasão Prefeitura");
			}
		}

		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
		html.append("<head>");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		html.append("</head>");
		html.append("<body style=\"margin: 0; padding: 0;\">");	
		html.append(grConfissweb.getTextoEmailusuarioCiw()
				   .replaceAll(PREFEITURA_NOME.getValor(), grCadEmpresa.getNomeEmp())
				   .replaceAll(PREFEITURA_CNPJ.getValor(), grCadEmpresa.getCnpjEmpFormatado())
				   .replaceAll(PREFEITURA_FONE.getValor(), grCadEmpresa.getFoneEmpFormatado())
				   .replaceAll(PREFEITURA_BRASAO.getValor(), !Utils.isNullOrEmpty(cid) ? "<img src=\"cid:" + cid + "\">" : "")
				   .replaceAll(PREFEITURA_MUNICIPIO.getValor(), grCadEmpresa.getCidadeEmp().concat("-").concat(grCadEmpresa.getUfEmp()))
				   .replaceAll(USUARIO_NOME.getValor(), liUsuario.getNomeUsr())
				   .replaceAll(USUARIO_CPFCNPJ.getValor(), liUsuario.getCnpjCpfFormatado())
				   .replaceAll(USUARIO_SENHA.getValor(), Matcher.quoteReplacement(Utils.cifrarDescifrar(liUsuario.getSenhaUsr())))
				   .replaceAll(USUARIO_LINK_LOGIN.getValor(), Constantes.LINK_LOGIN.replaceAll(":p1", contextPath))
				   );
		html.append("</body>");
		html.append("</html>");

		emailHtml.setHtmlMsg(html.toString());
		emailHtml.setTextMsg("Seu servidor de e-mail não suporta mensagem HTML");

		return emailHtml;
	}
	
	/**
	 * Loads the signed file with AssinaturaXML and rejects it when the signature does not verify.
	 * A ZalletoException is rethrown as is, so the "assinar.assinaturaInvalida" message reaches
	 * the caller unchanged; any other error, such as a missing file, is reported as
	 * "envioNota.email.erro".
	 */
	private void validarAssinatura(File xml) throws ZalletoException {
		try {
			final AssinaturaXML assinaturaXML = new AssinaturaXML(xml);
			if (!assinaturaXML.isAssinaturaValida()) {
				throw new ZalletoException("assinar.assinaturaInvalida");
			}
		} catch (ZalletoException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ZalletoException("envioNota.email.erro",new Object[] { ex.getMessage() },
					ExceptionLevel.ERROR);
		}
	}
	
	/**
	 * Decides whether the CPF/CNPJ of the signing certificate may sign for this provider,
	 * returning at the first match and throwing "assinar.assinadorInvalido" otherwise.
	 * Administrators are always rejected. A signer matches the provider, the logged-in login, or a
	 * sub-user of the registration. Values longer than 11 characters are treated as CNPJs. For
	 * example, 12345678000199 and 12345678000270 share the root 12345678 and match.
	 */
	private void validarPermissaoAssinatura(ContribuinteVO prestador,
			String cpfCnpj, boolean administrador, String login,
			LiCadusuarioPK liCadusuarioPK) throws ZalletoException {

		if (administrador) {
			throw new ZalletoException("assinar.assinadorInvalido",new Object[] { Formatacao.formatarCPFCNPJ(cpfCnpj)});
		}

		// Para CNPJ compara apenas a raiz (8 primeiros dígitos)
		if (cpfCnpj.equals(prestador.getCpfCnpj())
				|| (prestador.getCpfCnpj().length() > 11 && cpfCnpj.substring(0, 8).equals(prestador.getCpfCnpj().substring(0, 8)))) {
			return;
		}
		
		// The login is compared the same way: a CNPJ-length login matches on its first eight
		// characters, a shorter one only on the whole value.
		if (!Utils.isNullOrEmpty(login)) {
			if (login.length() > 11) {
				if (cpfCnpj.substring(0, 8).equals(login.substring(0, 8))) {
					return;
				}
			} else if (cpfCnpj.equals(login)) {
				return;
			}
		}

		// Sub-users are looked up only when neither the provider nor the login matched, so the
		// database query runs only as a last resort.
		final List<LiUsuario> usuarios = ejbUsuario.queryLiUsuarioFindSubusuarios(null, null, liCadusuarioPK.getCodModRde(),
				liCadusuarioPK.getCadastroRde(),liCadusuarioPK.getCodUsrRde(), 0, 0);
		
		if (usuarios != null && !usuarios.isEmpty()) {
			for (LiUsuario usuario : usuarios) {
				if (usuario.getCnpjcpfUsr().length() > 11) {
					if (cpfCnpj.substring(0, 8).equals(usuario.getCnpjcpfUsr().substring(0, 8))) {
						return;
					}
				}else if (cpfCnpj.equals(usuario.getCnpjcpfUsr())){
					return;
				}
			}
		}
		
		throw new ZalletoException("assinar.assinadorInvalido",new Object[] { Formatacao.formatarCPFCNPJ(cpfCnpj)});
	}
	
	/**
	 * Cancellation is tested first, so a cancelled note that was also replaced gets the CANCELADA
	 * template. Otherwise a replacement found through ejbNotaFiscal means SUBSTITUIDA, and
	 * anything else is NORMAL.
	 */
	private StatusNotaFiscalEnum verificaNotaSubstituidaCancelada(
			LiNotafiscal liNotafiscal) {
		
		if (liNotafiscal.getStatusNfs().equals(StatusNotaFiscalEnum.CANCELADA.getId())) {
			return StatusNotaFiscalEnum.CANCELADA;
		}
		
		Long notaSubstituida = ejbNotaFiscal.queryNroNotaSubstituidaFindByLiNotafiscal(liNotafiscal);
		if (notaSubstituida != null) {
			return StatusNotaFiscalEnum.SUBSTITUIDA;
		}

		return StatusNotaFiscalEnum.NORMAL;
	}
}
