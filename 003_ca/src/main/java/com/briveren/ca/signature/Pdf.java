/*
 * Produces a signed copy of a PDF. It reserves a fixed-size /Contents placeholder, hashes every
 * other byte and fills the placeholder with a CMS signature made by the key that CertificateHandle
 * returns for the option's certificate serial. The sign method checks input and pages, builds the
 * appearance and signature dictionary, then calls preClose, digests the range stream, builds the
 * CMS and finally calls close. That order is required because the range stream exists only between
 * preClose and close. Exceptions are caught and reported as a SigningResult code rather than
 * thrown.
 */
package com.briveren.ca.signature;

import com.briveren.ca.common.Base64Utils;
import com.briveren.ca.common.LOG;
import com.briveren.ca.common.Utils;
import com.briveren.ca.token.CertificateHandle;
import com.briveren.ca.token.CertificateValidator;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfDate;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignature;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Signs a PDF with an adbe.pkcs7.detached signature (incremental update, so earlier signatures
 * stay valid), optionally with a visible box.
 */
public class Pdf {
    /**
     * Bytes reserved for the encoded CMS. A larger signature is rejected at the end, and the
     * reserved /Contents string takes twice this many characters because it is written as hex.
     */
    private static final int SIGNATURE_SIZE = 16384;
    private final CertificateHandle certHandle;

    public Pdf(CertificateHandle certHandle) {
        this.certHandle = certHandle;
    }

    /**
     * @param pdf document
     * @param ownerPassword owner password of an encrypted document, or null
     * @param option options; null signs invisibly with the defaults
     */
    public SigningResult sign(byte[] pdf, byte[] ownerPassword, PdfSignatureOption option) {
        SigningResult result = new SigningResult();
        // A null or empty document returns sigBadInput before the token is opened.
        if (pdf == null || pdf.length == 0) {
            result.setSigResult(SIGNING_RESULT.sigBadInput);
            return result;
        }
        // A missing option object means invisible signing with the PdfSignatureOption defaults,
        // including SHA256.
        if (option == null) {
            option = new PdfSignatureOption();
        }
        try {
            // The serial selects the certificate; a null or empty serial takes the first key entry
            // on the token, and a null entry means no key matched.
            KeyStore.PrivateKeyEntry entry = certHandle.getPrivateKeyEntry(option.getCertificateSerial());
            if (entry == null) {
                result.setSigResult(SIGNING_RESULT.sigBadKey);
                return result;
            }
            X509Certificate cert = (X509Certificate) entry.getCertificate();
            // For an encrypted PDF the owner password opens it; if the document cannot be opened
            // the constructor throws and the result is sigSigningFailed.
            PdfReader reader = new PdfReader(pdf, ownerPassword);
            Boolean visible = option.getSigVisible();
            // PagesArray, when set, names every page that shows the signature; otherwise Page alone
            Integer[] pages = option.getPagesArray() != null && option.getPagesArray().length > 0
                    ? option.getPagesArray() : new Integer[]{option.getPage()};
            // Pages are checked only for a visible signature, against 1 to the page count. With a
            // three-page PDF, page 0 or 4 yields sigPDFPageNumberNotAllow; invisible signing
            // ignores the pages entirely.
            for (int page : pages) {
                if (visible != null && visible && (page < 1 || page > reader.getNumberOfPages())) {
                    result.setSigResult(SIGNING_RESULT.sigPDFPageNumberNotAllow);
                    return result;
                }
            }
            Calendar signDate = Calendar.getInstance();
            // A supplied signing time must match dd/MM/yyyy HH:mm:ss, and a parse error throws and
            // ends as sigSigningFailed. The same Calendar feeds the appearance, the dictionary and
            // the CMS attributes, so all three agree.
            if (option.getSigningTime() != null && !option.getSigningTime().isEmpty()) {
                signDate.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(option.getSigningTime()));
            }
            String signerName = option.getSigner() != null ? option.getSigner()
                    : CertificateValidator.getSubjectCN(cert.getSubjectX500Principal().getName());

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Append mode writes the signature as an incremental update after the original bytes,
            // and the '\0' keeps the document's PDF version.
            PdfStamper stamper = PdfStamper.createSignature(reader, out, '\0', null, true);
            PdfSignatureAppearance sap = stamper.getSignatureAppearance();
            // Only the certificate chain is given here, not the key, because the CMS is built and
            // inserted below through preClose and close.
            sap.setCrypto(null, entry.getCertificateChain(), null, PdfSignatureAppearance.WINCER_SIGNED);
            sap.setSignDate(signDate);
            if (option.getDescription() != null) {
                sap.setReason(option.getDescription());
            }
            if (visible != null && visible) {
                // The signature field itself sits on the first listed page only.
                sap.setVisibleSignature(new Rectangle(option.getLlx(), option.getLly(), option.getUrx(), option.getUry()), pages[0], null);
                StringBuilder text = new StringBuilder("Ký bởi: " + signerName
                        + "\nNgày ký: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(signDate.getTime()));
                if (option.getDescription() != null) {
                    text.append("\n").append(option.getDescription());
                }
                sap.setAcro6Layers(true);
                // The text shows the signer and the signing time, then the description on its own
                // line when one is present.
                sap.setLayer2Text(text.toString());
                File fontFile = new File(Utils.getFontFolder());
                // A font file at the configured path is embedded with Identity-H so the label's
                // accented characters can be drawn; without the file the library's default font is
                // used.
                BaseFont baseFont = fontFile.exists()
                        ? BaseFont.createFont(fontFile.getPath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED)
                        : BaseFont.createFont();
                // The colour must be three comma-separated integers, as in the default "0,0,255".
                // Fewer parts or non-numbers throw and end as sigSigningFailed, and Color rejects
                // values outside 0..255.
                String[] rgb = option.getSigColorRGB().split(",");
                sap.setLayer2Font(new com.lowagie.text.Font(baseFont, option.getSigTextSize(), com.lowagie.text.Font.NORMAL,
                        new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()))));
                // The image is drawn beside the text only when an image is given and sigType is
                // not 0.
                if (option.getImageBase64() != null && option.getSigType() != 0) {
                    sap.setSignatureGraphic(Image.getInstance(Base64Utils.base64Decode(option.getImageBase64())));
                    sap.setRender(PdfSignatureAppearance.SignatureRenderGraphicAndDescription);
                }
                // the other pages show the same appearance, in the same signed revision
                for (int i = 1; i < pages.length; i++) {
                    // Each extra page gets a printable, locked stamp annotation at the same
                    // rectangle that reuses the field's appearance, so the look repeats without
                    // adding more signature fields.
                    PdfAnnotation stamp = new PdfAnnotation(stamper.getWriter(), new Rectangle(option.getLlx(), option.getLly(), option.getUrx(), option.getUry()));
                    stamp.put(PdfName.SUBTYPE, PdfName.STAMP);
                    stamp.setAppearance(PdfAnnotation.APPEARANCE_NORMAL, sap.getAppearance());
                    stamp.setFlags(PdfAnnotation.FLAGS_PRINT | PdfAnnotation.FLAGS_LOCKED);
                    stamper.addAnnotation(stamp, pages[i]);
                }
            }
            // The dictionary marks the signature as adbe.pkcs7.detached, so the CMS carries only
            // the hash of the signed byte ranges, not the data itself.
            PdfSignature dic = new PdfSignature(PdfName.ADOBE_PPKLITE, PdfName.ADBE_PKCS7_DETACHED);
            dic.setDate(new PdfDate(signDate));
            dic.setName(signerName);
            if (option.getDescription() != null) {
                dic.setReason(option.getDescription());
            }
            sap.setCryptoDictionary(dic);
            HashMap<PdfName, Integer> exclusion = new HashMap<>();
            // Reserves room for the hex /Contents string: 16384 bytes become 32768 hex digits,
            // plus the two angle brackets, for 32770 in all.
            exclusion.put(PdfName.CONTENTS, SIGNATURE_SIZE * 2 + 2);
            // After preClose the layout is fixed around the placeholder, so getRangeStream can
            // supply every byte outside it.
            sap.preClose(exclusion);

            // A null digest method falls back to SHA256. The same name picks both the CMS
            // algorithm and the MessageDigest, so the hash matches what PdfPKCS7 records.
            String digest = option.getDigestMethod() == null ? "SHA256" : option.getDigestMethod();
            PdfPKCS7 pkcs7 = new PdfPKCS7(entry.getPrivateKey(), entry.getCertificateChain(), null, digest, null, false);
            MessageDigest md = MessageDigest.getInstance(PdfPKCS7.getDigest(PdfPKCS7.getDigestOid(digest)));
            try (InputStream range = sap.getRangeStream()) {
                byte[] buf = new byte[8192];
                int n;
                // Reads until read returns a non-positive count, feeding each chunk into the
                // running digest.
                while ((n = range.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            }
            byte[] hash = md.digest();
            // The authenticated attributes wrap the range hash and signDate. They must pass
            // through update before getEncodedPKCS7, because the signature is computed over
            // exactly those bytes.
            byte[] attributes = pkcs7.getAuthenticatedAttributeBytes(hash, signDate, null);
            pkcs7.update(attributes, 0, attributes.length);
            byte[] encoded = pkcs7.getEncodedPKCS7(hash, signDate);
            // A CMS longer than the reserved space cannot fit the placeholder and is reported as
            // sigSigningFailed.
            if (encoded.length > SIGNATURE_SIZE) {
                result.setSigResult(SIGNING_RESULT.sigSigningFailed);
                return result;
            }
            // close expects exactly the reserved length, so the CMS is zero-padded to 16384 bytes.
            byte[] padded = new byte[SIGNATURE_SIZE];
            System.arraycopy(encoded, 0, padded, 0, encoded.length);
            PdfDictionary contents = new PdfDictionary();
            contents.put(PdfName.CONTENTS, new PdfString(padded).setHexWriting(true));
            // Writes the hex signature into the placeholder and finishes the output, after which
            // out holds the complete signed file.
            sap.close(contents);

            result.setSignedData(out.toByteArray());
            result.setSigResult(SIGNING_RESULT.sigSuccess);
        } catch (Exception ex) {
            // Any failure, from opening the token to closing the stamper, is logged with its
            // message and mapped to sigSigningFailed.
            LOG.write("Pdf.sign", ex.getMessage());
            result.setSigResult(SIGNING_RESULT.sigSigningFailed);
        }
        return result;
    }
}
