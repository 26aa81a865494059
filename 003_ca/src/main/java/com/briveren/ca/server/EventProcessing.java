/*
 * Serves requests that arrive as a Connector's string arguments: signing documents, looking up
 * certificates and switching the interface language. Each signing method decodes a Base64 payload,
 * reads optional options JSON with Gson, creates a fresh CertificateHandle and passes both to a
 * format signer (Pdf, Xml, Office or Cms). The signer's SigningResult then goes through getResult
 * and CreateJsonResult, which turn it into one JSON DataResult string. The two batch methods share
 * one handle across all their items and return a JSON array of those per-item strings. The
 * language change writes the config, reloads resources and refreshes the tray, answering "1" or
 * "-1".
 */
package com.briveren.ca.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briveren.ca.common.Base64Utils;
import com.briveren.ca.common.Connector;
import com.briveren.ca.common.DataResult;
import com.briveren.ca.common.FUNCTION_ID;
import com.briveren.ca.common.LOG;
import com.briveren.ca.common.ObjData;
import com.briveren.ca.form.SystemTrayEvent;
import com.briveren.ca.signature.Cms;
import com.briveren.ca.signature.Office;
import com.briveren.ca.signature.Pdf;
import com.briveren.ca.signature.PdfSignatureOption;
import com.briveren.ca.signature.PdfSignatureOptionNew;
import com.briveren.ca.signature.SIGNING_RESULT;
import com.briveren.ca.signature.SignatureOption;
import com.briveren.ca.signature.SigningResult;
import com.briveren.ca.signature.Xml;
import com.briveren.ca.signature.XmlSignatureOption;
import com.briveren.ca.token.CertificateHandle;
import com.briveren.ca.utils.LanguageOption;
import com.briveren.ca.utils.PdfUtils;
import com.briveren.ca.utils.StrUtils;
import com.briveren.ca.common.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EventProcessing {

    /**
     * Argument 0 is the Base64 PDF and argument 1 an optional options JSON in the newer layout. If
     * those options fail to parse or convert, the error is logged and signing goes on with null
     * options rather than stopping with an error result.
     */
    public String signPdf(Connector connect) {
        SigningResult result = new SigningResult();
        if (connect.getArgs().length == 0) {
            result.setSigResult(SIGNING_RESULT.sigBadInput);
            return getResult(result);
        }

        byte[] pdfbytes = Base64Utils.base64Decode(connect.getArgs()[0]);
        PdfSignatureOption sigOption = null;
        if (connect.getArgs().length > 1) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            try {
                LOG.write("signPdf.Options", connect.getArgs()[1]);
                // The JSON is read as PdfSignatureOptionNew and then converted, because Pdf.sign
                // takes the older PdfSignatureOption type.
                PdfSignatureOptionNew sigOptionNew = gson.fromJson(connect.getArgs()[1], PdfSignatureOptionNew.class);
                sigOption = PdfUtils.convertPdfSigNewToOld(sigOptionNew);
            } catch (Exception ex) {
                LOG.write("signPdf", ex.getMessage());
            }
        }
        CertificateHandle certHandle = new CertificateHandle();
        Pdf pdf = new Pdf(certHandle);

        // The second argument of Pdf.sign is passed as null in this entry point; any failure comes
        // back inside the SigningResult and is encoded like a success.
        result = pdf.sign(pdfbytes, null, sigOption);
        return getResult(result);
    }

    /**
     * Same argument layout as signPdf, with XmlSignatureOption as the options type. The Gson call
     * here sits outside any try, so malformed options JSON throws out of this method instead of
     * being logged.
     */
    public String signXml(Connector connect) {
        SigningResult result = new SigningResult();
        if (connect.getArgs().length == 0) {
            result.setSigResult(SIGNING_RESULT.sigBadInput);
            return getResult(result);
        }

        byte[] data = Base64Utils.base64Decode(connect.getArgs()[0]);
        XmlSignatureOption sigOption = null;
        if (connect.getArgs().length > 1) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            sigOption = gson.fromJson(connect.getArgs()[1], XmlSignatureOption.class);
        }
        CertificateHandle certHandle = new CertificateHandle();
        Xml xml = new Xml(certHandle);
        result = xml.sign(data, sigOption);
        return getResult(result);
    }

    /**
     * Handles Office documents with the plain SignatureOption type and the same argument layout as
     * signXml.
     */
    public String signOffice(Connector connect) {
        SigningResult result = new SigningResult();
        if (connect.getArgs().length == 0) {
            result.setSigResult(SIGNING_RESULT.sigBadInput);
            return getResult(result);
        }

        byte[] data = Base64Utils.base64Decode(connect.getArgs()[0]);
        SignatureOption sigOption = null;
        if (connect.getArgs().length > 1) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            sigOption = gson.fromJson(connect.getArgs()[1], SignatureOption.class);
        }
        CertificateHandle certHandle = new CertificateHandle();
        Office office = new Office(certHandle);
        result = office.sign(data, sigOption);
        return getResult(result);
    }

    /**
     * The caller's FUNCTION_ID picks the operation. SignCMS signs the decoded bytes as a whole,
     * while signHash treats them as a digest already computed and passes them to Cms.signHash.
     */
    public String signCms(Connector connect, FUNCTION_ID id) {
        SigningResult result = new SigningResult();
        if (connect.getArgs().length == 0) {
            result.setSigResult(SIGNING_RESULT.sigBadInput);
            return getResult(result);
        }

        byte[] data = Base64Utils.base64Decode(connect.getArgs()[0]);
        SignatureOption sigOption = null;
        if (connect.getArgs().length > 1) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            sigOption = gson.fromJson(connect.getArgs()[1], SignatureOption.class);
        }
        CertificateHandle certHandle = new CertificateHandle();
        Cms cms = new Cms(certHandle);
        // Only SignCMS and signHash reach a signer; every other id leaves the result null before
        // it is handed to getResult.
        switch (id) {
            case SignCMS:
                result = cms.sign(data, sigOption);
                break;
            case signHash:
                result = cms.signHash(data, sigOption);
                break;
            default:
                result = null;
                break;
        }
        return getResult(result);
    }

    /**
     * Batch signing where one type string applies to every document. Each document is signed in
     * turn with the same CertificateHandle, and each result string is added to a list in input
     * order. If anything throws, it is logged and the method returns null instead of a JSON
     * string.
     */
    public String SignArrData(Connector connect) {
        try {
            CertificateHandle certHandle = new CertificateHandle();
            SigningResult result = new SigningResult();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();

            // Both the document array and the type are required, so fewer than two arguments gives
            // a single bad-input result, not an array.
            if (connect.getArgs().length < 2) {
                result.setSigResult(SIGNING_RESULT.sigBadInput);
                return getResult(result);
            }
            // Argument 0 must itself be a JSON array of strings, for example
            // ["JVBERi0x...","PD94bWwg..."].
            String[] dataList = gson.fromJson(connect.getArgs()[0], String[].class);

            // Arguments are read by position: 0 is a JSON array of Base64 documents, 1 the type, 2
            // the certificate serial, 3 the PIN flag. Without the documents and the type the call
            // returns a bad-input result; a missing serial or PIN flag counts as null.
            String serialNumber = connect.getArgs().length > 2 ? connect.getArgs()[2] : null;
            // Only the exact string "1" triggers setPIN(null) on the shared handle. It runs once,
            // before any document is signed, so it applies to the whole batch. A missing or null
            // fourth argument counts as "0".
            String clearPIN = connect.getArgs().length > 3 && connect.getArgs()[3] != null ? connect.getArgs()[3] : "0";
            if (clearPIN.equals("1")) {
                certHandle.setPIN(null);
            }
            String type = connect.getArgs()[1] == null ? null : connect.getArgs()[1];
            String inputSigOption = null;
            // Options JSON is read only when exactly five arguments are present; with four or six,
            // every document uses default options.
            if (connect.getArgs().length == 5) {
                inputSigOption = connect.getArgs()[4] == null ? null : connect.getArgs()[4];
            }
            
            List<String> listResult = new ArrayList<String>();
            // A type that matches none of the branches adds nothing for any document. For example,
            // type "doc" with two documents returns "[]", so callers cannot assume the output has
            // the same length as the input.
            for (String str : dataList) {
                // The type is lowercased before each comparison, so "PDF", "Pdf" and "pdf" all
                // choose the PDF branch.
                if (type.toLowerCase().equals("xml")) {
                    byte[] data = Base64Utils.base64Decode(str);
                    XmlSignatureOption sigOption = null;
                    // The options JSON is parsed again for every document, so setting the serial
                    // on one document's options never touches another's.
                    sigOption = inputSigOption == null ? null : gson.fromJson(inputSigOption, XmlSignatureOption.class);
                    if (sigOption == null) {
                        sigOption = new XmlSignatureOption();
                    }

                    // The serial from argument 2 always replaces any serial given in the options
                    // JSON, even when argument 2 is missing and the value is null.
                    sigOption.setCertificateSerial(serialNumber);

                    Xml xml = new Xml(certHandle);
                    result = xml.sign(data, sigOption);
                    listResult.add(getResult(result));
                } else if (type.toLowerCase().equals("pdf")) {
                    byte[] data = Base64Utils.base64Decode(str);
                    PdfSignatureOption sigOption = null;
                    try {
                        // Unlike the other branches, a PDF options parse error is swallowed here,
                        // so bad JSON falls back to the defaults instead of ending the batch.
                        sigOption = inputSigOption == null ? null: gson.fromJson(inputSigOption, PdfSignatureOption.class);
                    }catch(Exception ex){
                        // unparsable options fall back to the defaults below
                    }                    
                    if (sigOption == null) {
                        // These positional values are the defaults used whenever the options are
                        // absent or could not be parsed.
                        sigOption = new PdfSignatureOption(1, 10, 10, 150, 75,
                                null, true, "0,0,255", 11, "SHA256");
                    }
                    sigOption.setCertificateSerial(serialNumber);
                    Pdf signer = new Pdf(certHandle);
                    result = signer.sign(data, null, sigOption);
                    listResult.add(getResult(result));
                } else if (type.toLowerCase().equals("docx") || type.toLowerCase().equals("pptx") || type.toLowerCase().equals("xlsx")) {
                    byte[] data = Base64Utils.base64Decode(str);
                    SignatureOption sigOption = null;
                    // docx, pptx and xlsx all go to the same Office signer with the same
                    // SignatureOption handling.
                    sigOption = inputSigOption == null ? null : gson.fromJson(inputSigOption, SignatureOption.class);                    
                    if (sigOption == null) {
                        sigOption = new SignatureOption();
                    }

                    sigOption.setCertificateSerial(serialNumber);

                    Office signer = new Office(certHandle);
                    result = signer.sign(data, sigOption);
                    listResult.add(getResult(result));
                } else if (type.toLowerCase().equals("txt") || type.toLowerCase().equals("cms")) {
                    byte[] data = Base64Utils.base64Decode(str);
                    SignatureOption sigOption = null;
                    sigOption = inputSigOption == null ? null : gson.fromJson(inputSigOption, SignatureOption.class);                    
                    if (sigOption == null) {
                        sigOption = new SignatureOption();
                    }

                    sigOption.setCertificateSerial(serialNumber);

                    Cms signer = new Cms(certHandle);
                    result = signer.sign(data, sigOption);
                    listResult.add(getResult(result));
                } else if (type.toLowerCase().equals("hash")) {
                    byte[] data = Base64Utils.base64Decode(str);
                    SignatureOption sigOption = null;
                    sigOption = inputSigOption == null ? null : gson.fromJson(inputSigOption, SignatureOption.class);         
                    if (sigOption == null) {
                        sigOption = new SignatureOption();
                    }

                    // When the digest algorithm is "sha256" in any case, the digest and signature
                    // method names are set to match it. Any other algorithm keeps whatever methods
                    // came from the JSON or the defaults.
                    if (sigOption.getDigestAlgorithm().toLowerCase().equals("sha256")) {
                        sigOption.setDigestMethod("SHA256");
                        sigOption.setSignatureMethod("SHA256withRSA");
                    }

                    sigOption.setCertificateSerial(serialNumber);

                    Cms signer = new Cms(certHandle);

                    // Each decoded item is taken as a digest and is not hashed again.
                    result = signer.signHash(data, sigOption);
                    listResult.add(getResult(result));
                }
            }
            // The output is a JSON array of strings, and each string is itself a JSON DataResult,
            // so a client has to parse twice. For example: ["{\"...\":0,...}"].
            String jsonResult = gson.toJson(listResult);
            return jsonResult;
        } catch (Exception ex) {
            LOG.write("Main.Processing", ex.getMessage());
            return null;
        }
    }

    //#region SignArrayDataAdvanced
    public String SinArrDataAdvanced(Connector connect) {
        // Batch signing where each item carries its own type, data and options. That lets one call
        // mix PDF, XML and hash items, all signed with the same CertificateHandle. Any exception
        // is logged and gives null for the whole call.
        try {
            CertificateHandle certHandle = new CertificateHandle();
            SigningResult result = new SigningResult();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();

            // Unlike SignArrData, only the item array is required here, because the type is read
            // per item.
            if (connect.getArgs().length == 0) {
                result.setSigResult(SIGNING_RESULT.sigBadInput);
                return getResult(result);
            }
            String[] dataList = gson.fromJson(connect.getArgs()[0], String[].class);

            // Here the type and options travel inside each item, so the positions are 0 for the
            // items, 1 for the serial and 2 for the PIN flag; a missing serial or PIN flag counts
            // as null.
            String serialNumber = connect.getArgs().length > 1 ? connect.getArgs()[1] : null;
            // Same PIN rule as in SignArrData: only "1" triggers setPIN(null), once, before the
            // loop.
            String clearPIN = connect.getArgs().length > 2 && connect.getArgs()[2] != null ? connect.getArgs()[2] : "0";
            if (clearPIN.equals("1")) {
                certHandle.setPIN(null);
            }
            
            List<String> listResult = new ArrayList<String>();
            for (String str : dataList) {
                // Each array element is a JSON string parsed into ObjData. Its type picks the
                // branch, its data is the Base64 payload and its sigOptions is an options JSON
                // string parsed again below.
                ObjData objData = gson.fromJson(str, ObjData.class);
                // As in SignArrData, an item whose type matches no branch produces no entry, so
                // later results move up one position in the returned array.
                if (objData.getType().toLowerCase().equals("xml")) {
                    byte[] data = Base64Utils.base64Decode(objData.getData());
                    XmlSignatureOption sigOption = null;
                    sigOption = objData.getSigOptions() == null ? null : gson.fromJson(objData.getSigOptions(), XmlSignatureOption.class);
                    if (sigOption == null) {
                        sigOption = new XmlSignatureOption();
                    }

                    sigOption.setCertificateSerial(serialNumber);

                    Xml xml = new Xml(certHandle);
                    result = xml.sign(data, sigOption);
                    listResult.add(getResult(result));
                } else if (objData.getType().toLowerCase().equals("pdf")) {
                    byte[] data = Base64Utils.base64Decode(objData.getData());
                    PdfSignatureOption sigOption = null;
                    try {
                        // Options come from the item itself, so two PDF items in one call can use
                        // different settings. Parse errors fall back to the same defaults as in
                        // SignArrData.
                        sigOption = objData.getSigOptions() == null ? null: gson.fromJson(objData.getSigOptions(), PdfSignatureOption.class);
                    }catch(Exception ex){
                        // unparsable options fall back to the defaults below
                    }                    
                    if (sigOption == null) {
                        sigOption = new PdfSignatureOption(1, 10, 10, 150, 75,
                                null, true, "0,0,255", 11, "SHA256");
                    }
                    sigOption.setCertificateSerial(serialNumber);
                    Pdf signer = new Pdf(certHandle);
                    result = signer.sign(data, null, sigOption);
                    listResult.add(getResult(result));
                } else if (objData.getType().toLowerCase().equals("docx") || objData.getType().toLowerCase().equals("pptx") || objData.getType().toLowerCase().equals("xlsx")) {
                    byte[] data = Base64Utils.base64Decode(objData.getData());
                    SignatureOption sigOption = null;
                    sigOption = objData.getSigOptions() == null ? null : gson.fromJson(objData.getSigOptions(), SignatureOption.class);                    
                    if (sigOption == null) {
                        sigOption = new SignatureOption();
                    }

                    sigOption.setCertificateSerial(serialNumber);

                    Office signer = new Office(certHandle);
                    result = signer.sign(data, sigOption);
                    listResult.add(getResult(result));
                } else if (objData.getType().toLowerCase().equals("txt") || objData.getType().toLowerCase().equals("cms")) {
                    // The bytes to sign depend on the options' encoding, so the options are
                    // resolved before the payload is decoded.
                    byte[] data ;
                    SignatureOption sigOption = null;
                    sigOption = objData.getSigOptions() == null ? null : gson.fromJson(objData.getSigOptions(), SignatureOption.class);                    
                    if (sigOption == null) {
                        sigOption = new SignatureOption();
                    }

                    sigOption.setCertificateSerial(serialNumber);
                    // The match is case-insensitive. For example, text "A" decodes to the single
                    // byte 0x41 and is signed as 0x41 0x00. With any other encoding, the decoded
                    // bytes are signed unchanged.
                    if (sigOption.getEncoding().toLowerCase().equals("unicode")) {
                        // re-encode the UTF-8 text as UTF-16LE before signing
                        data = new String(Base64Utils.base64Decode(objData.getData()), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_16LE);
                    }else{
                        data = Base64Utils.base64Decode(objData.getData());
                    }

                    Cms signer = new Cms(certHandle);
                    result = signer.sign(data, sigOption);
                    listResult.add(getResult(result));
                } else if (objData.getType().toLowerCase().equals("hash")) {
                    byte[] data = Base64Utils.base64Decode(objData.getData());
                    SignatureOption sigOption = null;
                    sigOption = objData.getSigOptions() == null ? null : gson.fromJson(objData.getSigOptions(), SignatureOption.class);         
                    if (sigOption == null) {
                        sigOption = new SignatureOption();
                    }

                    // Same SHA-256 normalisation as in SignArrData, applied to this item's own
                    // options.
                    if (sigOption.getDigestAlgorithm().toLowerCase().equals("sha256")) {
                        sigOption.setDigestMethod("SHA256");
                        sigOption.setSignatureMethod("SHA256withRSA");
                    }

                    sigOption.setCertificateSerial(serialNumber);

                    Cms signer = new Cms(certHandle);

                    result = signer.signHash(data, sigOption);
                    listResult.add(getResult(result));
                }
            }
            String jsonResult = gson.toJson(listResult);
            return jsonResult;
        } catch (Exception ex) {
            LOG.write("Main.Processing", ex.getMessage());
            return null;
        }
    }
    //#endregion

    //#region GetCertificateInfo
    public String getCertInfo() {
        // Takes no arguments and returns whatever text getCertificateInfo produces on a fresh
        // handle.
        CertificateHandle certHandle = new CertificateHandle();
        return certHandle.getCertificateInfo();
    }

    public String getAllCerts(Connector connect) {
        String serial = null;
        String subjectCN = null;
        try {
            // Both values are optional. If only one argument is sent, serial is already set when
            // reading index 1 throws, so the lookup runs with that serial and a null subject CN.
            // With no arguments, both stay null.
            serial = connect.getArgs()[0];
            subjectCN = connect.getArgs()[1];
        } catch (Exception ex) {
        }
        CertificateHandle certHandle = new CertificateHandle();
        return certHandle.getCertificateInfo(serial, subjectCN);
    }
    //#endregion

    //#region change language
    public String changeLanguage(Connector connect) {
        String language = null;
        try {
            language = connect.getArgs()[0];
        } catch (Exception ex) {

        }
        // A missing or empty language code returns "-1" without touching the config.
        if (StrUtils.isNullOrEmpty(language)) {
            return "-1";
        }
        // Only vi, en and lao are accepted, in any letter case. The value is stored exactly as
        // sent, so "EN" is written to the config as "EN".
        if (language.toLowerCase().equals("vi") || language.toLowerCase().equals("en") || language.toLowerCase().equals("lao")) {
            try {
                // The steps run in order: write the config, build the language resources, then
                // refresh the tray. If a later step throws, the answer is "-1" even though the
                // config may already hold the new value.
                Utils.setValueToConfig("language", language);
                // loads the resources of the selected language
                new LanguageOption(language);
                SystemTrayEvent.changeLanguage();
                return "1";
            } catch (Exception ex) {
                LOG.write("changeLanguage", ex.getMessage());
                return "-1";
            }
        }
        return "-1";
    }
    //#endregion

    private static String getResult(SigningResult sigResult) {
        String result = "";
        // Maps each result code to a fixed English message. Only sigSuccess carries data, the
        // Base64 of the signed bytes with an empty error text. Every other code carries empty
        // data, and any code not listed gets "Error".
        switch (sigResult.getSigResult()) {
            case sigSuccess:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), Base64Utils.base64Encode(sigResult.getSignedData()), "");
                break;
            case sigBadInput:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Bad input");
                break;
            case sigBadKey:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Not found certificate");
                break;
            case sigSigningFailed:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Signing failed");
                break;
            case sigNotFoundPrvKey:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Private key not exists");
                break;
            case sigUnknow:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Exception unknow");
                break;
            case sigMultiplePagesNotfound:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Not found mutilple pages pramater");
                break;
            case sigPDFPageNumberNotAllow:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Page number not allow");
                break;
            case sigXmlNotFoundTagName:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Not found tag signing");
                break;
            case sigXmlCantRefID:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Not found id tag signing");
                break;
            case sigDataIncludeSigInvalid:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Data contains one or more signatures invalid");
                break;
            case sigUserCancel:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "The action was cancelled by the user");
                break;
            default:
                result = EventProcessing.CreateJsonResult(sigResult.getSigResult(), "", "Error");
                break;
        }
        return result;
    }

    /**
     * Builds the single JSON object that every signing path returns. The numeric code sent to
     * clients is the enum constant's position in SIGNING_RESULT, so reordering or inserting
     * constants changes the codes that clients see.
     */
    public static String CreateJsonResult(SIGNING_RESULT code, String baseData, String errDesc) {
        DataResult data = new DataResult(code.ordinal(), baseData, errDesc);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(data);
    }
}
