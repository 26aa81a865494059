/*
 * Static helpers that validate the XML Signature elements of a DOM Document, add coded messages to
 * a caller's list when a signing certificate is rejected, and read the CPF or CNPJ from a
 * certificate. Each Signature element is unmarshalled with a factory whose provider is chosen by
 * the jsr105Provider system property, then core-validated with an X509KeySelector. A core-valid
 * signature must also pass isCertificateValid. getCpfCnpjAssinatura takes the certificate from the
 * first signature's KeyInfo and parses its subject alternative names with Bouncy Castle ASN.1
 * types. The class has no instance state; the only shared member is the logger.
 */
package br.com.zalleto.issweb.util.assinatura;

import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.security.Principal;
import java.security.Provider;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.x509.extension.X509ExtensionUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SignatureValidator {

   private SignatureValidator()
   {
      // private ctor
   }

   private static final Logger _log = Logger.getLogger(SignatureValidator.class.getName());

   /**
    * A null document throws NullPointerException. Otherwise the result is true when at least one
    * Signature element exists in the XML Signature namespace.
    */
   public static boolean containsSignature(Document doc) {
      if (doc == null)
         throw new NullPointerException("document");
      NodeList aSignatureNL = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
      return aSignatureNL.getLength() > 0;
   }

   /**
    * Certificate problems are reported by adding entries to mensagemRetorno, so the list must be
    * non-null and mutable whenever a core-valid signature has a rejected certificate.
    */
   public static Boolean validateSignature(Document doc, List<TcMensagemRetorno> mensagemRetorno) throws Exception {
      if (doc == null) {
         throw new NullPointerException("doc");
      }
      final NodeList aSignatureNL = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
      // Zero or several signatures go through the loop, where each one must validate and the first
      // failure returns FALSE. After the loop, zero signatures give FALSE and several valid ones
      // give TRUE: three valid signatures return true, none returns false.
      if (aSignatureNL.getLength() != 1) {
         for (int i = 0; i < aSignatureNL.getLength(); i++) {
            Element aSignatureElement = (Element) aSignatureNL.item(i);
            boolean isValid = validateSignature(aSignatureElement, mensagemRetorno);
            if (isValid == false) {
               return Boolean.FALSE;
            }
         }
         return aSignatureNL.getLength() > 0;
      }
      Element aSignatureElement = (Element) aSignatureNL.item(0);
      return validateSignature(aSignatureElement, mensagemRetorno);
   }
   
   private static Boolean validateSignature(Element aSignatureElement, List<TcMensagemRetorno> mensagemRetorno) throws Exception {
      final XMLSignatureFactory aSignatureFactory = getXMLSignFactory();
      // The X509KeySelector in the context supplies the key, and the signature is unmarshalled
      // from the same context's node. Only a pass in core validation plus acceptance by
      // isCertificateValid gives TRUE.
      final DOMValidateContext aValidationContext = new DOMValidateContext(new X509KeySelector(), aSignatureElement);
      final XMLSignature aSignature = aSignatureFactory.unmarshalXMLSignature(aValidationContext);
      final boolean coreValidity = aSignature.validate(aValidationContext);
      if (!coreValidity) {
         _log.info("Signature failed core validation");
         // Splits core validation into its two parts, the SignatureValue check and each Reference
         // digest, so the log shows which one failed. These checks only log and never change the
         // result.
         boolean sv = aSignature.getSignatureValue().validate(aValidationContext);
         _log.log(Level.INFO, "signature validation status: {0}", sv);
         if (sv) {
            // Logs the issuer's common name, not the subject's, and does so only when the
            // signature value itself verified.
            _log.log(Level.INFO, "signature common name: {0}", extractDN(getCertificate(aSignature).getIssuerDN()));
         }
         // check the validation status of each Reference
         Iterator i = aSignature.getSignedInfo().getReferences().iterator();
         for (int j = 0; i.hasNext(); j++) {
            boolean refValid = ((Reference) i.next()).validate(aValidationContext);
            _log.log(Level.INFO, "ref[{0}] validity status: {1}", new Object[]{j, refValid});
         }
      } else {
         _log.info("Signature passed core validation");
      }
      // isCertificateValid runs only for core-valid signatures, so messages are added only for
      // those.
      if (coreValidity == true && isCertificateValid(aSignature, mensagemRetorno) == true) {
         return Boolean.TRUE;
      }
      return Boolean.FALSE;
   }

   private static XMLSignatureFactory getXMLSignFactory() {
      XMLSignatureFactory fac = null;
      // Resolves the provider class by name on each call, defaulting to the Apache XMLDSigRI
      // class. Reflection failures are logged and null is returned.
      String providerName = System.getProperty("jsr105Provider", "org.apache.jcp.xml.dsig.internal.dom.XMLDSigRI");
      try {
         fac = XMLSignatureFactory.getInstance("DOM", (Provider) Class.forName(providerName).newInstance());
      } catch (InstantiationException e) {
         String msg = "Provider class não pode ser instanciada. " + providerName;
         _log.log(Level.SEVERE, msg, e);
      } catch (IllegalAccessException e) {
         String msg = "Provider class inacessível. " + providerName;
         _log.log(Level.SEVERE, msg, e);
      } catch (ClassNotFoundException e) {
         String msg = "Provider class não encontrada. " + providerName;
         _log.log(Level.SEVERE, msg, e);
      }
      return fac;
   }

   //Extrai o Common Name de um DN
   private static String extractDN(Principal subjectDN) {
      if (subjectDN != null) {
         String dn = subjectDN.toString();
         // Unlike the AssinaturaXML version, a DN without "CN=" is returned whole. Otherwise the
         // text between "CN=" and the next comma is returned: "CN=AC Teste, O=ICP-Brasil" gives
         // "AC Teste".
         int cn = dn.indexOf("CN=");
         if (cn < 0) {
            return dn;
         }
         int end = dn.indexOf(",", cn);
         dn = dn.substring(cn + 3, end < 0 ? dn.length() : end);
         return dn;
      } else {
         return null;
      }
   }

   private static boolean isCertificateValid(XMLSignature signature, List<TcMensagemRetorno> mensagemRetorno) {
      X509Certificate cert = getCertificate(signature);
      // A missing certificate makes the result false without adding any message.
      boolean isValid = cert != null;
      if (cert != null) {
         try {
            // Dates are checked first, so an expired certificate adds L92 and skips the issuer
            // test. A certificate within its dates whose issuer DN lacks "ICP" adds E189. Each
            // call adds at most one message.
            cert.checkValidity();
            if (!cert.getIssuerDN().getName().contains("ICP")) {
               Logger.getLogger(SignatureValidator.class.getName()).log(Level.SEVERE, null, new Exception("Certificado usado para assinar remessa não é parte do ICP-Brasil"));
               mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E189"));
               isValid = Boolean.FALSE;
            }
         } catch (CertificateExpiredException | CertificateNotYetValidException ex) {
            Logger.getLogger(SignatureValidator.class.getName()).log(Level.SEVERE, null, ex);
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L92"));
            isValid = Boolean.FALSE;
         }
      }
      return isValid;
   }

   private static X509Certificate getCertificate(XMLSignature signature) {
      X509Certificate cert = null;
      // Scans every KeyInfo entry but takes no new X509Data once a certificate has been found.
      // Within that X509Data the last X509Certificate wins, and an X509Data with no certificate is
      // passed over for the next one.
      for (Object k : signature.getKeyInfo().getContent()) {
         if (cert == null && k instanceof javax.xml.crypto.dsig.keyinfo.X509Data) {
            javax.xml.crypto.dsig.keyinfo.X509Data data = (javax.xml.crypto.dsig.keyinfo.X509Data) k;
            for (Object o : data.getContent()) {
               if (o instanceof X509Certificate) {
                  cert = (X509Certificate) o;
               }
            }
         }
      }
      return cert;
   }

   private static X509Certificate getX509Certificate(Document document) {

      //getting signature node
      NodeList aSignatureNL = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");

      // Only the first Signature element is used. If unmarshalling fails, the error is logged and
      // the result is null.
      Element aSignatureElement = (Element) aSignatureNL.item(0);

      XMLSignatureFactory aSignatureFactory = getXMLSignFactory();

      DOMValidateContext aValidationContext = new DOMValidateContext(new X509KeySelector(), aSignatureElement);
      XMLSignature aSignature = null;
      try {
         aSignature = aSignatureFactory.unmarshalXMLSignature(aValidationContext);
      } catch (MarshalException ex) {
         Logger.getLogger(SignatureValidator.class.getName()).log(Level.SEVERE, null, ex);
      }
      return aSignature == null ? null : SignatureValidator.getCertificate(aSignature);
   }

   /**
    * ICP-Brasil otherName identifiers that getCpfCnpj compares against the OID of each subject
    * alternative name.
    */
   public static final ASN1ObjectIdentifier CPF = new ASN1ObjectIdentifier("2.16.76.1.3.1");
   public static final ASN1ObjectIdentifier CNPJ = new ASN1ObjectIdentifier("2.16.76.1.3.3");

   public static String getCpfCnpjAssinatura(Document document) throws CertificateParsingException {
      // Returns null when no certificate can be taken from the signature; otherwise delegates to
      // getCpfCnpj.
      X509Certificate certificate = getX509Certificate(document);
      if (certificate == null) {
         return null;
      }
      return getCpfCnpj(certificate);
   }

   /**
    * CPF or CNPJ of the holder, from the ICP-Brasil otherName (CPF, CNPJ) among the certificate's
    * subject alternative names; null when it has none.
    */
   public static String getCpfCnpj(X509Certificate certificate) throws CertificateParsingException {
      Collection<?> alternativeNames = X509ExtensionUtil.getSubjectAlternativeNames(certificate);
      for (Object alternativeName : alternativeNames) {
         // Each entry is a list holding a name type at index 0 and its value at index 1. Only
         // values that are an ASN1Sequence are inspected.
         if (alternativeName instanceof ArrayList) {
            ArrayList<?> listOfValues = (ArrayList<?>) alternativeName;
            Object _value = listOfValues.get(1);
            if (_value instanceof ASN1Sequence) {
               //000 - OID
               //001 - DERTaggedObject
               ASN1Sequence derSequence = (ASN1Sequence) _value;
               // The casts assume the sequence holds the OID at index 0 and the tagged value at
               // index 1.
               ASN1ObjectIdentifier derObjectIdentifier = (ASN1ObjectIdentifier) derSequence.getObjectAt(0);
               ASN1TaggedObject derTaggedObject = (ASN1TaggedObject) derSequence.getObjectAt(1);
               ASN1Primitive derObject = derTaggedObject.getObject();
               String valueOfTag = "";
               // Octet and printable strings are decoded as raw bytes with the platform default
               // charset, and UTF8 strings via getString. Any other type leaves valueOfTag empty,
               // so the entry is skipped.
               if (derObject instanceof DEROctetString) {
                  DEROctetString octet = (DEROctetString) derObject;
                  valueOfTag = new String(octet.getOctets());
               } else if (derObject instanceof DERPrintableString) {
                  DERPrintableString octet = (DERPrintableString) derObject;
                  valueOfTag = new String(octet.getOctets());
               } else if (derObject instanceof DERUTF8String) {
                  DERUTF8String str = (DERUTF8String) derObject;
                  valueOfTag = str.getString();
               }
               if (valueOfTag != null && !"".equals(valueOfTag)) {

                  // For CPF, the 11 characters at indexes 8 through 18 are returned, so the value
                  // must be at least 19 characters long; a 19-character value yields its last 11.
                  // A CNPJ value is returned whole. The first match ends the search, and other
                  // OIDs let the loop continue.
                  if (derObjectIdentifier.equals(CPF)) {
                     return valueOfTag.substring(8, 19);
                  } else if (derObjectIdentifier.equals(CNPJ)) {
                     return valueOfTag;
                  }
               }
            }
         }
      }
      // Reached when no subject alternative name carries a non-empty CPF or CNPJ value.
      return null;
   }

}
