/*
 * Wraps one fixed Key as a KeySelectorResult, so every getKey call returns the key given to the
 * constructor.
 */
package br.com.zalleto.issweb.util.assinatura;

import java.security.Key;

import javax.xml.crypto.KeySelectorResult;

public final class ConstantKeySelectorResult implements KeySelectorResult {

    private final Key m_aKey;

    public ConstantKeySelectorResult(Key aKey){
        m_aKey = aKey;
    }

    @Override
    public Key getKey() {
        return m_aKey;
    }
}
