// Stand-in for Luban (top.zibin.luban): told when compression starts, of each compressed file, and
// of failures.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
