/*
 * Wraps one GuiaIssVO reference, stored and returned as given, with no other state.
 */
package br.com.zalleto.issweb.vo.financeiro;

public class GuiaArrecadacao {

    private GuiaIssVO guiaIssVO;

    public GuiaIssVO getGuiaIssVO() {
        return guiaIssVO;
    }

    public void setGuiaIssVO(GuiaIssVO guiaIssVO) {
        this.guiaIssVO = guiaIssVO;
    }
}
