/*
 * Carries what a page needs to open: the Bundle handed to the fragment, whether it joins the
 * history, whether login is required, and a page type string.
 */
package net.dorsabex.android.util.data;

import android.os.Bundle;

public class PageData {
    //Fragment'a gönderilecek veriler.
    private Bundle bundle = new Bundle();
    private boolean addToHistory = true;
    private boolean needLogin = false;
    private String pageType = "";
    

    /**
     * reCreate is stored as addToHistory. The page type is also written into the caller's bundle
     * under "pagetype", so b must not be null, it is changed in place, and the field keeps that
     * same reference.
     */
    public PageData(Bundle b, boolean needLogin, boolean reCreate, String pageType) {
        this.bundle = b;
        this.needLogin = needLogin;
        this.addToHistory = reCreate;
        this.pageType = pageType;

        b.putString("pagetype", pageType);
    }

    public Bundle getbundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isAddToHistory() {
        return addToHistory;
    }

    public void setAddToHistory(boolean addToHistory) {
        this.addToHistory = addToHistory;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public String getPageType() {
        return pageType;
    }
}
