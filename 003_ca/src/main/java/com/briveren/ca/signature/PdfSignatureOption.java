package com.briveren.ca.signature;

/**
 * PDF signing options. PdfUtils fills it from PdfSignatureOptionNew by property name, so the
 * names here follow that class (page, llx, ..., sigTextSize, signer, description, sigVisible).
 */
public class PdfSignatureOption extends SignatureOption {
    /** Page of the visible signature, from 1. */
    private int page = 1;
    /** Rectangle of the visible signature, in points from the lower left corner. */
    private int llx = 10;
    private int lly = 10;
    private int urx = 150;
    private int ury = 75;
    private int sigTextSize = 11;
    /** Text shown as the signer; null shows the certificate's CN. */
    private String signer = null;
    private String description = null;
    /** Image shown in the signature, Base64 (PNG/JPEG). */
    private String imageBase64 = null;
    /** Whether the signature has a visible box. */
    private Boolean sigVisible = false;
    /** Text colour "r,g,b". */
    private String sigColorRGB = "0,0,255";
    /** 0: text only; otherwise the image (imageBase64) beside the text. */
    private int sigType = 0;
    private Integer[] pagesArray = null;

    public PdfSignatureOption() {
    }

    public PdfSignatureOption(int page, int llx, int lly, int urx, int ury, String imageBase64, boolean sigVisible,
            String sigColorRGB, int sigTextSize, String digestMethod) {
        this.page = page;
        this.llx = llx;
        this.lly = lly;
        this.urx = urx;
        this.ury = ury;
        this.imageBase64 = imageBase64;
        this.sigVisible = sigVisible;
        this.sigColorRGB = sigColorRGB;
        this.sigTextSize = sigTextSize;
        setDigestMethod(digestMethod);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLlx() {
        return llx;
    }

    public void setLlx(int llx) {
        this.llx = llx;
    }

    public int getLly() {
        return lly;
    }

    public void setLly(int lly) {
        this.lly = lly;
    }

    public int getUrx() {
        return urx;
    }

    public void setUrx(int urx) {
        this.urx = urx;
    }

    public int getUry() {
        return ury;
    }

    public void setUry(int ury) {
        this.ury = ury;
    }

    public int getSigTextSize() {
        return sigTextSize;
    }

    public void setSigTextSize(int sigTextSize) {
        this.sigTextSize = sigTextSize;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public Boolean getSigVisible() {
        return sigVisible;
    }

    public void setSigVisible(Boolean sigVisible) {
        this.sigVisible = sigVisible;
    }

    public String getSigColorRGB() {
        return sigColorRGB;
    }

    public void setSigColorRGB(String sigColorRGB) {
        this.sigColorRGB = sigColorRGB;
    }

    public int getSigType() {
        return sigType;
    }

    public void setSigType(int sigType) {
        this.sigType = sigType;
    }

    public Integer[] getPagesArray() {
        return pagesArray;
    }

    public void setPagesArray(Integer[] pagesArray) {
        this.pagesArray = pagesArray;
    }
}
