package com.elvoro.iVMS.base.des;

import it.sauronsoftware.base64.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Utility for DES or Triple DES (DESede) decryption with a string
 * based key, using the UTF-8 character set for converting the key.
 */
public final class StringEncrypUtil  
{ 
    private String algorithm; 
    private KeySpec keySpec; 
    private javax.crypto.SecretKeyFactory keyFactory;
    
    public static class EncryptionException extends Exception {
		private static final long serialVersionUID = 1;
		
        public EncryptionException( Throwable t ) {
            super( t ); 
        } 
    } 

    /**
     * Constructs decryption util to use the algorithm and key
     * provided. The key length must be no less than 24 characters.
     * @param scheme Encryption scheme - valid values are
     *             DES and DESede
     * @param encryptKey key used to decrypt strings
     */
    public StringEncrypUtil(String scheme, String encryptKey) 
            throws EncryptionException 
    {
        if ( encryptKey.trim().length() < 24 ) {
        	throw new IllegalArgumentException( 
            "encryption key was less than 24 characters" ); 
        }
        
        try {
            algorithm = scheme; 
            byte[] keyAsBytes = encryptKey.getBytes( "UTF8" ); 
    
            if ( "DESede".equals( algorithm ) ) {
				keySpec = new DESedeKeySpec( keyAsBytes ); 
        	} else if ( "DES".equals( algorithm ) ) {
				keySpec = new DESKeySpec( keyAsBytes ); 
			} else {
				throw new IllegalArgumentException( 
                    "encryption scheme not supported: " + 
                    scheme ); 
			}
		    keyFactory = SecretKeyFactory.getInstance( algorithm );
		}catch ( InvalidKeyException e ){ 
            throw new EncryptionException( e ); 
        }catch ( UnsupportedEncodingException e ){ 
            throw new EncryptionException( e ); 
        }catch ( NoSuchAlgorithmException e ){ 
            throw new EncryptionException( e ); 
        } 
    } 

    /**
     * Decrypts a string using the scheme and key given to the
     * constructor.
     * @param str string to be decrypted
     * @return decrypted string
     */ 
    public final String decrypt( String str ) 
            throws EncryptionException {
    	if( null == str || str.length() <=0 ) {
    		throw new IllegalArgumentException( 
                      "encrypt string was null or empty" );
    	} 
    	
    	try{ 
            // Prepare the parameter to the actual cipher 
            byte [] message = Base64.a(str.getBytes());
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance( algorithm );
            cipher.init( Cipher.DECRYPT_MODE, key );

            // Decrypt the message
            return bytesToString( cipher.doFinal(message) );
        }catch ( Exception e ){ 
            throw new EncryptionException( e ); 
        } 
    } 

    
   private static String bytesToString( byte [] bytes ) { 
       StringBuffer stringBuffer = new StringBuffer(); 
       for ( int i = 0; i < bytes.length; i++ ) {
			stringBuffer.append( (char) bytes[i] ); 
		}
		return stringBuffer.toString();
	} 
}
