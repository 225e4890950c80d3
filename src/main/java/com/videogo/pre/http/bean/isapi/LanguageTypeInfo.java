/*
 * Maps a languageType XML element. Its optional opt attribute goes to opt and its text content to
 * value; either may be null.
 */
package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "languageType")
public class LanguageTypeInfo implements Serializable {
    private static final long serialVersionUID = 7120249102818554172L;

    @Attribute(name = "opt", required = false)
    public String opt;

    @Text(required = false)
    public String value;
}
