/*
 * Callback that writes its content to a given output stream, so the caller decides where the bytes
 * go.
 */
package com.belratra.mobile;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter {
    void writeTo(OutputStream output) throws IOException;
}
