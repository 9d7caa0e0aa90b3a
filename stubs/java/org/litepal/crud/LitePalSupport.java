package org.litepal.crud;

/**
 * Stand-in for LitePal's base of saved models (see org.litepal.LitePal).
 */
public class LitePalSupport {

    public boolean save() {
        return org.litepal.LitePal.insert(this) != -1;
    }
}
