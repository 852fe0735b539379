// Stand-in for the Tiny image compressor's file callback (FileCallback, shrunk to com.zxy.a.b.g).
package com.zxy.a.b;

public interface g {
    /** Called once with the outcome and the written file's path (null on failure). */
    void a(boolean isSuccess, String outfile);
}
