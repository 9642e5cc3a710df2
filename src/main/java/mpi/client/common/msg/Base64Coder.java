/*
 * Wraps the JavaMail BASE64 stream helpers so a whole byte array is encoded or decoded in one
 * call; instances hold no state.
 */
package mpi.client.common.msg;

import com.sun.mail.util.BASE64DecoderStream;
import com.sun.mail.util.BASE64EncoderStream;

import java.io.IOException;

public class Base64Coder {

    public Base64Coder() {}

    public byte[] decode(byte[] inputByte) throws IOException {
        return BASE64DecoderStream.decode(inputByte);
    }

    public byte[] encode(byte[] inputByte) throws IOException {
        return BASE64EncoderStream.encode(inputByte);
    }
}
