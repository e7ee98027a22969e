package com.CyroDor.LazyLoad;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    // A failed read or write reaches the caller, which must not take the output as whole.
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        final int bufferSize = 1024;
        byte[] bytes = new byte[bufferSize];
        for (; ; )//Read bytes from input stream

        {
            // read returns -1 only at end of stream; each pass writes exactly the count bytes
            // read.
            int count = is.read(bytes, 0, bufferSize);
            if (count == -1)
                break;
            os.write(bytes, 0, count);//Write bytes to output stream
        }
    }
}
