/*
 * Holds the settings for one PDF signature as a mutable bean extending SignatureOption: page and
 * coordinate values, signer text, image, colour, Tsa address and credentials, encryption,
 * visibility switches, document number and date fields, and formatting overrides. Each setter
 * stores its argument as given and each getter returns it unchanged; nothing here is parsed,
 * validated, defaulted or derived. With no declared constructor, a new instance starts with every
 * reference field null and both boolean fields false.
 */
package com.briveren.ca.signature;

public class PdfSignatureOptionNew extends SignatureOption {
    /**
     * Single page value as text, kept apart from PagesArray and sigAllPages. No code here keeps
     * the three in agreement, so whatever reads them must decide which one wins.
     */
    private String Page = null;
    /**
     * Four placement values declared together, all String and null until set. Nothing checks that
     * they parse as numbers or that all four are given.
     */
    private String llx, lly, urx, ury; 
    /**
     * Text size kept as a String, so "10" and "abc" are accepted alike; conversion, and any
     * failure of it, happens in the code that reads the value.
     */
    private String SigTextSize = null;
    private String Signer = null;
    private String SignerPosition = null;
    private String Description = null;
    /**
     * Image kept as Base64 text and not decoded here, so a malformed value only shows up where
     * other code decodes it.
     */
    private String ImageBase64 = null;
    private String OnlyDescription = null;
    private String ValidationOption = null;
    private String SigColorRGB = null;
    private String SetImageBackground=null;
    /**
     * The only array field: the setter and getter pass the same array reference through, so it is
     * shared with the caller rather than copied.
     */
    private Integer[] PagesArray = null;
    /**
     * Backing field for the certificate serial accessors that override SignatureOption, so calls
     * made through a SignatureOption reference reach this field.
     */
    private String CertificateSerial = null;
    /**
     * The Tsa URL, user name and password are three independent fields. Nothing requires them to
     * be set together, so any mix of null and non-null values can arrive.
     */
    private String TsaUrl = null;
    private String TsaUsername = null;
    private String TsaPassword = null;
    /**
     * Primitive boolean, unlike the String flags around it, so it starts false and an unset value
     * cannot be told apart from an explicit false.
     */
    private boolean AdvancedCustom;
    private String SigType = null;
    /**
     * The encryption choice and its password are stored separately, with no check that a password
     * accompanies the flag.
     */
    private String IsEncyptFile = null;
    private String EncryptPassword = null;
    /**
     * These visibility switches are Strings, not booleans, so null, empty and any other text are
     * all possible. Which texts count as on is decided by the code that reads them.
     */
    private String SigVisible = null;
    private String SigSignerVisible = null;
    private String SigEmailVisible = null;
    private String SigPositionVisible = null;
    private String SigCompanyVisible = null;
    private String SigSigningTimeVisible = null;
    /**
     * Second primitive boolean; like AdvancedCustom it starts false and can never be null.
     */
    private boolean AdvancedWithoutDisplay;
    /**
     * Document number and document date each come as three fields, the value plus a Rec and a Page
     * companion, and all six are set independently.
     */
    private String DocumentNumber = null;
    private String DocumentNumberRec = null;
    private String DocumentNumberPage = null;
    private String DocumentDate = null;
    private String DocumentDateRec = null;
    private String DocumentDatePage = null;
    /**
     * Comment list held as one String; any splitting into entries is left to the reader.
     */
    private String listComment = null;
    private String sigUpperCase = null;
    private String sigBold = null;
    private String labelDescription = null;
    /**
     * Three override settings kept as text; this class never applies them to the other fields, it
     * only stores them.
     */
    private String overideSigInfo = null;
    private String overideSigFormat = null;
    private String overideSigCoordinate = null;
    private String commentItalic = null;
    private String commentFontSize = null;
    private String docNumberItalic = null;
    private String docDateItalic = null;
    /**
     * All-pages setting as text, held beside Page and PagesArray with no precedence defined here.
     */
    private String sigAllPages = null;
    private String sigCombineCNAndOU = null;
    private String sigOULabel = null;
    private String textAlignBottom = null;
     
     public String getPage(){
         return Page;
     }
     public String getLlx(){
         return llx;
     }
     public String getLly(){
         return lly;
     }
     public String getUrx(){
         return urx;
     }
     public String getUry(){
         return ury;
     }
     public String getSigTextSize(){
         return SigTextSize;
     }
     public String getSigner(){
         return Signer;
     }
     public String getSignerPosition(){
         return SignerPosition;
     }
     public String getDescription(){
         return Description;
     }
     public String getImageBase64(){
         return ImageBase64;
     }
     public String getOnlyDescription(){
         return OnlyDescription;
     }
     
     public String getValidationOption(){
         return ValidationOption;
     }
     public String getSigColorRGB(){
         return SigColorRGB;
     }
     
     public String getSetImageBackground(){
         return SetImageBackground;
     }
     /**
      * Returns the stored array itself, so changes the caller makes to it also change this
      * object's state.
      */
     public Integer[] getPagesArray(){
         return PagesArray;
     }
     
     @Override
     public String getCertificateSerial(){
         return CertificateSerial;
     }
     public String getTsaUrl(){
         return TsaUrl;
     }
     public String getTsaUsername(){
         return TsaUsername;
     }
     public String getTsaPassword(){
         return TsaPassword;
     }
     
     /**
      * This boolean getter uses the get prefix. JavaBeans introspection accepts that and names the
      * property advancedCustom.
      */
     public boolean getAdvancedCustom(){
         return AdvancedCustom;
     }
      
     public String getSigType(){
         return SigType;
     }
     /**
      * Bean-style tools take the property name from this accessor as isEncyptFile, spelling
      * included.
      */
     public String getIsEncyptFile(){
         return IsEncyptFile;
     }
     
     public String getEncryptPassword(){
         return EncryptPassword;
     }
     
     public String getSigVisible(){
         return SigVisible;
     }
     public String getSigSignerVisible(){
         return SigSignerVisible;
     }
     
     public String getSigEmailVisible(){
         return SigEmailVisible;
     }
     public String getSigPositionVisible(){
         return SigPositionVisible;
     }
     
     public String getSigCompanyVisible(){
         return SigCompanyVisible;
     }
     public String getSigSigningTimeVisible(){
         return SigSigningTimeVisible;
     }
     public boolean getAdvancedWithoutDisplay(){
         return AdvancedWithoutDisplay;
     }
     
     public String getDocumentNumber(){
         return DocumentNumber;
     }
     public String getDocumentNumberRec(){
         return DocumentNumberRec;
     }
     
     public String getDocumentNumberPage(){
         return DocumentNumberPage;
     }
     public String getDocumentDate(){
         return DocumentDate;
     }
     
     public String getDocumentDateRec(){
         return DocumentDateRec;
     }
     public String getDocumentDatePage(){
         return DocumentDatePage;
     }
     
     public String getListComment(){
         return listComment;
     }
     
     public String getSigUpperCase(){
         return sigUpperCase;
     }
     public String getSigBold(){
         return sigBold;
     }
     public String getLabelDescription(){
         return labelDescription;
     }
     
     public String getOverideSigInfo(){
         return overideSigInfo;
     }
     public String getOverideSigFormat(){
         return overideSigFormat;
     }
     
     public String getOverideSigCoordinate(){
         return overideSigCoordinate;
     }
     public String getCommentItalic(){
         return commentItalic;
     }
     
     public String getCommentFontSize(){
         return commentFontSize;
     }
     public String getDocNumberItalic(){
         return docNumberItalic;
     }
     
     public String getDocDateItalic(){
         return docDateItalic;
     }
     
     public String getSigAllPages(){
         return sigAllPages;
     }
      public String getSigCombineCNAndOU(){
         return sigCombineCNAndOU;
     }
     public String getSigOULabel(){
         return sigOULabel;
     }
     public String getTextAlignBottom(){
         return textAlignBottom;
     }
     
     
    /**
     * Passing null to any String or array setter clears that value back to its initial state,
     * since nothing rejects it.
     */
    public void  setPage(String Page){
         this.Page=Page;
     }
      public void  setLlx(String llx){
         this.llx=llx;
     }
     public void  setLly(String lly){
         this.lly=lly;
     }
     public void  setUrx(String urx){
         this.urx=urx;
     }
     public void  setUry(String ury){
         this.ury=ury;
     }
    public void  setSigTextSize(String SigTextSize){
         this.SigTextSize=SigTextSize;
     }
    public void  setSigner(String Signer){
         this.Signer=Signer;
     }
     public void  setSignerPosition(String SignerPosition){
         this.SignerPosition=SignerPosition;
     }
     public void  setDescription(String Description){
         this.Description=Description;
     }
     public void  setImageBase64(String ImageBase64){
         this.ImageBase64=ImageBase64;
     }
     public void  setOnlyDescription(String OnlyDescription){
         this.OnlyDescription=OnlyDescription;
     }
     
     public void  setValidationOption(String ValidationOption){
         this.ValidationOption=ValidationOption;
     }
     public void  setSigColorRGB(String SigColorRGB){
         this.SigColorRGB=SigColorRGB;
     }
     
     public void  setSetImageBackground(String SetImageBackground){
         this.SetImageBackground=SetImageBackground;
     }
     /**
      * Stores the caller's array reference; null is accepted and leaves the field unset.
      */
     public void  setPagesArray(Integer[] PagesArray){
         this.PagesArray=PagesArray;
     }
     
     /**
      * Overrides the SignatureOption setter, so a value set through a base-class reference lands
      * in this class's own field.
      */
     @Override
     public void  setCertificateSerial(String CertificateSerial){
         this.CertificateSerial=CertificateSerial;
     }
     public void  setTsaUrl(String TsaUrl){
         this.TsaUrl=TsaUrl;
     }
     public void  setTsaUsername(String TsaUsername){
         this.TsaUsername=TsaUsername;
     }
     public void  setTsaPassword(String TsaPassword){
         this.TsaPassword=TsaPassword;
     }
     
     public void  setAdvancedCustom(boolean AdvancedCustom){
         this.AdvancedCustom=AdvancedCustom;
     }
      
     public void  setSigType(String SigType){
         this.SigType=SigType;
     }
     
      public void  setIsEncyptFile(String IsEncyptFile){
         this.IsEncyptFile=IsEncyptFile;
     }
     /**
      * The password text is kept as given, null or empty included, and getEncryptPassword hands it
      * back unchanged.
      */
     public void  setEncryptPassword(String EncryptPassword){
          this.EncryptPassword=EncryptPassword;
     }
     
     public void  setSigVisible(String SigVisible){
         this.SigVisible=SigVisible;
     }
      public void  setSigSignerVisible(String SigSignerVisible){
         this.SigSignerVisible=SigSignerVisible;
     }
      
      public void  setSigEmailVisible(String SigEmailVisible){
         this.SigEmailVisible=SigEmailVisible;
     }
      public void  setSigPositionVisible(String SigPositionVisible){
         this.SigPositionVisible=SigPositionVisible;
     }
      
      public void  setSigCompanyVisible(String SigCompanyVisible){
         this.SigCompanyVisible=SigCompanyVisible;
     }
      public void  setSigSigningTimeVisible(String SigSigningTimeVisible){
        this.SigSigningTimeVisible=SigSigningTimeVisible;
      }
     public void  setAdvancedWithoutDisplay(boolean AdvancedWithoutDisplay){
        this.AdvancedWithoutDisplay=AdvancedWithoutDisplay;
      }
      
      public void  setDocumentNumber(String DocumentNumber){
         this.DocumentNumber=DocumentNumber;
      }
       public void  setDocumentNumberRec(String DocumentNumberRec){
          this.DocumentNumberRec=DocumentNumberRec;
       }
      
      public void  setDocumentNumberPage(String DocumentNumberPage){
           this.DocumentNumberPage=DocumentNumberPage;
        }
       public void  setDocumentDate(String DocumentDate){
            this.DocumentDate=DocumentDate;
         }
      
       public void  setDocumentDateRec(String DocumentDateRec){
             this.DocumentDateRec=DocumentDateRec;
       }
       public void  setDocumentDatePage(String DocumentDatePage){
              this.DocumentDatePage=DocumentDatePage;
       }
      
      public void  setListComment(String listComment){
           this.listComment=listComment;
       }
     
     public void  setSigUpperCase(String sigUpperCase){
            this.sigUpperCase=sigUpperCase;
       }
     public void  setSigBold(String sigBold){
            this.sigBold=sigBold;
       }
     public void  setLabelDescription(String labelDescription){
            this.labelDescription=labelDescription;
       }
      
       public void  setOverideSigInfo(String overideSigInfo){
           this.overideSigInfo=overideSigInfo;
       }
      public void  setOverideSigFormat(String overideSigFormat){
           this.overideSigFormat=overideSigFormat;
       }
       public void  setOverideSigCoordinate(String overideSigCoordinate){
             this.overideSigCoordinate=overideSigCoordinate;
          }
      
          public void  setCommentItalic(String commentItalic){
             this.commentItalic=commentItalic;
          }
          public void  setCommentFontSize(String commentFontSize){
               this.commentFontSize=commentFontSize;
            }
       public void  setDocNumberItalic(String docNumberItalic){
             this.docNumberItalic=docNumberItalic;
          }
      
          public void  setDocDateItalic(String docDateItalic){
             this.docDateItalic=docDateItalic;
          }
        
          /**
           * Sets only this field and leaves Page and PagesArray as they are, so earlier values
           * there remain alongside it.
           */
          public void  setSigAllPages(String sigAllPages){
              this.sigAllPages=sigAllPages;
          }
          public void setSigCombineCNAndOU(String sigCombineCNAndOU){
              this.sigCombineCNAndOU = sigCombineCNAndOU;
          }
          public void setSigOULabel(String sigOULabel){
              this.sigOULabel = sigOULabel;
          }
          
          public void setTextAlignBottom(String textAlignBottom){
              this.textAlignBottom = textAlignBottom;
          }
}
