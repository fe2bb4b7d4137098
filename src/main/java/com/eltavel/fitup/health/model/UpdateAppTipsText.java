/*
 * Holds one update-tip text per language in sixteen String fields named after language codes, with
 * plain getters, setters and a toString. It only stores the texts; choosing which language to
 * show, and any fallback when a text is missing, happen outside this class.
 */
package com.eltavel.fitup.health.model;

/**
 * Tips：app更新提示文字的bean
 */
public class UpdateAppTipsText {

    /**
     * Field names use underscores where codes such as zh-Hans and de-DE have hyphens, so a mapper
     * that binds keys by name needs these exact spellings.
     */
    private String zh_Hans;
    private String zh_Hant;
    /**
     * A field that is never set stays null, and its getter returns it as is, with no substitution
     * from another language.
     */
    private String en;
    private String ja;
    private String de_DE;
    private String fr;
    private String it;
    private String es_ES;
    private String ru;
    private String ko;
    private String pt;
    private String sv;
    private String tr;
    private String hu;
    private String sl;
    private String hr;


    /**
     * The two Chinese fields are separate, so one can be set while the other stays null.
     */
    public String getZh_Hans() {
        return zh_Hans;
    }

    public void setZh_Hans(String zh_Hans) {
        this.zh_Hans = zh_Hans;
    }

    public String getZh_Hant() {
        return zh_Hant;
    }

    public void setZh_Hant(String zh_Hant) {
        this.zh_Hant = zh_Hant;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getJa() {
        return ja;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public String getDe_DE() {
        return de_DE;
    }

    public void setDe_DE(String de_DE) {
        this.de_DE = de_DE;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getIt() {
        return it;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public String getEs_ES() {
        return es_ES;
    }

    public void setEs_ES(String es_ES) {
        this.es_ES = es_ES;
    }

    public String getRu() {
        return ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public String getKo() {
        return ko;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getHu() {
        return hu;
    }

    public void setHu(String hu) {
        this.hu = hu;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as 'null' and looks the
        // same as a stored text that reads null.
        return "UpdateAppTipsText{" +
                "zh_Hans='" + zh_Hans + '\'' +
                ", zh_Hant='" + zh_Hant + '\'' +
                ", en='" + en + '\'' +
                ", ja='" + ja + '\'' +
                ", de_DE='" + de_DE + '\'' +
                ", fr='" + fr + '\'' +
                ", it='" + it + '\'' +
                ", es_ES='" + es_ES + '\'' +
                ", ru='" + ru + '\'' +
                ", ko='" + ko + '\'' +
                ", pt='" + pt + '\'' +
                ", sv='" + sv + '\'' +
                ", tr='" + tr + '\'' +
                ", hu='" + hu + '\'' +
                ", sl='" + sl + '\'' +
                ", hr='" + hr + '\'' +
                '}';
    }
}
