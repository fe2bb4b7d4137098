// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;

public class LanguageData {
    private EOprateStauts stauts;
    private ELanguage language;

    public LanguageData(EOprateStauts stauts, ELanguage language) {
        this.stauts = stauts;
        this.language = language;
    }

    public EOprateStauts getStauts() {
        return stauts;
    }

    @Override
    public String toString() {
        return "LanguageData{" + "stauts=" + stauts + ", " + "language=" + language + "}";
    }
}
