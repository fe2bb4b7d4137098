/*
 * Groups seven UpdateAppContent entries, one per named slot, each with its own getter and setter
 * and no shared logic. A slot that was never set stays null, so callers must check the one they
 * read.
 */
package com.eltavel.fitup.health.model;

public class UpdateAppObj {
    /**
     * No method selects a slot by key. Callers pick the getter for the name they want, and adding
     * a slot means adding a field with its own accessor pair.
     */
    private UpdateAppContent woFit;
    private UpdateAppContent morePro;
    private UpdateAppContent deepFit;
    private UpdateAppContent fitUp;
    private UpdateAppContent moreProLite;
    private UpdateAppContent woFitLite;
    private UpdateAppContent woFitSport;

    public UpdateAppContent getWoFit() {
        return woFit;
    }

    public void setWoFit(UpdateAppContent woFit) {
        this.woFit = woFit;
    }

    public UpdateAppContent getMorePro() {
        return morePro;
    }

    public void setMorePro(UpdateAppContent morePro) {
        this.morePro = morePro;
    }

    public UpdateAppContent getDeepFit() {
        return deepFit;
    }

    public void setDeepFit(UpdateAppContent deepFit) {
        this.deepFit = deepFit;
    }

    public UpdateAppContent getFitUp() {
        return fitUp;
    }

    public void setFitUp(UpdateAppContent fitUp) {
        this.fitUp = fitUp;
    }

    public UpdateAppContent getMoreProLite() {
        return moreProLite;
    }

    public void setMoreProLite(UpdateAppContent moreProLite) {
        this.moreProLite = moreProLite;
    }

    public UpdateAppContent getWoFitLite() {
        return woFitLite;
    }

    public void setWoFitLite(UpdateAppContent woFitLite) {
        this.woFitLite = woFitLite;
    }

    public UpdateAppContent getWoFitSport() {
        return woFitSport;
    }

    public void setWoFitSport(UpdateAppContent woFitSport) {
        this.woFitSport = woFitSport;
    }
}
