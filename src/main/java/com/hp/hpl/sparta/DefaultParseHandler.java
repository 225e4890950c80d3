/*
 * Holds one ParseHandler reference, which starts out null.
 */
package com.hp.hpl.sparta;

import com.hp.hpl.sparta.ParseHandler;

public class DefaultParseHandler
{
    private ParseHandler handler = null;

    public DefaultParseHandler() {
    }

}
