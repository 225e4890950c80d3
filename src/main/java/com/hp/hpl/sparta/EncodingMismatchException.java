/*
 * ParseException subtype built with a null Locator and two zero chars.
 */
package com.hp.hpl.sparta;

import unnamed.Locator;

public class EncodingMismatchException extends ParseException
{
    private String declaredEncoding_;

    protected EncodingMismatchException() {
        super((Locator) null, (char) 0, (char) 0);
    }

}
