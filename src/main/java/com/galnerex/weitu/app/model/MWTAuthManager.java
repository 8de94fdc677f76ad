/*
 * Eagerly created singleton with no state and no methods besides getInstance.
 */
package com.galnerex.weitu.app.model;

public class MWTAuthManager {
    private static MWTAuthManager instance = new MWTAuthManager();

    public static MWTAuthManager getInstance() {
        return instance;
    }
}
