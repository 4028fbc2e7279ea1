/*
 * Returns a new EscCreater, typed as AbsEscCreater, on each call.
 */
package com.welverex.core.instruct;

public class EscCreaterFactory {

    public  AbsEscCreater makeCreater(){
      return new EscCreater();
    }
}
