/*
 * Declares a class with no fields or methods of its own.
 */
package com.videogo.pre.model.qrcode;

public class QRBaseData {


}
