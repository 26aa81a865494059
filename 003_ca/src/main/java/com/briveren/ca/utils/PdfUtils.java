/*
 * Converts a PdfSignatureOptionNew into a PdfSignatureOption by reflection. It first scans public
 * fields for SigningTime, then walks every field declared on the source's runtime class: five
 * names get explicit getter-to-setter copies, and every other name is copied through Commons
 * BeanUtils when the target has a same-named property whose type is String, int or Boolean. Values
 * held as text in the new object are parsed for int and Boolean targets. A failure on one field is
 * logged and skipped so the rest still copy, and the partly filled object is returned even when a
 * step fails.
 */
package com.briveren.ca.utils;

import com.briveren.ca.common.LOG;
import com.briveren.ca.signature.PdfSignatureOption;
import com.briveren.ca.signature.PdfSignatureOptionNew;

import java.beans.Introspector;
import java.lang.reflect.Field;

import org.apache.commons.beanutils.PropertyUtils;

public class PdfUtils {
    public static PdfSignatureOption convertPdfSigNewToOld(PdfSignatureOptionNew pdfSigNew)
   {
        PdfSignatureOption pdfSig = new PdfSignatureOption();
        try{
            
            // getFields sees public fields only, inherited ones included; SigningTime is also
            // copied in the second loop if it is a declared field.
            Field[] fields = PdfSignatureOptionNew.class.getFields();
            for(int i = 0; i < fields.length; i++){
                Object value = fields[i].get(pdfSigNew);
                System.out.println("Value of Field " + fields[i].getName() + " is " + value);
                
                // Names are compared ignoring case, so a field named signingTime matches here.
                if(fields[i].getName().equalsIgnoreCase("SigningTime")){
                    pdfSig.setSigningTime((String)fields[i].get(pdfSigNew));
                }
            }
            
            // getDeclaredFields includes private fields but not those inherited from a superclass,
            // so superclass fields are never copied.
            Field[] attributes = pdfSigNew.getClass().getDeclaredFields();
            
            for (Field field : attributes) {
                System.out.println("ATTRIBUTE NAME: " + field.getName());
                try {                    
                    if(field.getName().equalsIgnoreCase("SigColorRGB")){
                        pdfSig.setSigColorRGB(pdfSigNew.getSigColorRGB());
                    }
                    else if(field.getName().equalsIgnoreCase("PagesArray")){
                        pdfSig.setPagesArray(pdfSigNew.getPagesArray());
                    }
                    else if(field.getName().equalsIgnoreCase("ImageBase64")){
                        pdfSig.setImageBase64(pdfSigNew.getImageBase64());
                    }
                    else if(field.getName().equalsIgnoreCase("SigType")){
                        // SigType is text in the source and parsed to int; a non-numeric value
                        // throws NumberFormatException, the per-field catch logs it and the target
                        // keeps its default.
                        pdfSig.setSigType(Integer.parseInt(pdfSigNew.getSigType()));
                    }                    
                    else if(field.getName().equalsIgnoreCase("SigningTime")){
                        pdfSig.setSigningTime(pdfSigNew.getSigningTime());
                    }                    
                    else{
                        // Follows JavaBeans naming: a field FooBar becomes property fooBar, while
                        // a name starting with two capitals, such as URLText, stays unchanged.
                        String propName = Introspector.decapitalize(field.getName());
                        System.out.println("ATTRIBUTE VALUE: " + PropertyUtils.getSimpleProperty(pdfSigNew, propName));
                        // Returns null when the target has no property of that name, in which case
                        // the field is skipped.
                        Class<?> type = PropertyUtils.getPropertyType(pdfSig, propName);   
                        if(type != null){
                            // Types are compared by name, i.e. "java.lang.String", "int" or
                            // "java.lang.Boolean"; a property of any other type, including
                            // primitive boolean, is left untouched.
                            if(type.getTypeName().equalsIgnoreCase(String.class.getTypeName())){                            
                                PropertyUtils.setSimpleProperty(pdfSig, propName, PropertyUtils.getSimpleProperty(pdfSigNew, propName));
                            }
                            else if(type.getTypeName().equalsIgnoreCase(int.class.getTypeName()))
                            {
                                // The source value is cast to String before parsing; a null value
                                // or a non-number throws and the catch leaves the field unset.
                                int value = Integer.parseInt((String)PropertyUtils.getSimpleProperty(pdfSigNew, propName));
                                PropertyUtils.setSimpleProperty(pdfSig, propName, value);
                            }
                            
                            else if(type.getTypeName().equalsIgnoreCase(Boolean.class.getTypeName()))
                            {
                                // parseBoolean gives true only for "true" in any letter case; null
                                // or any other text becomes false.
                                boolean value = Boolean.parseBoolean((String)PropertyUtils.getSimpleProperty(pdfSigNew, propName));
                                PropertyUtils.setSimpleProperty(pdfSig, propName, value);
                            }
                        }
                        
                    }
                    
                } catch (Exception e) {
                    // Per-field catch so one bad property does not stop the remaining fields from
                    // copying.
                    System.out.println(e);
                    LOG.write("convertPdfSigNewToOld.getProperties", e.getMessage());
                }
            }   
            
        }
        catch(Exception ex){
            LOG.write("convertPdfSigNewToOld", ex.getMessage());
        }

       return pdfSig;
   }

}
