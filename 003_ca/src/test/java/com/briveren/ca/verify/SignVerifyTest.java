/*
 * Signs XML, PDF, CMS and Office documents through EventProcessing with the signer set up once in
 * setUp, then passes the signed bytes to VerifyService or VerifyXML and checks the JSON they
 * return. Each signing call takes a Connector whose first argument is the Base64 document and
 * whose optional second argument is a JSON object of signing parameters. signed() unpacks the
 * answer and fails on a non-zero code. Most checks pass USE_OCSP, and tearDown stops the PKI's
 * responder and clears the signer's system properties.
 */
package com.briveren.ca.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briveren.ca.TestPki;
import com.briveren.ca.common.Connector;
import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.server.EventProcessing;
import com.briveren.ca.util.Utils;
import com.briveren.ca.validate.ValidateStatus;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Behind the licence check: documents signed through EventProcessing with the PKCS#12 certificate
 * (the token's stand-in) are verified by VerifyService, the signer's certificate checked by OCSP.
 */
public class SignVerifyTest {
    private static TestPki pki;

    @BeforeClass
    public static void setUp() throws Exception {
        pki = new TestPki();
        pki.useAsSigner("Assinante Teste", "1234");
    }

    @AfterClass
    public static void tearDown() {
        pki.responder.stop();
        // Clearing pkcs12.file and pkcs12.password keeps these settings from reaching test classes
        // that run later in the same JVM.
        System.clearProperty("pkcs12.file");
        System.clearProperty("pkcs12.password");
    }

    /** Signed bytes out of EventProcessing's JSON answer */
    private static byte[] signed(String json) {
        JsonObject result = JsonParser.parseString(json).getAsJsonObject();
        // The JSON itself is the assertion message, so a failed signing shows its whole answer;
        // the signed document is the Base64 text in data.
        assertEquals(json, 0, result.get("code").getAsInt());
        return Base64.getDecoder().decode(result.get("data").getAsString());
    }

    private static Connector connector(byte[] document) {
        return new Connector(0, "cb", new String[]{Base64.getEncoder().encodeToString(document)});
    }

    private static void assertOneGoodSignature(String json) {
        JsonArray results = JsonParser.parseString(json).getAsJsonArray();
        assertEquals(json, 1, results.size());
        JsonObject res = results.get(0).getAsJsonObject();
        assertTrue(json, res.get("signatureStatus").getAsBoolean());
        // Exactly one result is required, and it must be good in signature, code and certificate
        // status; certStatus is compared as the enum's text and code as its ordinal.
        assertEquals(json, VERIFY_RESULT.vefSigSucess.ordinal(), res.get("code").getAsInt());
        assertEquals(json, ValidateStatus.GOOD.toString(), res.get("certStatus").getAsString());
    }

    @Test
    public void xml() throws Exception {
        byte[] xml = "<Rps><InfRps Id=\"r1\"><Numero>1</Numero></InfRps></Rps>".getBytes(StandardCharsets.UTF_8);
        // TagSigning names the element to sign, here InfRps, the element that carries the Id r1.
        Connector conn = new Connector(0, "cb", new String[]{Base64.getEncoder().encodeToString(xml), "{\"TagSigning\":\"InfRps\"}"});
        byte[] signedXml = signed(new EventProcessing().signXml(conn));
        assertOneGoodSignature(new VerifyService().verifyXMLByte(signedXml, null, null, VALIDATE_CERT_OPTION.USE_OCSP));
    }

    /** Verified against a list of trusted certificates, a signature that no longer matches its document is still reported */
    @Test
    public void xmlChangedAfterSigning() throws Exception {
        byte[] xml = "<Rps><InfRps Id=\"r1\"><Numero>1</Numero></InfRps></Rps>".getBytes(StandardCharsets.UTF_8);
        Connector conn = new Connector(0, "cb", new String[]{Base64.getEncoder().encodeToString(xml), "{\"TagSigning\":\"InfRps\"}"});
        String signedXml = new String(signed(new EventProcessing().signXml(conn)), StandardCharsets.UTF_8);
        // Numero sits inside the signed InfRps, so changing 1 to 2 alters the signed content while
        // the signature itself stays untouched.
        byte[] changed = signedXml.replace("<Numero>1</Numero>", "<Numero>2</Numero>").getBytes(StandardCharsets.UTF_8);
        // verifyXMLFull is given an empty list of trusted certificates. Its result is turned into
        // JSON with Gson, so it is read the same way as VerifyService's string answers.
        String json = new Gson().toJson(new VerifyXML().verifyXMLFull(changed, Collections.<String>emptyList(), null, null));
        JsonArray results = JsonParser.parseString(json).getAsJsonArray();
        assertEquals(json, 1, results.size());
        assertFalse(json, results.get(0).getAsJsonObject().get("signatureStatus").getAsBoolean());
    }

    /** A PDF of the given number of pages */
    private static String pdf(int pages) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        // Calling newPage before each paragraph does nothing on the still empty first page, so
        // pdf(3) gives exactly three pages, which pdfMultiplePages relies on.
        for (int i = 1; i <= pages; i++) {
            doc.newPage();
            doc.add(new Paragraph("Nota fiscal, pagina " + i));
        }
        doc.close();
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    public void pdf() throws Exception {
        // Asks for one visible signature on page 1 in the rectangle from (20,20) to (220,90), 200
        // by 70 points, with blue text of size 9.
        Connector conn = new Connector(0, "cb", new String[]{pdf(1),
            "{\"Page\":\"1\",\"llx\":\"20\",\"lly\":\"20\",\"urx\":\"220\",\"ury\":\"90\",\"SigVisible\":\"true\",\"SigColorRGB\":\"0,0,255\",\"SigTextSize\":\"9\"}"});
        byte[] signedPdf = signed(new EventProcessing().signPdf(conn));
        assertOneGoodSignature(new VerifyService().verifyPdfByte(signedPdf, null, null, VALIDATE_CERT_OPTION.USE_OCSP));
    }

    /** SignPDFMultiplePages: one signature, shown on each page of PagesArray and on no other */
    @Test
    public void pdfMultiplePages() throws Exception {
        Connector conn = new Connector(0, "cb", new String[]{pdf(3),
            "{\"PagesArray\":[1,2],\"llx\":\"20\",\"lly\":\"20\",\"urx\":\"220\",\"ury\":\"90\",\"SigVisible\":\"true\",\"SigColorRGB\":\"0,0,255\",\"SigTextSize\":\"9\"}"});
        byte[] signedPdf = signed(new EventProcessing().signPdf(conn));
        assertOneGoodSignature(new VerifyService().verifyPdfByte(signedPdf, null, null, VALIDATE_CERT_OPTION.USE_OCSP));
        PdfReader reader = new PdfReader(signedPdf);
        // Pages 1 and 2 must each have exactly one annotation with an appearance dictionary. For
        // page 3 the expected value is false, so it must have no annotations, a different number
        // of them, or one without an appearance.
        for (int page = 1; page <= 3; page++) {
            PdfArray annots = reader.getPageN(page).getAsArray(PdfName.ANNOTS);
            assertEquals("pagina " + page, page < 3, annots != null && annots.size() == 1
                    && annots.getAsDict(0).getAsDict(PdfName.AP) != null);
        }
    }

    /** Signed twice, each signature covers its own revision; a revision appended after the last one makes that one invalid */
    @Test
    public void pdfRevisions() throws Exception {
        // No parameters object is given, so the first signing runs with defaults; the second call
        // signs the already signed output.
        byte[] once = signed(new EventProcessing().signPdf(new Connector(0, "cb", new String[]{pdf(1)})));
        byte[] twice = signed(new EventProcessing().signPdf(connector(once)));
        String json = new VerifyService().verifyPdfByte(twice, null, null, VALIDATE_CERT_OPTION.CHECK_TIME_VALID_ONLY);
        JsonArray results = JsonParser.parseString(json).getAsJsonArray();
        assertEquals(json, 2, results.size());
        for (JsonElement e : results) {
            assertTrue(json, e.getAsJsonObject().get("signatureStatus").getAsBoolean());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Append mode, the final true, adds the drawing as a new revision after the signed bytes,
        // whereas a full rewrite would change the bytes that both signatures cover. The '\0' keeps
        // the PDF version.
        PdfStamper stamper = new PdfStamper(new PdfReader(twice), out, '\0', true);
        PdfContentByte over = stamper.getOverContent(1);
        // A filled 50 by 50 rectangle at (300,300) on page 1 is the content change.
        over.rectangle(300, 300, 50, 50);
        over.fill();
        stamper.close();
        json = new VerifyService().verifyPdfByte(out.toByteArray(), null, null, VALIDATE_CERT_OPTION.CHECK_TIME_VALID_ONLY);
        int valid = 0;
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            valid += e.getAsJsonObject().get("signatureStatus").getAsBoolean() ? 1 : 0;
        }
        // Counting the valid signatures, rather than checking each by position, keeps the test
        // independent of the order in which the results are listed.
        assertEquals(json, 1, valid);
    }

    @Test
    public void cms() throws Exception {
        byte[] cms = signed(new EventProcessing().signCms(connector("conteudo".getBytes(StandardCharsets.UTF_8)),
                com.briveren.ca.common.FUNCTION_ID.SignCMS));
        // verifyCMS takes the Base64 text as bytes, which is why the encoder's encode is used
        // rather than encodeToString.
        assertOneGoodSignature(new VerifyService().verifyCMS(Base64.getEncoder().encode(cms), null, null, VALIDATE_CERT_OPTION.USE_OCSP));
    }

    /** With the OCSP responder not reachable the signer's certificate is not checked: the verification fails, it does not answer no signatures */
    @Test(expected = CertificateValidateException.class)
    public void cmsOcspNotReachable() throws Exception {
        byte[] cms = signed(new EventProcessing().signCms(connector("conteudo".getBytes(StandardCharsets.UTF_8)),
                com.briveren.ca.common.FUNCTION_ID.SignCMS));
        // Port 1 on localhost is given as the OCSP address, where the connection is expected to
        // fail.
        new VerifyService().verifyCMS(Base64.getEncoder().encode(cms), "http://localhost:1/ocsp", null, VALIDATE_CERT_OPTION.USE_OCSP);
    }

    /** Two signers, the first one's certificate left out of the data: each gets its own result and signing time */
    @Test
    public void cmsTwoSigners() throws Exception {
        // The time is cut to whole seconds because signingTime is encoded to the second; otherwise
        // the time read back would differ from times[i] in milliseconds and the string comparison
        // would fail.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // Signer 0 claims a signing time one hour back and signer 1 one minute back, so the two
        // results can be told apart by their times.
        Date[] times = {new Date(now - 3600000), new Date(now - 60000)};
        X509Certificate[] certs = new X509Certificate[2];
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        for (int i = 0; i < 2; i++) {
            File p12 = File.createTempFile("cms", ".p12");
            p12.deleteOnExit();
            certs[i] = pki.issue("Assinante " + i, p12, "1234");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(p12)) {
                ks.load(in, "1234".toCharArray());
            }
            // Because signingTime is already present in the table, the generator uses this time
            // instead of the current one.
            AttributeTable signingTime = new AttributeTable(new Attribute(CMSAttributes.signingTime, new DERSet(new Time(times[i]))));
            // Each signer uses its own key, read under the alias signer with the password 1234 it
            // was issued with.
            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(signingTime))
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build((PrivateKey) ks.getKey("signer", "1234".toCharArray())), certs[i]));
        }
        // Only signer 1's certificate goes into the CMS, so signer 0's certificate must be found
        // elsewhere or be reported missing.
        gen.addCertificate(new JcaX509CertificateHolder(certs[1]));
        byte[] cms = gen.generate(new CMSProcessableByteArray("conteudo".getBytes(StandardCharsets.UTF_8)), true).getEncoded();
        String json = new VerifyService().verifyCMS(Base64.getEncoder().encode(cms), null, null, VALIDATE_CERT_OPTION.CHECK_TIME_VALID_ONLY);
        JsonArray results = JsonParser.parseString(json).getAsJsonArray();
        assertEquals(json, 2, results.size());
        for (JsonElement e : results) {
            JsonObject res = e.getAsJsonObject();
            // Only signer 1's certificate is in the data, so a result with a certificate field is
            // taken as signer 1's. Example: a result without that field is signer 0, whose
            // signingTime must read as times[0], one hour back, with signatureStatus false and
            // code vefNotFoundCertSigning.
            int signer = res.has("certificate") ? 1 : 0;
            assertEquals(json, Utils.ConvertDateToStringTZ(times[signer]), res.get("signingTime").getAsString());
            assertEquals(json, signer == 1, res.get("signatureStatus").getAsBoolean());
            assertEquals(json, (signer == 1 ? VERIFY_RESULT.vefSigSucess : VERIFY_RESULT.vefNotFoundCertSigning).ordinal(), res.get("code").getAsInt());
        }
    }

    @Test
    public void office() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A minimal .docx with one paragraph, Contrato, is built in memory with POI as the
        // document to sign.
        try (XWPFDocument docx = new XWPFDocument()) {
            docx.createParagraph().createRun().setText("Contrato");
            docx.write(out);
        }
        byte[] signedDocx = signed(new EventProcessing().signOffice(connector(out.toByteArray())));
        assertOneGoodSignature(new VerifyService().verifyOfficeByte(signedDocx, null, null, VALIDATE_CERT_OPTION.USE_OCSP));
    }
}
