/*
 * Returns a new TsplCreater, typed as AbsTsplCreater, on each makeCreater call.
 */
package com.welverex.core.instruct;

public class TsplCreaterFactory {

    public AbsTsplCreater makeCreater() {
        return new TsplCreater();
    }
}
