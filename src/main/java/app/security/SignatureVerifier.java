/*
 * Runtime integrity checks and string encryption. Loading the class throws when a debugger is
 * attached. checkIntegrity then ends the process if the app is built debuggable or if its signing
 * certificate hash is not in validSignatures. encryptString and decryptString run those checks
 * before each call and delegate to a lazily created AesCipher singleton. That singleton writes
 * ciphertext as uppercase hex pairs joined by dashes and reverses this on decryption.
 */
package app.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Process;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignatureVerifier {

    /**
     * Base64 certificate digests, compared as exact strings with the output of
     * computeSignatureHash.
     */
    public static final Collection<String> validSignatures = new ArrayList<String>( 10 );

    static {
        validSignatures.add("eNKBXU2Mb8D89sxLHKEbThXrz/8=");
        validSignatures.add("CLPtLXy6JBLxX7PJN5DjX5v/Pso=");
        validSignatures.add("A4RgKS4lGIlYgirtEr57toC+bQ8=");

        // safety check, if debugger is connected the app will halt
        if( Debug.isDebuggerConnected() )
            throw new RuntimeException();
    }

    /**
     * The debuggable check runs first; either check may end the process instead of returning.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static void checkIntegrity(Context context) {
        checkDebuggable(context);
        checkSignature(context);
    }

    /**
     * A null context skips the check rather than failing.
     */
    public static void checkDebuggable(Context context) {
        if (context != null && (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    public static void checkSignature(Context context) {
        if( context != null ) {
            String signatureHash = computeSignatureHash(context);
            // A null hash from a failed lookup or digest is never in the list, so it also ends the
            // process.
            if( !validSignatures.contains( signatureHash ) ) {
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
    }

    public static String computeSignatureHash(Context context) {
        if( context != null ) {
            try {
                // compute SHA signature over APK signature
                PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                MessageDigest md = MessageDigest.getInstance("SHA");
                // Only the first signature is hashed; any further signers are not considered.
                md.update(info.signatures[0].toByteArray());
                // Base64.DEFAULT appends a newline, and trim removes it so the result can match
                // the stored strings.
                return Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    @SuppressWarnings("UnusedDeclaration")
    public static void decryptIfEnabled(Context context, boolean enabled) {
        if( enabled ) {
            String plainText = null;
            String encrypted = SignatureVerifier.encryptString(context, plainText);
            SignatureVerifier.decryptString(context, encrypted);
        }
    }

    public static String encryptString(Context context, String inValue) {
        checkIntegrity(context);

        // A null input is returned as null without touching the cipher.
        return (null == inValue) ? null : AesCipher.getInstance().encrypt(inValue);
    }

    public static String decryptString(Context context, String inValue) {
        checkIntegrity(context);

        return (null == inValue) ? null : AesCipher.getInstance().decrypt(inValue);
    }

    public static class AesCipher {

        /**
         * Created on the first getInstance call and reused after that.
         */
        public static AesCipher instance = null;

        public String charset = "UTF-8";

        public SecretKeySpec keySpec;
        public Cipher cipher;

        public static AesCipher getInstance() {
            if( null == instance ) {
                instance = new AesCipher();
                instance.setup("AES", "YOUR_16_BYTE_KEY", "UTF-8");
            }
            return instance;
        }

        /**
         * On any exception the original string is returned as it was passed in.
         */
        public String encrypt(String inValue) {
            if( null != inValue ) {
                try {
                    byte[] inBuffer = inValue.getBytes(charset);

                    // ECB mode needs no IV, so the shared cipher is reinitialized on each call
                    // with only the key.
                    cipher.init(Cipher.ENCRYPT_MODE, this.keySpec);

                    byte[] outBuffer = cipher.doFinal(inBuffer);

                    inValue = toHex(outBuffer);

                    // Three ciphertext bytes giving hex 0A1BFF become 0A-1B-FF.
                    inValue = groupWithDashes(inValue);
                } catch (Exception e) {
                    // swallow
                }
            }
            return inValue;
        }

        /**
         * Reverses encrypt. On an exception the returned string may already have its dashes
         * removed, because inValue is reassigned before the bytes are parsed.
         */
        public String decrypt(String inValue) {
            if( null != inValue ) {
                try {
                    inValue = removeDashes(inValue);
                    byte[] inBuffer = hexToBytes(inValue);

                    cipher.init(Cipher.DECRYPT_MODE, this.keySpec);

                    byte[] outBuffer = cipher.doFinal(inBuffer);

                    inValue = new String(outBuffer, charset);
                } catch (Exception e) {
                    // swallow
                }
            }
            return inValue;
        }

        public final void setup(String algorithm, String key, String encoding) {
            this.initCipher(algorithm, key, encoding);
        }

        public final String toHex(byte bytes[]) {
            String outStr = null;
            if (null != bytes) {
                String hexStr;
                StringBuffer sb = new StringBuffer();
                for ( int i = 0; i < bytes.length; i++ ) {
                    // Masking with 0xFF keeps negative bytes to two hex digits: byte -1 becomes
                    // ff, then FF. A single digit gets a leading zero, so 10 becomes 0A.
                    hexStr = Integer.toHexString(0xFF & bytes[i]);
                    if (1 == hexStr.length())
                        hexStr = "0" + hexStr;

                    sb.append(hexStr.toUpperCase(Locale.ENGLISH));
                }
                outStr = sb.toString();
            }
            return outStr;
        }

        public final String groupWithDashes(String in) {
            if( null != in ) {
                StringBuilder sb = new StringBuilder();
                int i;
                // The loop stops while at least two characters remain, so the last pair is
                // appended without a trailing dash. For 0A1BFF, the pairs at 0 and 2 get dashes,
                // then FF closes the string.
                for(i = 0; i + 2 < in.length(); i += 2) {
                    sb.append(in.substring(i, i+2)).append("-");
                }
                sb.append( in.substring(in.length() - 2, in.length()) );
                in = sb.toString();
            }
            return in;
        }

        public final String removeDashes(String in) {
            String out = null;
            if( null != in ) {
                // Input without dashes is returned as is.
                if( -1 != in.indexOf("-") ) {
                    StringBuilder sb = new StringBuilder();
                    String groups[] = in.split("-");
                    for (int i = 0; i < groups.length; i++) {
                        sb.append(groups[i]);
                    }
                    out = sb.toString();
                } else
                    out = in;
            }
            return out;
        }

        public final byte[] hexToBytes(String hexStr) {
            byte bytes[] = null;
            // Each pair is parsed as high digit times 16 plus low digit, so FF gives 15*16+15 =
            // 255, stored as byte -1. With an odd length, the last character is dropped by len /
            // 2.
            if ( 0 != hexStr.length() ) {
                int len = hexStr.length();
                bytes = new byte[len / 2];

                for (int i = 0; i < hexStr.length() / 2; i++) {
                    bytes[i] = (byte) (Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16) * 16 + Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16));
                }
            }
            return bytes;
        }

        /**
         * Both branches build the same key spec and transformation, so the algorithm argument does
         * not change the result. AES needs the key's bytes to be 16, 24 or 32 long. If setup
         * fails, the fields stay null, and later encrypt or decrypt calls fail inside their try
         * and return their input.
         */
        public final void initCipher(String algorithm, String key, String encoding) {
            try {
                if( "AES".equalsIgnoreCase( algorithm ) ) {
                    this.keySpec = new SecretKeySpec( key.getBytes(charset), "AES" );
                    this.cipher = Cipher.getInstance("AES/ECB/PKCS5Padding" );
                } else {
                    this.keySpec = new SecretKeySpec(key.getBytes(charset), "AES");
                    this.cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
