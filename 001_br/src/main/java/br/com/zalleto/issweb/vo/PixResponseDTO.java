package br.com.zalleto.issweb.vo;

/**
 * JSON answer of the services web API to a PIX or registration request; only the QR code is read.
 */
public class PixResponseDTO {

    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }
}
